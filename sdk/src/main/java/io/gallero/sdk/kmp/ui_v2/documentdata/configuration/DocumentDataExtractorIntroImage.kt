package io.gallero.sdk.kmp.ui_v2.documentdata.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import kotlinx.serialization.json.JsonObject

/** The image of the intro screen: the base of the kmp intro images, rebuilt from a map by its "_type" (the native screen's names). */
sealed class DocumentDataExtractorIntroImage {
    abstract val _type: String

    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject

    companion object {
        operator fun invoke(source: Map<String, Any?>): DocumentDataExtractorIntroImage = when (source["_type"]) {
            "DocumentDataIntroCustomImage" -> DocumentDataIntroCustomImage(source)
            "DocumentDataIntroDefaultImage" -> DocumentDataIntroDefaultImage(source)
            "DocumentDataIntroNoImage" -> DocumentDataIntroNoImage(source)
            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }
    }
}
