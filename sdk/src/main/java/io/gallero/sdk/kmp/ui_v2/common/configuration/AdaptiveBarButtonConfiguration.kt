/*
 * Pairs a bar button with a popup menu item and converts the pair to and from JSON. fromJson
 * parses text into a map that the secondary constructor reads, and toJson writes each part under
 * the same key names that constructor looks up.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class AdaptiveBarButtonConfiguration constructor(
    var barButton: BarButtonConfiguration = BarButtonConfiguration(),
    var popupMenuItem: PopupMenuItem = PopupMenuItem()
) {
    /**
     * A missing key gives that part's default, but a present key must hold a Map or the cast
     * throws.
     */
    constructor(source: Map<String, Any?>) : this(
        barButton = if ("barButton" in source) BarButtonConfiguration(source["barButton"] as Map<String, Any?>) else BarButtonConfiguration(),
        popupMenuItem = if ("popupMenuItem" in source) PopupMenuItem(source["popupMenuItem"] as Map<String, Any?>) else PopupMenuItem()
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("barButton", barButton.toJson(config))
        put("popupMenuItem", popupMenuItem.toJson(config))
    }

    fun toJsonString(
        config: ToJsonConfiguration = ToJsonConfiguration.default(),
    ): String = Json.encodeToString(toJson(config))

    companion object {
        // Throws if the text parses to something other than a JSON object.
        fun fromJson(jsonString: String): AdaptiveBarButtonConfiguration =
            AdaptiveBarButtonConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

        fun default(): AdaptiveBarButtonConfiguration = AdaptiveBarButtonConfiguration()
    }
}
