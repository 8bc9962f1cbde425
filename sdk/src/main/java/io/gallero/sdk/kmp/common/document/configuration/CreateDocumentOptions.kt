package io.gallero.sdk.kmp.common.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.documentscanner.DocumentStraighteningParameters
import io.gallero.sdk.kmp.imageprocessing.ParametricFilter
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Options for creating a document.
 */

data class CreateDocumentOptions(
    /**
     * Maximum document size (longer side)
     *
     * @param documentImageSizeLimit
     * The larger side of the document image. If this value is not set, the size of the image is unchanged.
     *
     * If this value is set (greater than zero), then the larger side of the image
     * will be limited by the given value and the smaller side will be calculated to keep the aspect ratio.
     */
    var documentImageSizeLimit: Int = 0,

    /**
     * Image filters being applied to document
     *
     * @param filters
     * A list of post-processing filters that should be applied on the result document page image.
     * Applying the filters is a costly operation. The total processing time depends on the sizes of the document image
     * and the filters being applied. Clients may pass an empty list if no filters should be applied.
     */
    var filters: List<ParametricFilter>? = null,

    /**
     * Set to true, if the document detection must be performed before straightening
     *
     * @param documentDetection
     * Set to true, if the document detection must be performed by this operation.
     * Otherwise the already detected quadrilateral in the existing page must be used.
     */
    var documentDetection: Boolean = true,

    /**
     * Straightening parameters that are being applied on the result document.
     *
     * @param straighteningParameters
     * A proper image processing parameters.
     */
    var straighteningParameters: DocumentStraighteningParameters = DocumentStraighteningParameters(),
) {
    /**
     * Each missing key falls back to the primary constructor's default. A key holding a value of
     * the wrong type fails on the cast. Any number is accepted for the size limit and truncated by
     * toInt, so 1024.0 becomes 1024 and 1.9 becomes 1. An explicit null is tolerated only for
     * filters.
     */
    constructor(source: Map<String, *>) : this(
        documentImageSizeLimit = if (source.containsKey("documentImageSizeLimit")) ((source["documentImageSizeLimit"]) as Number).toInt() else 0,
        filters = if (source.containsKey("filters") && source["filters"] != null) (source["filters"] as List<*>).map { ParametricFilter(it as Map<String, *>) } else null,
        documentDetection = if (source.containsKey("documentDetection")) (source["documentDetection"]) as Boolean else true,
        straighteningParameters = if (source.containsKey("straighteningParameters")) DocumentStraighteningParameters(source["straighteningParameters"] as Map<String, *>) else DocumentStraighteningParameters(),
    )

    /** Serialize to [JsonObject]. */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        // Zero is written as is and means the image size stays unchanged.
        put("documentImageSizeLimit", JsonPrimitive(documentImageSizeLimit))
        // Null is written as JsonNull rather than omitted, so reading the JSON back yields null
        // again. An empty list stays an empty array, keeping "no filters given" distinct from
        // "apply none".
        put("filters", filters?.let { list -> buildJsonArray { list.forEach { add(it.toJson(config)) } } } ?: JsonNull)
        put("documentDetection", JsonPrimitive(documentDetection))
        put("straighteningParameters", straighteningParameters.toJson(config))
    }

    /** Serialize to a JSON string. */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = Json.encodeToString(JsonObject.serializer(), toJson(config))

companion object {
    /** Deserialize from a JSON string. */
    fun fromJson(jsonString: String): CreateDocumentOptions =
        CreateDocumentOptions(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

    // No size limit, no filters, detection enabled and default straightening parameters.
    fun default(): CreateDocumentOptions =
        CreateDocumentOptions()
}
}
