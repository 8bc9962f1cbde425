/*
 * Defines the closed set of image filters that applyFilter accepts, each one parcelable,
 * serializable, cloneable and convertible to JSON. The companion's invoke rebuilds a concrete
 * filter from a map: it reads the "_type" entry and passes the whole map to that subclass's map
 * constructor. The no-argument factories return filters with their default parameters.
 */
package io.gallero.sdk.imageprocessing

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import java.io.Serializable
import org.json.JSONObject

sealed class ParametricFilter : Parcelable, Serializable {

    /** Reserved for internal use */
    abstract val _type: String

    companion object {

        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): ParametricFilter {
            // The "_type" value is compared by equality with each name. A missing key yields null,
            // which, like any unlisted name, reaches the else branch.
            when (source["_type"]) {
                "LegacyFilter" -> {
                    return LegacyFilter(source)
                }

                "GalleroBinarizationFilter" -> {
                    return GalleroBinarizationFilter(source)
                }

                "CustomBinarizationFilter" -> {
                    return CustomBinarizationFilter(source)
                }

                "ColorDocumentFilter" -> {
                    return ColorDocumentFilter(source)
                }

                "ColorDocumentShadowRemovalFilter" -> {
                    return ColorDocumentShadowRemovalFilter(source)
                }

                "BrightnessFilter" -> {
                    return BrightnessFilter(source)
                }

                "ContrastFilter" -> {
                    return ContrastFilter(source)
                }

                "GrayscaleFilter" -> {
                    return GrayscaleFilter(source)
                }

                "WhiteBlackPointFilter" -> {
                    return WhiteBlackPointFilter(source)
                }

                else -> {
                    // The message shows the offending value, for example "Unknown child class
                    // name: null" when "_type" is absent.
                    throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
                }
            }
        }

        @JvmStatic
        fun legacyFilter() = LegacyFilter()

        @JvmStatic
        fun galleroBinarizationFilter() = GalleroBinarizationFilter()

        @JvmStatic
        fun customBinarizationFilter() = CustomBinarizationFilter()

        @JvmStatic
        fun colorDocumentFilter() = ColorDocumentFilter()

        @JvmStatic
        fun colorDocumentShadowRemovalFilter() = ColorDocumentShadowRemovalFilter()

        @JvmStatic
        fun brightnessFilter() = BrightnessFilter()

        @JvmStatic
        fun contrastFilter() = ContrastFilter()

        @JvmStatic
        fun grayscaleFilter() = GrayscaleFilter()

        @JvmStatic
        fun whiteBlackPointFilter() = WhiteBlackPointFilter()

    }

    /**
     * Produces a separate instance holding the current parameter values, so later changes to one
     * filter's var fields do not reach the other.
     */
    abstract fun clone(): ParametricFilter

    /**
     * ColorDocumentShadowRemovalFilter writes the same "_type" string that invoke matches, which
     * lets the output be dispatched back to that class. config defaults to
     * ToJsonConfiguration.default().
     */
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

}
