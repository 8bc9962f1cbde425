/*
 * PageData holds the state of one page: its image URIs, its detected polygon, its filters, and its
 * detection, quality and straightening results. A page can be built from a JSONObject or a map,
 * written back with toJson, and passed between components as a Parcelable. The map constructor
 * reads the same keys that toJson writes. clone gives a copy whose filters, points and
 * straightening parameters are new objects, while the other fields are reused as they are.
 */
package io.gallero.page

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.documentqualityanalyzer.DocumentQuality
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAssessment
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentStraighteningParameters
import io.gallero.sdk.imageprocessing.ParametricFilter
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every property is a mutable constructor var, so Parcelize writes all of them, and a page can be
 * changed in place after it is built.
 */
@Parcelize
data class PageData(
    var uuid: String,
    var filters: List<ParametricFilter>? = null,
    var polygon: List<PointF> = emptyList(),
    var documentDetectionStatus: DocumentDetectionStatus? = null,
    var documentQuality: DocumentQuality? = null,
    var documentQualityAssessment: DocumentQualityAssessment? = null,
    var straighteningParameters: DocumentStraighteningParameters? = null,
    var cleanupApplied: Boolean = false,
    var source: PageImageSource? = null,
    var originalImageURI: String,
    var documentImageURI: String? = null,
    var unfilteredDocumentImageURI: String? = null,
    var documentImagePreviewURI: String? = null
) : Parcelable {

    /**
     * Delegates to the map constructor, so both inputs follow the same parsing rules. Only uuid
     * and originalImageURI are required: getValue throws when either is missing, and a value of
     * the wrong type throws at its cast. For every other key, a missing key and JSONObject.NULL
     * are treated alike. A missing polygon becomes an empty list, and a missing cleanupApplied
     * becomes false.
     */
    constructor(json: JSONObject) : this(json.toMap() as Map<String, Any?>)

    // Enum values that cannot be parsed are read as null.
    constructor(source: Map<String, Any?>) : this(
        source.getValue("uuid") as String,
        source["filters"]?.takeIf { it != JSONObject.NULL }?.let {
            (it as List<Map<String, Any?>>).map { p -> ParametricFilter(p) }
        },
        if (source["polygon"].let { it != null && it != JSONObject.NULL })
            (source["polygon"] as List<Map<String, Any?>>)
                .map { PointF((it["x"] as Number).toFloat(), (it["y"] as Number).toFloat()) }
        else emptyList(),
        source["documentDetectionStatus"]?.takeIf { it != JSONObject.NULL }
            ?.let { runCatching { DocumentDetectionStatus.fromJson(it as String) }.getOrNull() },
        source["documentQuality"]?.takeIf { it != JSONObject.NULL }
            ?.let { runCatching { DocumentQuality.fromJson(it as String) }.getOrNull() },
        source["documentQualityAssessment"]?.takeIf { it != JSONObject.NULL }
            ?.let { runCatching { DocumentQualityAssessment.fromJson(it as String) }.getOrNull() },
        source["straighteningParameters"]?.takeIf { it != JSONObject.NULL }?.let { DocumentStraighteningParameters(it as Map<String, Any?>) },
        (source["cleanupApplied"]?.takeIf { it != JSONObject.NULL } as Boolean?) ?: false,
        source["source"]?.takeIf { it != JSONObject.NULL }
            ?.let { runCatching { PageImageSource.fromJson(it as String) }.getOrNull() },
        source.getValue("originalImageURI") as String,
        source["documentImageURI"]?.takeIf { it != JSONObject.NULL } as String?,
        source["unfilteredDocumentImageURI"]?.takeIf { it != JSONObject.NULL } as String?,
        source["documentImagePreviewURI"]?.takeIf { it != JSONObject.NULL } as String?
    )

    /**
     * Every key is written, with null values stored as JSONObject.NULL, so readers always find all
     * thirteen keys. config reaches only the filters and the straightening parameters.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().also { json ->
            json.put("uuid", uuid)
            // A null filter list is written as JSON null, while an empty list is written as [].
            // The map constructor keeps these two cases apart.
            json.put("filters",  filters?.let { JSONArray().apply { it.forEach { put(it.toJson(config)) } } } ?: JSONObject.NULL)
            // The polygon is always written as an array, so an empty polygon gives [] rather than
            // null. Each point becomes an object with x and y keys.
            var polygonJsonArray = JSONArray()
            for (point in polygon) {
                // JSONObject has no float overload, so each coordinate is widened to double. For
                // example, 0.1f is stored as 0.10000000149011612.
                val jsonPoint = JSONObject()
                    .put("x", point.x)
                    .put("y", point.y)
                polygonJsonArray.put(jsonPoint)
            }
            json.put("polygon",  polygonJsonArray)
            json.put("documentDetectionStatus",  documentDetectionStatus?.toJson() ?: JSONObject.NULL)
            json.put("documentQuality",  documentQuality?.toJson() ?: JSONObject.NULL)
            json.put("documentQualityAssessment",  documentQualityAssessment?.toJson() ?: JSONObject.NULL)
            json.put("straighteningParameters",  straighteningParameters?.toJson(config) ?: JSONObject.NULL)
            // Written as a plain boolean, never as null, which matches the false default on
            // reading.
            json.put("cleanupApplied",  cleanupApplied)
            json.put("source",  source?.toJson() ?: JSONObject.NULL)
            json.put("originalImageURI",  originalImageURI)
            json.put("documentImageURI",  documentImageURI ?: JSONObject.NULL)
            json.put("unfilteredDocumentImageURI",  unfilteredDocumentImageURI ?: JSONObject.NULL)
            json.put("documentImagePreviewURI",  documentImagePreviewURI ?: JSONObject.NULL)
        }
    }

    /**
     * Each PointF is copied because PointF is mutable. If the points were shared, moving a corner
     * on one page would also move it on the clone. Filters and straightening parameters are copied
     * with their own clone, and the other fields are passed through unchanged.
     */
    fun clone(): PageData {
        return PageData(
            uuid = uuid,
            filters = filters?.map { it.clone() },
            polygon = polygon.map { PointF(it.x, it.y) },
            documentDetectionStatus = documentDetectionStatus,
            documentQuality = documentQuality,
            documentQualityAssessment = documentQualityAssessment,
            straighteningParameters = straighteningParameters?.clone(),
            cleanupApplied = cleanupApplied,
            source = source,
            originalImageURI = originalImageURI,
            documentImageURI = documentImageURI,
            unfilteredDocumentImageURI = unfilteredDocumentImageURI,
            documentImagePreviewURI = documentImagePreviewURI,
        )
    }
}
