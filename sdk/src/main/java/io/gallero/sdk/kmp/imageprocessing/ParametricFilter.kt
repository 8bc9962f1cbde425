/*
 * Base of a closed set of filters, each tagged by a _type string and serialized through toJson.
 * The companion's invoke lets ParametricFilter(map) pick the concrete class from that tag. Its
 * no-argument factories return each subclass built with default values.
 */
package io.gallero.sdk.kmp.imageprocessing

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import kotlinx.serialization.json.JsonObject

sealed class ParametricFilter {
    abstract val _type: String

    /**
     * Overrides inherit this default config, so toJson() can be called on any subclass without
     * arguments.
     */
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject

    companion object {
        operator fun invoke(json: Map<String, Any?>): ParametricFilter {
            // Matching is by exact string, so a missing or unknown _type throws
            // IllegalArgumentException, and a missing one is reported as null.
            return when (json["_type"]) {
                "LegacyFilter" -> LegacyFilter(json)
                "GalleroBinarizationFilter" -> GalleroBinarizationFilter(json)
                "CustomBinarizationFilter" -> CustomBinarizationFilter(json)
                "ColorDocumentFilter" -> ColorDocumentFilter(json)
                "ColorDocumentShadowRemovalFilter" -> ColorDocumentShadowRemovalFilter(json)
                "BrightnessFilter" -> BrightnessFilter(json)
                "ContrastFilter" -> ContrastFilter(json)
                "GrayscaleFilter" -> GrayscaleFilter(json)
                "WhiteBlackPointFilter" -> WhiteBlackPointFilter(json)
                else -> throw IllegalArgumentException("Unknown child class name: ${json["_type"]}")
            }
        }

        /**
         * Each call returns a new instance.
         */
        fun legacyFilter() = LegacyFilter()
        fun galleroBinarizationFilter() = GalleroBinarizationFilter()
        fun customBinarizationFilter() = CustomBinarizationFilter()
        fun colorDocumentFilter() = ColorDocumentFilter()
        fun colorDocumentShadowRemovalFilter() =
            ColorDocumentShadowRemovalFilter()
        fun brightnessFilter() = BrightnessFilter()
        fun contrastFilter() = ContrastFilter()
        fun grayscaleFilter() = GrayscaleFilter()
        fun whiteBlackPointFilter() = WhiteBlackPointFilter()
    }
}
