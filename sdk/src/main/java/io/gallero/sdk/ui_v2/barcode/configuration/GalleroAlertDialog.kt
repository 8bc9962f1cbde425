/*
 * Describes an alert dialog: title and subtitle text, sheet, overlay and divider colors, and OK
 * and cancel buttons. Instances are Parcelable and built from a string-keyed map, with each absent
 * or null entry replaced by a default.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize

@Parcelize
@Immutable
data class GalleroAlertDialog(
    var title: StyledText,
    var subtitle: StyledText,
    var sheetColor: GalleroColor,
    var modalOverlayColor: GalleroColor,
    var dividerColor: GalleroColor,
    var okButton: ButtonConfiguration,
    var cancelButton: ButtonConfiguration)

    : Parcelable {

    /**
     * Nested map entries go to the StyledText and ButtonConfiguration map constructors, and color
     * entries go to GalleroColor as strings, with fixed fallback strings. A value of the wrong
     * type throws ClassCastException.
     */
    constructor(json: Map<String, Any?>) : this(
        title = json["title"]?.let { StyledText(it as Map<String, Any?>) } ?: StyledText(),
        subtitle = json["subtitle"]?.let { StyledText(it as Map<String, Any?>) } ?: StyledText(),
        sheetColor = json["sheetColor"]?.let { GalleroColor(it as String) } ?: GalleroColor("?sbColorSurface"),
        modalOverlayColor = json["modalOverlayColor"]?.let { GalleroColor(it as String) } ?: GalleroColor("?sbColorModalOverlay"),
        dividerColor = json["dividerColor"]?.let { GalleroColor(it as String) } ?: GalleroColor("?sbColorOutline"),
        okButton = json["okButton"]?.let { ButtonConfiguration(it as Map<String, Any?>) } ?: ButtonConfiguration(),
        cancelButton = json["cancelButton"]?.let { ButtonConfiguration(it as Map<String, Any?>) } ?: ButtonConfiguration(),
    )

    /**
     * Passes an empty map, so every field takes its default.
     */
    constructor(): this(mapOf())

}
