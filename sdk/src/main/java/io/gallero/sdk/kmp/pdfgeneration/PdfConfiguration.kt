/*
 * Holds the settings for generating a PDF and converts them to and from JSON. A loose map, usually
 * built by fromJsonObject from a parsed JSON object, feeds the secondary constructor. That
 * constructor reads each key or falls back to the same default as the primary constructor. toJson
 * writes every field back under the same keys, and the nested attributes, enums and filter each
 * supply their own JSON. All fields are mutable, so one instance can be adjusted before it is
 * serialized.
 */
package io.gallero.sdk.kmp.pdfgeneration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.imageprocessing.ParametricFilter
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class PdfConfiguration(
    /** Attributes to be embedded into PDF file */
    var attributes: PdfAttributes = PdfAttributes(),
    /** Physical size of PDF page */
    var pageSize: PageSize = PageSize.A4,
    /** Orientation of page in PDF file. */
    var pageDirection: PageDirection = PageDirection.PORTRAIT,
    /** Specify how image will be resized to fit the page. */
    var pageFit: PageFit = PageFit.FIT_IN,
    /** DPI scale for original page image size. */
    var dpi: Int = 72,
    /** JPEG quality (0, 100) - 100 is the best */
    var jpegQuality: Int = 80,
    /** Whether JPEG optimization is applied. */
    var jpegOptimize: Boolean = false,
    /** Set optimal image resampling method. Can be useful to reduce generated PDF file size. */
    var resamplingMethod: ResamplingMethod = ResamplingMethod.NONE,
    /** Used for Binarized PDF conversion. */
    var binarizationFilter: ParametricFilter? = null
) {
    /**
     * A key that is present must hold the expected type, or the cast throws. Only
     * binarizationFilter accepts an explicit null. Numbers are truncated by toInt, so a dpi of
     * 72.9 becomes 72.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        attributes = if (source.containsKey("attributes")) PdfAttributes(source["attributes"] as Map<String, Any>) else PdfAttributes(),
        pageSize = if (source.containsKey("pageSize")) PageSize.fromJson(source["pageSize"] as String) else PageSize.A4,
        pageDirection = if (source.containsKey("pageDirection")) PageDirection.fromJson(source["pageDirection"] as String) else PageDirection.PORTRAIT,
        pageFit = if (source.containsKey("pageFit")) PageFit.fromJson(source["pageFit"] as String) else PageFit.FIT_IN,
        dpi = if (source.containsKey("dpi")) (source["dpi"] as Number).toInt() else 72,
        jpegQuality = if (source.containsKey("jpegQuality")) (source["jpegQuality"] as Number).toInt() else 80,
        jpegOptimize = if (source.containsKey("jpegOptimize")) source["jpegOptimize"] as Boolean else false,
        resamplingMethod = if (source.containsKey("resamplingMethod")) ResamplingMethod.fromJson(source["resamplingMethod"] as String) else ResamplingMethod.NONE,
        binarizationFilter = if (source.containsKey("binarizationFilter")) (if (source["binarizationFilter"] != null) ParametricFilter(source["binarizationFilter"] as Map<String, Any?>) else null) else null
    )

    companion object {
        // Throws if the text is not valid JSON, or if its top level is not an object, because
        // jsonObject requires a JsonObject.
        fun fromJson(jsonString: String): PdfConfiguration =
            PdfConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

        fun default_(): PdfConfiguration = PdfConfiguration()
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        put("attributes", attributes.toJson(config))
        put("pageSize", pageSize.toJson())
        put("pageDirection", pageDirection.toJson())
        put("pageFit", pageFit.toJson())
        put("dpi", JsonPrimitive(dpi))
        put("jpegQuality", JsonPrimitive(jpegQuality))
        put("jpegOptimize", JsonPrimitive(jpegOptimize))
        put("resamplingMethod", resamplingMethod.toJson())
        // A missing filter is written as an explicit JSON null rather than left out, so the output
        // always contains every key.
        put("binarizationFilter", binarizationFilter?.toJson(config) ?: JsonNull)
    }

    /**
     * Encodes the object from toJson with the default Json instance, so the output is compact
     * rather than pretty-printed.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        JsonObject.serializer().let { serializer -> Json.encodeToString(serializer, toJson(config)) }
}
