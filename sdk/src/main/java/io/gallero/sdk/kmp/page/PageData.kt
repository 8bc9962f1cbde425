/*
 * PageData holds one page's state: its identifiers, filters, polygon, detection and quality
 * results, straightening parameters, source and image URIs. Reading starts in fromJson, which
 * parses text and converts the object with fromJsonObject, then passes the result to the map
 * constructor. That constructor fills each field through the companion's read helpers. toJson
 * builds the JSON object back, and toJsonString turns it into text.
 */
package io.gallero.sdk.kmp.page

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.documentqualityanalyzer.DocumentQuality
import io.gallero.sdk.kmp.documentqualityanalyzer.DocumentQualityAssessment
import io.gallero.sdk.kmp.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.kmp.documentscanner.DocumentStraighteningParameters
import io.gallero.sdk.kmp.geometry.PointF
import io.gallero.sdk.kmp.imageprocessing.ParametricFilter
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

data class PageData(
    var uuid: String,
    var filters: List<ParametricFilter>? = null,
    var polygon: List<PointF> = emptyList(),
    var documentDetectionStatus: DocumentDetectionStatus? = null,
    var documentQuality: DocumentQuality? = null,
    var documentQualityAssessment: DocumentQualityAssessment? = null,
    var straighteningParameters: DocumentStraighteningParameters? = null,
    var source: PageImageSource? = null,
    var originalImageURI: String,
    var documentImageURI: String? = null,
    var unfilteredDocumentImageURI: String? = null,
    var documentImagePreviewURI: String? = null
) {
    companion object {
        /**
         * Input whose top level is not a JSON object makes jsonObject throw before any field is
         * read.
         */
        fun fromJson(jsonString: String): PageData = PageData(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

        /**
         * getValue throws when the key is absent, and the cast throws on null or a non-string, so
         * uuid is required.
         */
        private fun readUuid(source: Map<String, Any?>): String = source.getValue("uuid") as String

        /**
         * A missing or null entry gives null, not an empty list. Each element must be a map that
         * ParametricFilter.invoke accepts.
         */
        private fun readFilters(source: Map<String, Any?>): List<ParametricFilter>? = (source["filters"] as List<Any?>?)?.map { ParametricFilter.invoke(it as Map<String, Any?>) }

        /**
         * An absent key gives an empty list, but a key present with a null value fails the cast.
         * Coordinates accept any Number, so an integer 3 becomes 3.0f.
         */
        private fun readPolygon(source: Map<String, Any?>): List<PointF> = if (source.containsKey("polygon")) (source["polygon"] as List<Any?>).map { val point = it as Map<String, Any?>; PointF((point["x"] as Number).toFloat(), (point["y"] as Number).toFloat()) } else emptyList()

        // Values that cannot be parsed are read as null.
        private fun readStatus(source: Map<String, Any?>): DocumentDetectionStatus? = runCatching { (source["documentDetectionStatus"] as String?)?.let { DocumentDetectionStatus.fromJson(it) } }.getOrNull()

        /**
         * runCatching also catches the cast, so a non-string value is read as null, just like a
         * missing key.
         */
        private fun readQuality(source: Map<String, Any?>): DocumentQuality? = runCatching { (source["documentQuality"] as String?)?.let { DocumentQuality.fromJson(it) } }.getOrNull()

        private fun readAssessment(source: Map<String, Any?>): DocumentQualityAssessment? = runCatching { (source["documentQualityAssessment"] as String?)?.let { DocumentQualityAssessment.fromJson(it) } }.getOrNull()

        /**
         * There is no runCatching here, so a non-map value or a failing constructor propagates to
         * the caller.
         */
        private fun readParameters(source: Map<String, Any?>): DocumentStraighteningParameters? = (source["straighteningParameters"] as Map<String, Any?>?)?.let(::DocumentStraighteningParameters)

        private fun readSource(source: Map<String, Any?>): PageImageSource? = runCatching { (source["source"] as String?)?.let { PageImageSource.fromJson(it) } }.getOrNull()

        /**
         * Required in the same way as uuid.
         */
        private fun readOriginalImageURI(source: Map<String, Any?>): String = source.getValue("originalImageURI") as String
    }

    /**
     * The three preview and document URIs are plain casts: they are null when absent and throw
     * when present with a non-string value.
     */
    constructor(source: Map<String, Any?>) : this(
        uuid = readUuid(source),
        filters = readFilters(source),
        polygon = readPolygon(source),
        documentDetectionStatus = readStatus(source),
        documentQuality = readQuality(source),
        documentQualityAssessment = readAssessment(source),
        straighteningParameters = readParameters(source),
        source = readSource(source),
        originalImageURI = readOriginalImageURI(source),
        documentImageURI = source["documentImageURI"] as String?,
        unfilteredDocumentImageURI = source["unfilteredDocumentImageURI"] as String?,
        documentImagePreviewURI = source["documentImagePreviewURI"] as String?
    )

    /**
     * Every key is written, with absent values as JSON null, so the output always has the same key
     * set. config reaches only the filters and the straightening parameters.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("uuid", uuid)
        // Null filters are written as JSON null rather than an empty array, and readFilters reads
        // that back as null.
        put("filters", filters?.let { buildJsonArray { it.forEach { add(it.toJson(config)) } } } ?: JsonNull)
        // The polygon is always written as an array, empty when there are no points.
        put("polygon", buildJsonArray {
            polygon.forEach {
                add(
                    buildJsonObject {
                        put("x", it.x)
                        put("y", it.y)
                    }
                )
            }
        })
        put("documentDetectionStatus", documentDetectionStatus?.toJson() ?: JsonNull)
        put("documentQuality", documentQuality?.toJson() ?: JsonNull)
        put("documentQualityAssessment", documentQualityAssessment?.toJson() ?: JsonNull)
        put("straighteningParameters", straighteningParameters?.toJson(config) ?: JsonNull)
        put("source", source?.toJson() ?: JsonNull)
        put("originalImageURI", originalImageURI)
        // A null URI is written as JSON null, which the constructor's cast reads back as null.
        put("documentImageURI", documentImageURI)
        put("unfilteredDocumentImageURI", unfilteredDocumentImageURI)
        put("documentImagePreviewURI", documentImagePreviewURI)
    }

    /**
     * Encodes with the default Json instance, and fromJson can parse this output.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = Json.encodeToString(toJson(config))
}
