/*
 * Holds a document's identifier, creation time, pages, image size limit, and PDF and TIFF
 * locations, and round-trips them through JSON. fromJson parses a string into a JsonObject,
 * converts it to a map and passes that to the map constructor, which builds each PageData from its
 * nested map. toJson mirrors this by nesting each page's toJson output under one shared config.
 * All fields are var, so an instance can be changed after it is built.
 */
package io.gallero.sdk.kmp.page

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.putJsonArray

data class DocumentData(
    var uuid: String,
    var creationTimestamp: Long,
    var pages: List<PageData>,
    var documentImageSizeLimit: Int = 0,
    var pdfURI: String,
    var tiffURI: String,
) {

    constructor(source: Map<String, Any?>) : this(
        uuid = source.getValue("uuid") as String,
        creationTimestamp = (source.getValue("creationTimestamp") as Number).toLong(),
        pages = (source.getValue("pages") as List<Map<String, Any>>).map { PageData(it) }.toList(),
        documentImageSizeLimit = if (source.containsKey("documentImageSizeLimit")) (source["documentImageSizeLimit"] as Number).toInt() else 0,
        pdfURI = source.getValue("pdfURI") as String,
        tiffURI = source.getValue("tiffURI") as String,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("uuid", JsonPrimitive(uuid))
        put("creationTimestamp", JsonPrimitive(creationTimestamp))
        putJsonArray("pages") {
            pages.forEach {
                add(it.toJson(config))
            }
        }
        // Written even when it is 0, so output always carries all six keys.
        put("documentImageSizeLimit", JsonPrimitive(documentImageSizeLimit))
        put("pdfURI", JsonPrimitive(pdfURI))
        put("tiffURI", JsonPrimitive(tiffURI))
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(toJson(config))

    companion object {
        fun fromJson(jsonString: String): DocumentData =
            DocumentData(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }
}
