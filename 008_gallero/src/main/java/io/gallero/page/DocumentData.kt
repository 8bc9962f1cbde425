/*
 * Holds a document's id, creation time, pages, image size limit and PDF and TIFF URIs as a
 * Parcelable record that round-trips through JSON. A JSONObject is first turned into a map and
 * read by the map constructor, and toJson writes the same keys back, handing each page to its own
 * toJson.
 */
package io.gallero.page

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class DocumentData(
    var uuid: String,
    var creationTimestamp: Long,
    var pages: List<PageData>,
    var documentImageSizeLimit: Int = 0,
    var pdfURI: String,
    var tiffURI: String
) : Parcelable {

    constructor(source: Map<String, Any?>) : this(
        uuid = source.getValue("uuid") as String,
        creationTimestamp = (source.getValue("creationTimestamp") as Number).toLong(),
        pages = (source.getValue("pages") as List<Any?>).map { PageData(it as Map<String, Any?>) }.toList(),
        documentImageSizeLimit = if (source.containsKey("documentImageSizeLimit")) (source["documentImageSizeLimit"] as Number).toInt() else 0,
        pdfURI = source.getValue("pdfURI") as String,
        tiffURI = source.getValue("tiffURI") as String
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("uuid", uuid)
        put("creationTimestamp", creationTimestamp)
        // Pages keep their list order in the array, each encoded with the same config.
        put("pages", JSONArray().apply {
            pages.forEach {
                put(it.toJson(config))
            }
        })
        put("documentImageSizeLimit", documentImageSizeLimit)
        put("pdfURI", pdfURI)
        put("tiffURI", tiffURI)
    }

    /**
     * Each page is copied through its own clone, so changing the copy's pages leaves this
     * document's pages alone; the immutable strings can be shared.
     */
    fun deepCopy(): DocumentData {
        return DocumentData(
            uuid = uuid,
            creationTimestamp = creationTimestamp,
            pages = pages.map { it.clone() },
            documentImageSizeLimit = documentImageSizeLimit,
            pdfURI = pdfURI,
            tiffURI = tiffURI
        )
    }
}
