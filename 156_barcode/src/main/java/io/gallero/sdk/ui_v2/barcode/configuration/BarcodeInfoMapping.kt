/*
 * Holds the colors, loading message and error state for a barcode info sheet as a Parcelable
 * value. The map constructor reads each field by key, falls back to a fixed theme reference or a
 * default-built object when the key is absent, and leaves barcodeItemMapper null.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize

@Parcelize
@Immutable
data class BarcodeInfoMapping(
    var barcodeItemMapper: BarcodeItemMapper? = null,
    var sheetColor: GalleroColor,
    var dividerColor: GalleroColor,
    var modalOverlayColor: GalleroColor,
    var loadingMessage: StyledText,
    var errorState: BarcodeItemErrorState
) : Parcelable {

    /**
     * A present value of the wrong type makes its cast throw ClassCastException instead of using
     * the default.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(json: Map<String, Any>) : this(
        sheetColor = GalleroColor(
            json["sheetColor"]?.let { it as String } ?: "?sbColorSurface"
        ),
        dividerColor = GalleroColor(
            json["dividerColor"]?.let { it as String } ?: "?sbColorOutline"
        ),
        modalOverlayColor = GalleroColor(
            json["modalOverlayColor"]?.let { it as String } ?: "?sbColorModalOverlay"
        ),
        loadingMessage = json["loadingMessage"]?.let { StyledText(it as Map<String, Any>) }
            ?: StyledText(),
        errorState = json["errorState"]?.let { BarcodeItemErrorState(it as Map<String, Any>) }
            ?: BarcodeItemErrorState(),
    )

    /**
     * Same as passing an empty map, so every field takes its default.
     */
    constructor() : this(emptyMap())
}
