package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * The UI module is able to show an info overlay when the user invokes a barcode item and requests details to it.
 * To provide this information, the user has to specify a mapping logic of how to convert a barcode item to overlay data.
 *
 * [barcodeItemMapper] - mapper of how to map your barcode item to an overlay data.
 * It is not read from or written to JSON.
 */
data class BarcodeInfoMapping(
    var barcodeItemMapper: BarcodeItemMapper? = null,
    /**
     * Barcode view final background color of the bottom sheet info overlay.
     */
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    /**
     * Barcode view final color of the divider within the bottom sheet info overlay.
     */
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    /**
     * Barcode result modal overlay properties defining the overall color of a bottom sheet modal with tap actions when the barcode has actions.
     */
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    /**
     * Placeholder for the info of the middle of a bottom sheet modal. This property defines message to be displayed while the user is waiting for the data to be mapped.
     */
    var loadingMessage: StyledText = StyledText(
        text = "Loading message for barcode info mapping.",
        color = GalleroColor("?sbColorPrimary", false)
    ),
    /**
     * Error state properties describing the overall look of failed overlay display.
     */
    var errorState: BarcodeItemErrorState = BarcodeItemErrorState(),
) {
    /**
     * barcodeItemMapper has no JSON form, so it is always null here. Callers must set it again
     * after reading. Absent keys use the same defaults as the primary constructor. Present values
     * are cast without checks, so a wrong type or a null throws.
     */
    constructor(source: Map<String, Any?>) : this(
        barcodeItemMapper = null,
        sheetColor = if (source.containsKey("sheetColor")) {
            // Colors are read as plain strings, not nested objects, so the map must hold a String
            // under this key.
            GalleroColor(source["sheetColor"] as String, false)
        } else {
            GalleroColor("?sbColorSurface", false)
        },
        dividerColor = if (source.containsKey("dividerColor")) {
            GalleroColor(source["dividerColor"] as String, false)
        } else {
            GalleroColor("?sbColorOutline", false)
        },
        modalOverlayColor = if (source.containsKey("modalOverlayColor")) {
            GalleroColor(source["modalOverlayColor"] as String, false)
        } else {
            GalleroColor("?sbColorModalOverlay", false)
        },
        loadingMessage = if (source.containsKey("loadingMessage")) {
            StyledText(source["loadingMessage"] as Map<String, Any?>)
        } else {
            // Keep in step with the loadingMessage default above, or a map without this key yields
            // something other than default().
            StyledText(
                text = "Loading message for barcode info mapping.",
                color = GalleroColor("?sbColorPrimary", false)
            )
        },
        errorState = if (source.containsKey("errorState")) {
            BarcodeItemErrorState(source["errorState"] as Map<String, Any?>)
        } else {
            BarcodeItemErrorState()
        },
    )

    /**
     * barcodeItemMapper is left out, so a toJson then fromJson round trip always loses it.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        // Color fields take no config here, unlike the nested loadingMessage and errorState.
        put("sheetColor", sheetColor.toJson())
        put("dividerColor", dividerColor.toJson())
        put("modalOverlayColor", modalOverlayColor.toJson())
        put("loadingMessage", loadingMessage.toJson(config))
        put("errorState", errorState.toJson(config))
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {
        fun fromJson(jsonString: String): BarcodeInfoMapping {
            val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
            // jsonObject throws IllegalArgumentException when the top-level JSON element is not an
            // object.
            return BarcodeInfoMapping(fromJsonObject(jsonObject))
        }

        fun default(): BarcodeInfoMapping = BarcodeInfoMapping()
    }
}
