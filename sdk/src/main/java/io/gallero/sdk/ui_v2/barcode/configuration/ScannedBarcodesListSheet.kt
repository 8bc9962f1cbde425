/*
 * Defines the appearance settings for a sheet that lists scanned barcodes: colours, text styles,
 * buttons, placeholder content and swipe-to-delete behaviour. Instances are built from a JSON-like
 * map, with a default for every missing key, and can be passed between Android components as a
 * Parcelable.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the primary-constructor properties, so any property
 * added there is parcelled too.
 */
@Parcelize
@Immutable
data class ScannedBarcodesListSheet(
    var sheetColor: GalleroColor,
    var dividerColor: GalleroColor,
    var title: StyledText,
    var clearAllButton: ButtonConfiguration,
    var barcodeItemTitle: StyledText,
    var barcodeItemSubtitle: StyledText,
    var barcodeItemImageVisible: Boolean,
    var submitButton: ButtonConfiguration,
    var startScanningButton: ButtonConfiguration,
    var placeholderTitle: StyledText,
    var placeholderSubtitle: StyledText,
    var placeholderIconBackground: GalleroColor,
    var placeholderIcon: IconStyle,
    var swipeToDelete: SwipeToDelete
    ) : Parcelable {
    /**
     * For each key, a non-null value is cast and wrapped; a missing or null value falls back to
     * the default. Nested maps go to the nested types' own map constructors. A value of the wrong
     * type, such as a number under "sheetColor", throws ClassCastException. For example,
     * {"barcodeItemImageVisible": false} yields false, while omitting that key yields true.
     */
    constructor(json: Map<String, Any>) : this(
        json["sheetColor"]?.let { GalleroColor(it as String) } ?: GalleroColor("?sbColorSurface"),
        json["dividerColor"]?.let { GalleroColor(it as String) } ?: GalleroColor("?sbColorOutline"),
        json["title"]?.let { StyledText(it as Map<String, Any>) } ?: StyledText(),
        json["clearAllButton"]?.let { ButtonConfiguration(it as Map<String, Any>) } ?: ButtonConfiguration(),
        json["barcodeItemTitle"]?.let { StyledText(it as Map<String, Any>) } ?: StyledText(),
        json["barcodeItemSubtitle"]?.let { StyledText(it as Map<String, Any>) } ?: StyledText(),
        json["barcodeItemImageVisible"]?.let { it as Boolean } ?: true,
        json["submitButton"]?.let { ButtonConfiguration(it as Map<String, Any>) } ?: ButtonConfiguration(),
        json["startScanningButton"]?.let { ButtonConfiguration(it as Map<String, Any>) } ?: ButtonConfiguration(),
        json["placeholderTitle"]?.let { StyledText(it as Map<String, Any>) } ?: StyledText(),
        json["placeholderSubtitle"]?.let { StyledText(it as Map<String, Any>) } ?: StyledText(),
        json["placeholderIconBackground"]?.let { GalleroColor(it as String) } ?: GalleroColor("?sbColorOutline"),
        json["placeholderIcon"]?.let { IconStyle(it as Map<String, Any>) } ?: IconStyle(),
        json["swipeToDelete"]?.let { SwipeToDelete(it as Map<String, Any>) } ?: SwipeToDelete(),
    )

    /**
     * Passes an empty map, so every property takes its fallback from the map constructor.
     */
    constructor() : this(emptyMap())
}
