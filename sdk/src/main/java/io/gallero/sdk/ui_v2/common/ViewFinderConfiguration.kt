/*
 * Holds the viewfinder's appearance settings: style, overlay color, aspect ratio, minimum insets,
 * preferred height and visibility. A JSONObject is first turned into a map and passed to the map
 * constructor. Each companion helper reads one key and falls back to the same default the primary
 * constructor uses, so an empty map yields the same values as default(). toJson writes the
 * settings back under those keys plus a type tag.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.common.ToJsonConfiguration
import kotlin.jvm.JvmStatic
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Use this class to configure the appearance of the viewfinder.
 */
@Immutable
@Parcelize
data class ViewFinderConfiguration(
    /**
     * Visual style of the viewfinder.
     */
    override var style: FinderStyle = FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0, 10.0),

    /**
     * The color of the overlay outside of the viewfinder.
     */
    override var overlayColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),

    /**
     * The aspect ratio of the viewfinder.
     */
    override var aspectRatio: AspectRatio = AspectRatio(1.0, 1.0),

    /**
     * Minimum insets of the viewfinder.
     */
    override var minimumInsets: EdgeInsets = EdgeInsets(16.0, 16.0, 16.0, 16.0),

    /**
     * Preferred height of the viewfinder. Defaults to -1.0.
     */
    override var preferredHeight: Double = -1.0,

    /**
     * Whether the viewfinder is visible.
     */
    var visible: Boolean = true

) : BaseViewFinderConfiguration(), Parcelable {

    /**
     * The type tag that toJson writes under "_type".
     */
    override val _type: String
        get() = "ViewFinderConfiguration"

    companion object {
        /**
         * JvmStatic lets Java callers use ViewFinderConfiguration.default() without going through
         * Companion.
         */
        @JvmStatic
        fun default() = ViewFinderConfiguration()

        /**
         * Reads the nested "style" map. A key that is present with a null or non-map value fails
         * the cast instead of falling back to the default.
         */
        private fun styleFrom(source: Map<String, Any?>): FinderStyle {
            return if (source.containsKey("style"))
                source["style"].let { FinderStyle(it as Map<String, Any?>) }
            else
                FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0, 10.0)
        }

        private fun overlayColorFrom(source: Map<String, Any?>): GalleroColor {
            return if (source.containsKey("overlayColor"))
                // The color is read as a plain string, so a non-string value throws a cast
                // exception.
                GalleroColor((source["overlayColor"] as String), false)
            else
                GalleroColor("?sbColorSurfaceLow", false)
        }

        private fun aspectRatioFrom(source: Map<String, Any?>): AspectRatio {
            return if (source.containsKey("aspectRatio"))
                source["aspectRatio"].let { AspectRatio(it as Map<String, Any?>) }
            else
                AspectRatio(1.0, 1.0)
        }

        private fun minimumInsetsFrom(source: Map<String, Any?>): EdgeInsets {
            return if (source.containsKey("minimumInsets"))
                source["minimumInsets"].let { EdgeInsets(it as Map<String, Any?>) }
            else
                EdgeInsets(16.0, 16.0, 16.0, 16.0)
        }

        /**
         * Accepts any Number, so an integer 300 becomes 300.0. The -1.0 fallback matches the
         * constructor default.
         */
        private fun preferredHeightFrom(source: Map<String, Any?>): Double {
            return if (source.containsKey("preferredHeight"))
                ((source["preferredHeight"]) as Number).toDouble()
            else
                -1.0

        }

        private fun visibleFrom(source: Map<String, Any?>): Boolean {
            return if (source.containsKey("visible"))
                (source["visible"]) as Boolean
            else
                true
        }
    }

    /**
     * Each nested value serializes itself. The config is passed to style, aspect ratio and insets,
     * but not to the overlay color.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("style", style.toJson(config))
        put("overlayColor", overlayColor.toJson())
        put("aspectRatio", aspectRatio.toJson(config))
        put("minimumInsets", minimumInsets.toJson(config))
        put("preferredHeight", preferredHeight)
        put("visible", visible)
    }

    /**
     * Arguments are positional and must follow the primary constructor's parameter order.
     */
    override fun clone(): ViewFinderConfiguration = ViewFinderConfiguration(
        style.clone(),
        GalleroColor(overlayColor.value),
        aspectRatio.clone(),
        minimumInsets.clone(),
        preferredHeight,
        visible
    )

    /**
     * Only the six named keys are read, and any other keys in the map are ignored.
     */
    constructor(source: Map<String, Any?>) : this (
        styleFrom(source),
        overlayColorFrom(source),
        aspectRatioFrom(source),
        minimumInsetsFrom(source),
        preferredHeightFrom(source),
        visibleFrom(source)
    )

    /**
     * Converting to a map first means JSON input shares the map constructor's parsing and
     * defaults.
     */
    constructor(json: JSONObject) : this (json.toMap())
}
