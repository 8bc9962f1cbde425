package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Configuration for the Augmented Reality Overlay used in the [FindAndPickBarcodeScanner].
 */
public data class ArOverlayFindAndPickConfiguration(
    /** Whether the AR overlay is visible. Defaults to false. */
    public var visible: Boolean = false,
    /** Whether the AR overlay automatically selects barcodes. Defaults to true. */
    public var automaticSelectionEnabled: Boolean = true,
    /**
     * Configuration for the polygon drawn around recognized barcodes
     * in the AR overlay.
     */
    public var polygon: FindAndPickArOverlayPolygonConfiguration = FindAndPickArOverlayPolygonConfiguration(),
    /**
     * Configuration for the badge drawn around recognized barcodes
     * in the AR overlay.
     */
    public var badge: FindAndPickBadgeConfiguration = FindAndPickBadgeConfiguration(),
) {

    /** Builds the configuration from a map; missing keys take the default values. */
    @Suppress("UNCHECKED_CAST")
    public constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else false,
        automaticSelectionEnabled = if (source.containsKey("automaticSelectionEnabled"))
            source["automaticSelectionEnabled"] as Boolean else true,
        polygon = if (source.containsKey("polygon"))
            FindAndPickArOverlayPolygonConfiguration(source["polygon"] as Map<String, Any?>)
        else FindAndPickArOverlayPolygonConfiguration(),
        badge = if (source.containsKey("badge"))
            FindAndPickBadgeConfiguration(source["badge"] as Map<String, Any?>)
        else FindAndPickBadgeConfiguration(),
    )

    public companion object {
        public fun default(): ArOverlayFindAndPickConfiguration = ArOverlayFindAndPickConfiguration()

        // The input must be a JSON object, or jsonObject throws. The map constructor casts each
        // value, so a field of the wrong type throws ClassCastException and absent keys take their
        // defaults.
        public fun fromJson(jsonString: String): ArOverlayFindAndPickConfiguration =
            ArOverlayFindAndPickConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }

        /**
         * Every field is written, even when it holds its default. The key names match those the
         * map constructor reads, and config is passed on to the nested polygon and badge.
         */
        public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject =
        buildJsonObject {
            put("visible", JsonPrimitive(visible))
            put("automaticSelectionEnabled", JsonPrimitive(automaticSelectionEnabled))
            put("polygon", polygon.toJson(config))
            put("badge", badge.toJson(config))
        }

    /**
     * Serializes the object from toJson with the default Json instance, so the output is compact
     * with no pretty printing.
     */
    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(toJson(config))

}
