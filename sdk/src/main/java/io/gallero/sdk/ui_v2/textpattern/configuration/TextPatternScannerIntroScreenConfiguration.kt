package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcelable
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import io.gallero.common.toMap

/**
 * The introduction shown over the text pattern scanner: opened by the top bar's intro button, or once on start when
 * [showAutomatically] is set. Fields as in the multiplatform twin (`kmp.ui_v2.textpattern.configuration`).
 */
@Parcelize
data class TextPatternScannerIntroScreenConfiguration(
    var image: TextPatternScannerIntroImage = TextPatternIntroGeneralField(),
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
) : Parcelable {
    /** Reads the keys a plug-in sends (JSON as a map); a missing key keeps its default. */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this() {
        source["image"]?.let { image = TextPatternScannerIntroImage(it as Map<String, Any?>) }
        source["backgroundColor"]?.let { backgroundColor = GalleroColor(it as String) }
        source["showAutomatically"]?.let { showAutomatically = it as Boolean }
        source["title"]?.let { title = StyledText(it as Map<String, Any?>) }
        source["explanation"]?.let { explanation = StyledText(it as Map<String, Any?>) }
        source["doneButton"]?.let { doneButton = ButtonConfiguration(it as Map<String, Any?>) }
    }

    constructor(json: JSONObject) : this(json.toMap())
}
