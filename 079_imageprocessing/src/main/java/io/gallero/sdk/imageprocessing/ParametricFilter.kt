package io.gallero.sdk.imageprocessing

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * A parametric filter configuration.
 */
sealed class ParametricFilter : Parcelable {
  /**
   * This is the discriminator that invoke matches on. Each subclass must return the same literal
   * it writes under "_type" in toJson, and it needs a branch in invoke to be rebuilt from a map.
   */
  abstract val _type: String
  /**
   * Every subclass implements this as a data-class copy, which is shallow. That is enough for the
   * primitive and enum fields shown.
   */
  abstract fun clone(): ParametricFilter
  abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

  /**
   * invoke throws IllegalArgumentException when "_type" is missing or unknown. A missing key shows
   * as "null" in the message. New subclasses must be added to this when, or their serialized form
   * cannot be read back.
   */
  companion object {
    /**
     * Creates the filter subclass named by the `_type` entry of the source map
     */
    @JvmStatic operator fun invoke(source: Map<String, Any>): ParametricFilter =
        when (source["_type"]) {
          "LegacyFilter" -> LegacyFilter(source)
          "GalleroBinarizationFilter" -> GalleroBinarizationFilter(source)
          "CustomBinarizationFilter" -> CustomBinarizationFilter(source)
          "ColorDocumentFilter" -> ColorDocumentFilter(source)
          "BrightnessFilter" -> BrightnessFilter(source)
          "ContrastFilter" -> ContrastFilter(source)
          "GrayscaleFilter" -> GrayscaleFilter(source)
          "WhiteBlackPointFilter" -> WhiteBlackPointFilter(source)
          else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }

    /**
     * @return a new [LegacyFilter] object with default parameters
     */
    @JvmStatic fun legacyFilter() = LegacyFilter()

    /**
     * @return a new [GalleroBinarizationFilter] object with default parameters
     */
    @JvmStatic fun galleroBinarizationFilter() = GalleroBinarizationFilter()

    /**
     * @return a new [CustomBinarizationFilter] object with default parameters
     */
    @JvmStatic fun customBinarizationFilter() = CustomBinarizationFilter()

    /**
     * @return a new [ColorDocumentFilter] object with default parameters
     */
    @JvmStatic fun colorDocumentFilter() = ColorDocumentFilter()

    /**
     * @return a new [BrightnessFilter] object with default parameters
     */
    @JvmStatic fun brightnessFilter() = BrightnessFilter()

    /**
     * @return a new [ContrastFilter] object with default parameters
     */
    @JvmStatic fun contrastFilter() = ContrastFilter()

    /**
     * @return a new [GrayscaleFilter] object with default parameters
     */
    @JvmStatic fun grayscaleFilter() = GrayscaleFilter()

    /**
     * @return a new [WhiteBlackPointFilter] object with default parameters
     */
    @JvmStatic fun whiteBlackPointFilter() = WhiteBlackPointFilter()
  }

}
