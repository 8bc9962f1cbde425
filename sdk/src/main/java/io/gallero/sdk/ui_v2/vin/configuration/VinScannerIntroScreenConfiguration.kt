package io.gallero.sdk.ui_v2.vin.configuration

import android.os.Parcelable
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize

/** The image of the VIN scanner's introduction; kinds as in the multiplatform twins (080 `VinIntro…Image`). */
sealed class VinScannerIntroImage : Parcelable {
    abstract val _type: String
}

@Parcelize
class VinIntroDefaultImage : VinScannerIntroImage() {
    override val _type: String get() = "VINIntroDefaultImage"
}

@Parcelize
class VinIntroNoImage : VinScannerIntroImage() {
    override val _type: String get() = "VINIntroNoImage"
}

@Parcelize
data class VinIntroCustomImage(var uri: String) : VinScannerIntroImage() {
    override val _type: String get() = "VINIntroCustomImage"
}

/**
 * The introduction shown over the VIN scanner: opened by the top bar's intro button, or once on start when
 * [showAutomatically] is set. Fields as in the text pattern scanner's intro screen configuration.
 */
@Parcelize
data class VinScannerIntroScreenConfiguration(
    var image: VinScannerIntroImage = VinIntroDefaultImage(),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var showAutomatically: Boolean = false,
    var title: StyledText = StyledText(text = "?introScreenTitle", color = GalleroColor("?sbColorOnSurface", false)),
    var explanation: StyledText = StyledText(text = "?introScreenText", color = GalleroColor("?sbColorOnSurface", false)),
    var doneButton: ButtonConfiguration = ButtonConfiguration(
        text = "?introScreenDoneButton",
        accessibilityDescription = "?accessibilityDescriptionIntroScreenDoneButton",
        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorPrimary", false), 0.0),
        foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
    ),
) : Parcelable
