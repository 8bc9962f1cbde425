package io.gallero.sdk.kmp.ui_v2.vin.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import kotlinx.serialization.json.JsonObject

/** The image of the intro screen: the base of the kmp intro images, rebuilt from a map by its "_type" (the native screen's names). */
sealed class VinScannerIntroImage {
    abstract val _type: String

    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject

    companion object {
        operator fun invoke(source: Map<String, Any?>): VinScannerIntroImage = when (source["_type"]) {
            "VINIntroCustomImage" -> VinIntroCustomImage(source)
            "VINIntroDefaultImage" -> VinIntroDefaultImage(source)
            "VINIntroNoImage" -> VinIntroNoImage(source)
            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }
    }
}
