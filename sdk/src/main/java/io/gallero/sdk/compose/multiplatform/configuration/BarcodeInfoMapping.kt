/*
 * Holds the look of the barcode item details sheet (its colors, loading message and error state)
 * and moves it between Kotlin, a JSON object and a plain map. The JSON constructor turns its input
 * into a map and passes it to the map constructor. That constructor fills each field from its key
 * or falls back to a default. toJson writes the fields back out under the same key names.
 */
package io.gallero.sdk.compose.multiplatform.configuration

import io.gallero.sdk.compose.multiplatform.common.GalleroColor
import io.gallero.sdk.compose.multiplatform.common.StyledText
import io.gallero.sdk.compose.multiplatform.configuration.internal.BarcodeItemMapper
import io.gallero.sdk.compose.multiplatform.utils.toMapLiterals
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Configuration of the barcode item details Composable.
 */
data class BarcodeInfoMapping(
    var barcodeItemMapper: BarcodeItemMapper? = null,

    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),

    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),

    /**
     * The color of the modal overlay.
     */
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),

    /**
     * The message shown while loading.
     */
    var loadingMessage: StyledText = StyledText(
        text = "Loading message for barcode info mapping.",
        color = GalleroColor("?sbColorPrimary", false)
    ),

    /**
     * The appearance of the error state.
     */
    var errorState: BarcodeItemErrorState = BarcodeItemErrorState()
) {

    /**
     * Returns the same result as calling the primary constructor with no arguments.
     */
    companion object {
        /**
         * Creates a default instance of [BarcodeInfoMapping].
         */
        fun default() = BarcodeInfoMapping()
    }

    /**
     * toMapLiterals turns the JsonObject into the map that the next constructor reads.
     */
    constructor(json: JsonObject) : this(json.toMapLiterals())

    /**
     * A present key must hold a non-null value of the cast type, or the cast throws: a String for
     * colors, and a map for loadingMessage and errorState. An absent key gives the same default as
     * the primary constructor, so any change to a default must be made in both places.
     * barcodeItemMapper is not read here and stays null.
     */
    constructor(source: Map<String, Any?>) : this(
        sheetColor = if (source.containsKey("sheetColor")) GalleroColor(source["sheetColor"] as String, false) else GalleroColor(
            "?sbColorSurface", false
        ),
        dividerColor = if (source.containsKey("dividerColor")) GalleroColor(source["dividerColor"] as String, false) else GalleroColor(
            "?sbColorOutline", false
        ),
        modalOverlayColor = if (source.containsKey("modalOverlayColor")) GalleroColor(source["modalOverlayColor"] as String, false) else GalleroColor(
            "?sbColorModalOverlay", false
        ),
        loadingMessage = if (source.containsKey("loadingMessage")) StyledText(source["loadingMessage"] as Map<String, Any?>) else StyledText(
            text = "Loading message for barcode info mapping.",
            color = GalleroColor("?sbColorPrimary", false)
        ),
        errorState = if (source.containsKey("errorState")) BarcodeItemErrorState(source["errorState"] as Map<String, Any?>) else BarcodeItemErrorState()
    )

    /**
     * Converts this [BarcodeInfoMapping] instance to its JSON representation.
     *
     * @return A [JsonObject] representing this [BarcodeInfoMapping] instance.
     */
    fun toJson(): JsonObject = buildJsonObject {
        // These keys match the ones the map constructor reads. barcodeItemMapper is not written.
        put("sheetColor", sheetColor.toJson())
        put("dividerColor", dividerColor.toJson())
        put("modalOverlayColor", modalOverlayColor.toJson())
        put("loadingMessage", loadingMessage.toJson())
        put("errorState", errorState.toJson())
    }
}
