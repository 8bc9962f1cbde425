/*
 * Holds a document's id, creation time, pages, image size limit and PDF and TIFF paths, and is
 * parcelable so it can pass between Android components. The JSON constructor turns the object into
 * a map and reads the same keys that toJson writes. Each page is built from, or written as, its
 * own nested map or JSON.
 */
package io.gallero.page

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class DocumentData(var uuid: String,
                        var creationTimestamp: Long,
                        var pages: List<PageData>,
                        var documentImageSizeLimit: Int = 0,
                        var pdfURI: String,
                        var tiffURI: String) : Parcelable {

  constructor(json: JSONObject) : this(json.toMap())
  /**
   * Missing required keys make getValue throw and wrong types fail the cast; only
   * documentImageSizeLimit may be absent, giving 0. Numbers go through Number, so a timestamp
   * parsed as Int 5 still becomes 5L.
   */
  constructor(source: Map<String, Any?>) : this(
    uuid = source.getValue("uuid") as String,
    creationTimestamp = (source.getValue("creationTimestamp") as Number).toLong(),
    pages = (source.getValue("pages") as List<Any?>).map { pageData -> PageData(pageData as Map<String, Any?>) }.toList(),
    documentImageSizeLimit = if (source.containsKey("documentImageSizeLimit")) (source["documentImageSizeLimit"] as Number).toInt() else 0,
    pdfURI = source.getValue("pdfURI") as String,
    tiffURI = source.getValue("tiffURI") as String
  )

  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
    val jo = JSONObject()
    jo.put("uuid", uuid)
    jo.put("creationTimestamp", creationTimestamp)
    val pagesJa = JSONArray()
    for (page in pages) {
      pagesJa.put(page.toJson(config))
    }
    jo.put("pages", pagesJa)
    jo.put("documentImageSizeLimit", documentImageSizeLimit)
    jo.put("pdfURI", pdfURI)
    jo.put("tiffURI", tiffURI)
    return jo
  }

  /**
   * Builds a new page list from each page's clone; the other fields are immutable values copied as
   * they are.
   */
  fun clone(): DocumentData {
    return DocumentData(
      uuid,
      creationTimestamp,
      pages.map { p -> p.clone() },
      documentImageSizeLimit,
      pdfURI,
      tiffURI
    )
  }
}
