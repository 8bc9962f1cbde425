package io.gallero.sdk.imageprocessing

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject
import kotlin.jvm.JvmStatic

/**
 * The base class for parametric filters.
 * Each filter has a list of parameters which do have some default values.
 * See the documentation of each specific filter subclass.
 */
sealed class ParametricFilter : Parcelable {

    /**
     * Must equal both the "_type" written by toJson and the matching branch name in invoke.
     * Changing only one of them breaks reading the JSON back.
     */
    abstract val _type: String

    /**
     * Serialize this item to a Json object.
     * @param config a configuration for serialization
     * @return serialized json value
     */
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    /**
     * Parameters can be mutable vars, as in GrayscaleFilter, so clone a shared filter before
     * changing it.
     */
    abstract fun clone(): ParametricFilter

    companion object {
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): ParametricFilter {
            // Dispatches on the "_type" value that each subclass writes in toJson, so toJson
            // output maps back to the same class. A missing, null or unrecognized "_type" throws
            // IllegalArgumentException. A new subclass needs its own branch here, because matching
            // on a string does not make the sealed hierarchy exhaustive.
            return when (source["_type"]) {
                "GalleroBinarizationFilter" -> GalleroBinarizationFilter(source)
                "CustomBinarizationFilter" -> CustomBinarizationFilter(source)
                "ColorDocumentFilter" -> ColorDocumentFilter(source)
                "BrightnessFilter" -> BrightnessFilter(source)
                "ContrastFilter" -> ContrastFilter(source)
                "GrayscaleFilter" -> GrayscaleFilter(source)
                "WhiteBlackPointFilter" -> WhiteBlackPointFilter(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }

        /**
         *  Converts the image to binary (black and white).
         *
         * @see toJson
         */
        @JvmStatic
        fun galleroBinarizationFilter(): GalleroBinarizationFilter = GalleroBinarizationFilter()

        /**
         * Converts an image to binary (black and white) using custom settings.
         *
         * @see toJson
         */
        @JvmStatic
        fun customBinarizationFilter(): CustomBinarizationFilter = CustomBinarizationFilter()

        /**
         * A filter for calculating the color document view of a document image.
         *
         * @see toJson
         */
        @JvmStatic
        fun colorDocumentFilter(): ColorDocumentFilter = ColorDocumentFilter()

        /**
         *  Changes brightness of the input image.
         *
         * @see toJson
         */
        @JvmStatic
        fun brightnessFilter(): BrightnessFilter = BrightnessFilter()

        /**
         * Modifies the contrast of the image.
         *
         * @see toJson
         */
        @JvmStatic
        fun contrastFilter(): ContrastFilter = ContrastFilter()

        /**
         * Converts an RGB image to an 8-bit gray image and then normalizes its brightness and contrast.
         * @see toJson
         */
        @JvmStatic
        fun grayscaleFilter(): GrayscaleFilter = GrayscaleFilter()

        /**
         * Clips input luminance values to specified white and black points.
         *
         * @see toJson
         */
        @JvmStatic
        fun whiteBlackPointFilter(): WhiteBlackPointFilter = WhiteBlackPointFilter()
    }
}
