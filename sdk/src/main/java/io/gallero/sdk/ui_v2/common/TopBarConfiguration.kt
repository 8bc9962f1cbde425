/*
 * Holds the settings for a top bar: title text, display mode, status bar mode, background color
 * and cancel button. The class is a parcelable data class marked immutable, and it can be built
 * from defaults, from a map or from JSON. The JSONObject constructor turns the JSON into a map and
 * passes it to the map constructor. That constructor calls one parse helper per key, and each
 * helper returns the same default as the primary constructor when its key is missing. toJson
 * writes the same five keys back, and clone calls clone on the title and the cancel button.
 */
package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class TopBarConfiguration(
    var title: StyledText = StyledText(false, "Scan Item", GalleroColor("?sbColorOnPrimary", false)),
    var mode: TopBarMode = TopBarMode.SOLID,
    var statusBarMode: StatusBarMode = StatusBarMode.LIGHT,
    var backgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var cancelButton: ButtonConfiguration = ButtonConfiguration(
        text = "Cancel",
        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
        foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
    ),
) : Parcelable {

    companion object {
        @JvmStatic
        fun default_(): TopBarConfiguration {
            return TopBarConfiguration()
        }

        private fun parseTitle(source: Map<String, Any?>): StyledText {
            // The key is checked with containsKey, so a key that is present with a null value is
            // not treated as missing; the null, or any non-map value, reaches the cast and throws.
            return if (source.containsKey("title")) {
                StyledText(source["title"] as Map<String, Any?>)
            } else {
                StyledText(false, "Scan Item", GalleroColor("?sbColorOnPrimary", false))
            }
        }

        private fun parseMode(source: Map<String, Any?>): TopBarMode {
            return if (source.containsKey("mode")) {
                // fromJson uses valueOf, so the string must match a constant name exactly:
                // "GRADIENT" works, while "gradient" throws IllegalArgumentException.
                TopBarMode.fromJson(source["mode"] as String)
            } else {
                TopBarMode.SOLID
            }
        }

        private fun parseStatusBarMode(source: Map<String, Any?>): StatusBarMode {
            return if (source.containsKey("statusBarMode")) {
                StatusBarMode.fromJson(source["statusBarMode"] as String)
            } else {
                StatusBarMode.LIGHT
            }
        }

        private fun parseBackgroundColor(source: Map<String, Any?>): GalleroColor {
            return if (source.containsKey("backgroundColor")) {
                GalleroColor(source["backgroundColor"] as String, false)
            } else {
                GalleroColor("?sbColorPrimary", false)
            }
        }

        private fun parseCancelButton(source: Map<String, Any?>): ButtonConfiguration {
            return if (source.containsKey("cancelButton")) {
                ButtonConfiguration(source["cancelButton"] as Map<String, Any?>)
            } else {
                ButtonConfiguration(
                    text = "Cancel",
                    background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
                    foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
                )
            }
        }
    }

    /**
     * Missing keys take their defaults, so an empty map gives the same values as
     * TopBarConfiguration(), and keys other than the five read here are ignored.
     */
    constructor(source: Map<String, Any?>) : this(
        title = parseTitle(source),
        mode = parseMode(source),
        statusBarMode = parseStatusBarMode(source),
        backgroundColor = parseBackgroundColor(source),
        cancelButton = parseCancelButton(source)
    )

    constructor(json: JSONObject) : this(source = json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            // The enum fields are written by constant name, which is the form their fromJson reads
            // back, so mode SOLID becomes "SOLID".
            put("title", title.toJson())
            put("mode", mode.toJson())
            put("statusBarMode", statusBarMode.toJson())
            put("backgroundColor", backgroundColor.toJson())
            put("cancelButton", cancelButton.toJson())
        }
    }

    /** A copy whose nested configurations are copies too. */
    fun clone(): TopBarConfiguration = copy(title = title.clone(), cancelButton = cancelButton.clone())
}
