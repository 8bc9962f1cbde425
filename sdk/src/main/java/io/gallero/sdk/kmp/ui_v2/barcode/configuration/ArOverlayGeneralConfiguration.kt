package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.BadgeStyle
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Configuration of the AR overlay of the single and multiple scanning modes. Missing map keys
 * take the primary constructor's defaults.
 */
data class ArOverlayGeneralConfiguration(
    /** Whether the item closest to the centre is selected automatically. */
    var automaticSelectionEnabled: Boolean = false,
    /** Badge of the barcode items. */
    var badge: BadgeStyle = BadgeStyle(),
    /** Whether a sound plays when an item is selected. */
    var sound: Boolean = false,
    /** Where the barcode item info stands. */
    var barcodeItemInfoPosition: BarcodeItemInfoPosition = BarcodeItemInfoPosition.BELOW,
    /** Polygons around the detected items. */
    var polygon: ArOverlayPolygonConfiguration = ArOverlayPolygonConfiguration(),
    /** Texts and colours of the barcode item info. */
    var barcodeItem: BarcodeItemConfiguration = BarcodeItemConfiguration(),
) {
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        automaticSelectionEnabled = if (source.containsKey("automaticSelectionEnabled")) source["automaticSelectionEnabled"] as Boolean else false,
        badge = if (source.containsKey("badge")) BadgeStyle(source["badge"] as Map<String, Any?>) else BadgeStyle(),
        sound = if (source.containsKey("sound")) source["sound"] as Boolean else false,
        barcodeItemInfoPosition = if (source.containsKey("barcodeItemInfoPosition")) BarcodeItemInfoPosition.fromJson(source["barcodeItemInfoPosition"] as String) else BarcodeItemInfoPosition.BELOW,
        polygon = if (source.containsKey("polygon")) ArOverlayPolygonConfiguration(source["polygon"] as Map<String, Any?>) else ArOverlayPolygonConfiguration(),
        barcodeItem = if (source.containsKey("barcodeItem")) BarcodeItemConfiguration(source["barcodeItem"] as Map<String, Any?>) else BarcodeItemConfiguration(),
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        put("automaticSelectionEnabled", JsonPrimitive(automaticSelectionEnabled))
        put("badge", badge.toJson(config))
        put("sound", JsonPrimitive(sound))
        put("barcodeItemInfoPosition", barcodeItemInfoPosition.toJson())
        put("polygon", polygon.toJson(config))
        put("barcodeItem", barcodeItem.toJson(config))
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        fun fromJson(jsonString: String): ArOverlayGeneralConfiguration =
            ArOverlayGeneralConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

        fun default_(): ArOverlayGeneralConfiguration = ArOverlayGeneralConfiguration()
    }
}
