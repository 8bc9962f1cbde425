package io.gallero.sdk.kmp.common.pdfextractor.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Configuration options for extracting page images from a PDF file.
 */
public data class PdfExtractorOptions(
    /**
     * When rendering the document page into image, this defines the resulting image quality on a scale from 0 to 100
     */
    public var quality: Int = 90,
    /**
     * By default the pdf's page drawing size is multiplied by 2, so we don't lose quality when rendering page into image.
     *  If this option is set, it will override the scaling factor (the `2` from above example) with the passed value.
     */
    public var scaling: Double = 2.0,
) {
    public companion object {
        /**
         * Throws if the text is not valid JSON or its top level is not an object.
         */
        public fun fromJson(jsonString: String): PdfExtractorOptions {
            val json = Json.parseToJsonElement(jsonString)
            return PdfExtractorOptions(json.jsonObject.fromJsonObject())
        }

        public fun default(): PdfExtractorOptions {
            return PdfExtractorOptions()
        }
    }

    /**
     * Keys that are missing take the same defaults as the primary constructor, 90 and 2.0. A key
     * that is present must hold a number; null or any other type throws. Fractional input is
     * truncated, so 90.7 becomes quality 90.
     */
    public constructor(source: kotlin.collections.Map<String, Any?>): this(
            quality = if (source.containsKey("quality")) (source["quality"] as Number).toInt() else 90,
            scaling = if (source.containsKey("scaling")) (source["scaling"] as Number).toDouble() else 2.0,
    )
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            put("quality", JsonPrimitive(quality))
            put("scaling", JsonPrimitive(scaling))
        }
    }

    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }
}
