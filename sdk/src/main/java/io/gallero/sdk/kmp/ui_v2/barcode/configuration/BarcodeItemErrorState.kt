/*
 * Holds the title, subtitle and retry and cancel buttons for a barcode item whose requested data
 * could not be fetched, and converts that state to and from JSON. fromJson parses the string into
 * a map with fromJsonObject and passes it to the map constructor, which builds each child from its
 * own map. toJson reverses this by nesting each child's toJson output under the same key. A key
 * missing from the map falls back to the same default that the primary constructor uses.
 */
package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class BarcodeItemErrorState (
    var title : StyledText = StyledText(
        text = "Connection Error!",
        color = GalleroColor("?sbColorOnSurface", false),
    ),
    var subtitle : StyledText = StyledText(
        text = "There was an issue and the data requested was not fetched. You could try again or discard this result to start a new scan.",
        color = GalleroColor("?sbColorOnSurfaceVariant", false),
    ),
    var retryButton : ButtonConfiguration = ButtonConfiguration(),
    var cancelButton : ButtonConfiguration = ButtonConfiguration(),
) {

    /**
     * A present key must hold a map, or the cast fails at runtime; the unchecked cast checks only
     * that the value is a Map, not its key or value types. The default StyledText literals repeat
     * those of the primary constructor, so a change to one must be copied to the other.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        title = if(source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(
            text = "Connection Error!",
            color = GalleroColor("?sbColorOnSurface", false),
        ),
        subtitle = if(source.containsKey("subtitle")) StyledText(source["subtitle"] as Map<String, Any?>) else StyledText(
            text = "There was an issue and the data requested was not fetched. You could try again or discard this result to start a new scan.",
            color = GalleroColor("?sbColorOnSurfaceVariant", false),
        ),
        retryButton = if(source.containsKey("retryButton")) ButtonConfiguration(source["retryButton"] as Map<String, Any?>) else ButtonConfiguration(),
        cancelButton = if(source.containsKey("cancelButton")) ButtonConfiguration(source["cancelButton"] as Map<String, Any?>) else ButtonConfiguration(),
    )

    /**
     * Passes the same config to every child, so each nested object is written under identical
     * settings.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("title", title.toJson(config))
        put("subtitle", subtitle.toJson(config))
        put("retryButton", retryButton.toJson(config))
        put("cancelButton", cancelButton.toJson(config))
    }

    /**
     * Encodes the tree from toJson with the default Json instance.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        fun default(): BarcodeItemErrorState = BarcodeItemErrorState()

        // Throws if the text is not valid JSON or its root is not an object.
        fun fromJson(jsonString: String): BarcodeItemErrorState =
            BarcodeItemErrorState(
                Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
            )
    }
}
