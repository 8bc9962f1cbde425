/*
 * Holds the settings for the user guidance element: whether it is shown, its title style and its
 * background. Defaults come from the primary constructor. A map, or a JSONObject turned into a
 * map, is read through one parse helper per key, and each helper returns that same default when
 * its key is missing. toJson writes the same three keys, and clone calls clone on the title and
 * the background.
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
data class UserGuidanceConfiguration(
    var visible: Boolean = true,
    var title: StyledText = StyledText(color = GalleroColor("?sbColorOnPrimary", false)),
    var background: BackgroundStyle = BackgroundStyle(
        GalleroColor("#00000000", false),
        GalleroColor("?sbColorSurfaceLow", false)
    ),
) : Parcelable {

    companion object {
        @JvmStatic
        fun default_(): UserGuidanceConfiguration {
            return UserGuidanceConfiguration()
        }

        private fun parseVisible(source: Map<String, Any?>): Boolean {
            return if (source.containsKey("visible")) {
                // A null or non-Boolean value under "visible" makes this cast throw instead of
                // falling back to true.
                source["visible"] as Boolean
            } else {
                true
            }
        }

        private fun parseTitle(source: Map<String, Any?>): StyledText {
            return if (source.containsKey("title")) {
                StyledText(source["title"] as Map<String, Any?>)
            } else {
                StyledText(color = GalleroColor("?sbColorOnPrimary", false))
            }
        }

        private fun parseBackground(source: Map<String, Any?>): BackgroundStyle {
            return if (source.containsKey("background")) {
                BackgroundStyle(source["background"] as Map<String, Any?>)
            } else {
                BackgroundStyle(
                    GalleroColor("#00000000", false),
                    GalleroColor("?sbColorSurfaceLow", false)
                )
            }
        }
    }

    /**
     * Each missing key keeps its default, so {"visible": false} gives hidden guidance with the
     * default title and background.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = parseVisible(source),
        title = parseTitle(source),
        background = parseBackground(source)
    )

    constructor(json: JSONObject) : this(source = json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            // visible is written as a raw Boolean, which is the form parseVisible casts back.
            put("visible", visible)
            put("title", title.toJson())
            put("background", background.toJson())
        }
    }

    /** A copy whose nested configurations are copies too. */
    fun clone(): UserGuidanceConfiguration = copy(title = title.clone(), background = background.clone())
}
