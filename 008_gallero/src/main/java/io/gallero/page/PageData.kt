/*
 * Holds the state of one page (image URIs, detected polygon, filters, detection and quality
 * status, image source) as a parcelable data class, and converts it to and from JSON-shaped data.
 * The map constructor is the single parsing path, and the JSONObject constructor feeds into it
 * through toMap. toJson writes every key the map constructor reads and stores null fields as
 * JSONObject.NULL. clone builds a separate instance with new filter and point objects, so editing
 * the copy's polygon or filters leaves the original alone.
 */
package io.gallero.page

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.process.DocumentQuality
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * The map constructor casts untyped entries to Map<String, Any?>, which needs this suppression.
 */
@Suppress("UNCHECKED_CAST")
@Parcelize
data class PageData(
    var uuid: String,
    var filters: List<ParametricFilter>? = null,
    var polygon: List<PointF> = emptyList(),
    var documentDetectionStatus: DocumentDetectionStatus? = null,
    var documentQuality: DocumentQuality? = null,
    var source: PageImageSource? = null,
    // The URI to the image this `Page` object originated from.
    var originalImageURI: String,
    // The URI to the image this `Page` object currently represents.
    var documentImageURI: String? = null,
    // An URI to the unfiltered document image (optional)
    var unfilteredDocumentImageURI: String? = null,
    // An URI to the preview of the document image
    var documentImagePreviewURI: String? = null
) : Parcelable {

    /**
     * uuid and originalImageURI are required: getValue throws NoSuchElementException when either
     * key is absent. Optional keys yield null when missing or set to JSONObject.NULL.
     */
    constructor(source: Map<String, Any?>):this(
        uuid = source.getValue("uuid") as String,
        filters  = if (source.containsKey("filters") && source["filters"] != JSONObject.NULL) {
            (source["filters"] as List<*>).map { entry -> ParametricFilter(entry as Map<String, Any?>) }
        } else null,
        polygon = if (source.containsKey("polygon")) {
            (source["polygon"] as List<*>).map { coord ->
                coord as Map<*, *>
                // Casting to Number accepts both integer and decimal JSON values, so an x of 3
                // becomes 3.0f.
                return@map PointF((coord["x"] as Number).toFloat(), (coord["y"] as Number).toFloat())
            }
        } else listOf(),
        documentDetectionStatus = if (source.containsKey("documentDetectionStatus")) {
            // runCatching turns any failed cast or fromJson error into null, so an unreadable
            // status does not stop the page from loading.
            kotlin.runCatching {
                if (source["documentDetectionStatus"] != JSONObject.NULL) DocumentDetectionStatus.fromJson(source["documentDetectionStatus"] as String) else null
            }.getOrNull()
        } else null,
        documentQuality = if (source.containsKey("documentQuality")) {
            // Same fallback as the detection status: a bad or unknown quality value becomes null.
            kotlin.runCatching {
                if (source["documentQuality"] != JSONObject.NULL) DocumentQuality.fromJson(source["documentQuality"] as String) else null
            }.getOrNull()
        } else null,
        source = if (source.containsKey("source")) {
            // Same fallback again: a source value that cannot be parsed becomes null.
            kotlin.runCatching {
                if(source["source"] != JSONObject.NULL) PageImageSource.fromJson(source["source"] as String) else null
            }.getOrNull()
        } else null,
        originalImageURI = source.getValue("originalImageURI") as String,
        documentImageURI  = if (source.containsKey("documentImageURI") && source["documentImageURI"] != JSONObject.NULL) {
            source["documentImageURI"] as String
        } else null,
        unfilteredDocumentImageURI = if (source.containsKey("unfilteredDocumentImageURI") && source["unfilteredDocumentImageURI"] != JSONObject.NULL) {
            source["unfilteredDocumentImageURI"] as String
        } else null,
        documentImagePreviewURI = if (source.containsKey("documentImagePreviewURI") && source["documentImagePreviewURI"] != JSONObject.NULL) {
            source["documentImagePreviewURI"] as String
        } else null,
    )

    /**
     * The JSONObject is flattened to a map by toMap, then parsed by the map constructor.
     */
    constructor(json: JSONObject):this(toMap(json))

    /** Returns JSONObject serialization of object. */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("uuid", uuid)
        // A null filter list is written as JSONObject.NULL, while an empty list is written as [],
        // so the two states stay distinct when read back.
        put("filters", filters?.let { filters -> JSONArray().apply { filters.forEach { filter -> put(filter.toJson(config)) } } } ?: JSONObject.NULL)
        // polygon is always written as an array, which is empty when no points were detected. Each
        // point becomes an object with float x and y.
        put("polygon", JSONArray().apply { polygon.forEach { point -> put(JSONObject().put("x", point.x).put("y", point.y)) } })
        put("documentDetectionStatus", documentDetectionStatus?.toJson() ?: JSONObject.NULL)
        put("documentQuality", documentQuality?.toJson() ?: JSONObject.NULL)
        put("source", source?.toJson() ?: JSONObject.NULL)
        put("originalImageURI", originalImageURI)
        // Null URIs are written as JSONObject.NULL rather than left out, so each key is always
        // present in the output.
        put("documentImageURI", documentImageURI ?: JSONObject.NULL)
        put("unfilteredDocumentImageURI", unfilteredDocumentImageURI ?: JSONObject.NULL)
        put("documentImagePreviewURI", documentImagePreviewURI ?: JSONObject.NULL)
    }

    /**
     * Returns a copy of this `Page` object and all of its current properties.
     */
    fun clone() = PageData(
        uuid = this.uuid,
        filters =  this.filters?.map { it.clone() },
        polygon = this.polygon.map { PointF(it.x, it.y) },
        documentDetectionStatus =  this.documentDetectionStatus,
        documentQuality =  this.documentQuality,
        source = this.source,
        originalImageURI = this.originalImageURI,
        documentImageURI = this.documentImageURI,
        unfilteredDocumentImageURI = this.unfilteredDocumentImageURI,
        documentImagePreviewURI = this.documentImagePreviewURI
    )
}
