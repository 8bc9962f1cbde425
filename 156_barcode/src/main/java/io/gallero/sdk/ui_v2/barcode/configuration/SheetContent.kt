/*
 * Holds the look and behavior settings for a sheet that lists scanned barcode items, including its
 * buttons, manual count controls, placeholder and swipe-to-delete. It is a parcelable data class,
 * so Android can pass it through a Parcel. A secondary constructor builds it from a loosely typed
 * map and gives every missing key a default. Colors arrive as strings wrapped in GalleroColor, and
 * nested settings arrive as maps passed to their own map constructors.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText

import kotlinx.parcelize.Parcelize

@Immutable
@Parcelize
data class SheetContent(
    var sheetColor: GalleroColor,
    var dividerColor: GalleroColor,
    var manualCountChangeEnabled: Boolean,

    var manualCountOutlineColor: GalleroColor,
    var manualCountChangeColor: GalleroColor,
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
     * An empty map gives every field its default, such as manualCountChangeEnabled = true and
     * barcodeItemImageVisible = true.
     */
    constructor() : this(mapOf())
    /**
     * A key that is absent or maps to null falls back to its default. A present value of the wrong
     * type throws ClassCastException at its cast. For example, {"manualCountChangeEnabled": false}
     * yields false and leaves every other field at its default.
     */
    constructor(json: Map<String, Any>) : this(
        /*sheetColor = */ GalleroColor(json["sheetColor"]?.let { it as String }
            ?: "?sbColorSurface"),
        /*dividerColor = */ GalleroColor(json["dividerColor"]?.let { it as String }
            ?: "?sbColorOutline"),
        /*manualCountChangeEnabled = */ json["manualCountChangeEnabled"]?.let { it as Boolean }
            ?: true,

        /*manualCountOutlineColor = */ GalleroColor(json["manualCountOutlineColor"]?.let { it as String }
            ?: "?sbColorOutline"),
        /*manualCountChangeColor = */ GalleroColor(json["manualCountChangeColor"]?.let { it as String }
            ?: "?sbColorPrimary"),
        /*title = */ json["title"]?.let { StyledText(it as Map<String, Any>) } ?: StyledText(),
        /*clearAllButton = */ json["clearAllButton"]?.let { ButtonConfiguration(it as Map<String, Any>) }
            ?: ButtonConfiguration(),

        /*barcodeItemTitle = */ json["barcodeItemTitle"]?.let {
        StyledText(
            it as Map<String, Any>
        )
    } ?: StyledText(),
        /*barcodeItemSubtitle = */ json["barcodeItemSubtitle"]?.let {
        StyledText(
            it as Map<String, Any>
        )
    } ?: StyledText(),
        /*barcodeItemImageVisible = */ json["barcodeItemImageVisible"]?.let { it as Boolean }
            ?: true,
        /*submitButton = */ json["submitButton"]?.let { ButtonConfiguration(it as Map<String, Any>) }
            ?: ButtonConfiguration(),

        /*startScanningButton = */ json["startScanningButton"]?.let {
        // The map cast only checks that the value is a Map, so the nested constructor reads its
        // own keys from it.
        ButtonConfiguration(
            it as Map<String, Any>
        )
    } ?: ButtonConfiguration(),
        /*placeholderTitle = */ json["placeholderTitle"]?.let {
        StyledText(
            it as Map<String, Any>
        )
    } ?: StyledText(),
        /*placeholderSubtitle = */ json["placeholderSubtitle"]?.let {
        StyledText(
            it as Map<String, Any>
        )
    } ?: StyledText(),
        /*placeholderIconBackground = */ GalleroColor(json["placeholderIconBackground"]?.let { it as String }
            ?: "?sbColorOutline"),

        /*placeholderIcon = */ json["placeholderIcon"]?.let { IconStyle(it as Map<String, Any>) }
            ?: IconStyle(),
        /*swipeToDelete = */ json["swipeToDelete"]?.let { SwipeToDelete(it as Map<String, Any>) }
            ?: SwipeToDelete(),
    )
}
