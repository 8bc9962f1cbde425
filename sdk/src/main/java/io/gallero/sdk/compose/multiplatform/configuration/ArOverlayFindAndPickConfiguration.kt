package io.gallero.sdk.compose.multiplatform.configuration

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Configuration for the AR overlay used in FindAndPick flows.
 */
public data class ArOverlayFindAndPickConfiguration(
    /**
     * Defines whether the AR overlay is visible during the scan.
     * Default: `false`.
     */
    public var visible: Boolean = false,

    /**
     * Defines whether FindAndPick automatically selects detected objects.
     * Default: `true`.
     */
    public var automaticSelectionEnabled: Boolean = true,

    /**
     * Configuration of the AR overlay polygon visualization.
     */
    public var polygon: FindAndPickArOverlayPolygonConfiguration = FindAndPickArOverlayPolygonConfiguration(),

    /**
     * Configuration of the AR overlay badge visualization.
     */
    public var badge: FindAndPickBadgeConfiguration = FindAndPickBadgeConfiguration()
) {

    /**
     * A missing key falls back to the same default as the primary constructor. A key that is
     * present but null or of the wrong type fails the cast and throws instead of falling back.
     * Nested maps are handed to the polygon and badge configurations' own map constructors.
     */
    public constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else false,
        automaticSelectionEnabled = if (source.containsKey("automaticSelectionEnabled")) source["automaticSelectionEnabled"] as Boolean else true,
        polygon = if (source.containsKey("polygon")) FindAndPickArOverlayPolygonConfiguration(source["polygon"] as Map<String, Any?>) else FindAndPickArOverlayPolygonConfiguration(),
        badge = if (source.containsKey("badge")) FindAndPickBadgeConfiguration(source["badge"] as Map<String, Any?>) else FindAndPickBadgeConfiguration()
    )

    public constructor(json: JsonObject) : this(
        source = json.toMap()
    )

    /**
     * Every property is written, defaults included. The key names match the ones the map
     * constructor reads, and nested values come from each configuration's own toJson.
     */
    public fun toJson(): JsonObject = buildJsonObject {
        put("visible", visible)
        put("automaticSelectionEnabled", automaticSelectionEnabled)
        put("polygon", polygon.toJson())
        put("badge", badge.toJson())
    }

    public companion object {
        /**
         * Creates an [ArOverlayFindAndPickConfiguration] instance with default property values set.
         */
        public fun default_(): ArOverlayFindAndPickConfiguration = ArOverlayFindAndPickConfiguration()
    }
}
