/*
 * Holds a badge's visibility, background and foreground color, built either from explicit values
 * or from a string-keyed map whose absent keys fall back to defaults.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import kotlinx.parcelize.Parcelize

@Parcelize
@Immutable
data class BadgeStyle(
    var visible: Boolean,
    var background: BackgroundStyle,
    var foregroundColor: GalleroColor,
) : Parcelable {

    /**
     * A present value of the wrong type fails its cast with ClassCastException.
     */
    constructor(json: Map<String, Any>) : this(
        json["visible"]?.let { it as Boolean } ?: true,
        json["background"]?.let { BackgroundStyle(it as Map<String, Any>) }
            ?: BackgroundStyle(),
        GalleroColor(
            json["foregroundColor"]?.let { it as String } ?: "?sbColorOnSurface"
        )
    )

    constructor() : this(emptyMap())
}
