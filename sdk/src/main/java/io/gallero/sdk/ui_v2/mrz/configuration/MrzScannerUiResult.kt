/*
 * Holds the outcome of an MRZ scan: the raw MRZ text and an optional parsed GenericDocument. The
 * map and JSON constructors rebuild it and toJson writes it back, with JSONObject.NULL standing
 * for a missing document in both directions.
 */
package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.genericdocument.GenericDocument
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class MrzScannerUiResult constructor( // primary constructor
  val rawMRZ: String,
  val mrzDocument: GenericDocument?
) : AutoCloseable, Parcelable {

  /**
   * getValue throws if either key is absent, so both keys are required; a JSONObject.NULL document
   * becomes null, and any other value is cast to a map.
   */
  constructor(source: Map<String, Any?>) : this( // secondary constructor
    source.getValue("rawMRZ") as String,
    if (source.getValue("mrzDocument") != JSONObject.NULL)
      GenericDocument(source.getValue("mrzDocument") as Map<String, Any?>) else null)

  constructor(json: JSONObject) : this(toMap(json))

  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
    val json = JSONObject()
    json.put("rawMRZ", rawMRZ)
    json.put("mrzDocument", mrzDocument?.toJson(config) ?: JSONObject.NULL)
    return json
  }

  fun clone(): MrzScannerUiResult {
    // Passes the document's clone rather than the same reference.
    return MrzScannerUiResult(rawMRZ, mrzDocument?.clone())
  }

  /**
   * Declared outside the primary constructor, so it is not part of equals, copy or the parcel; it
   * keeps a second close from closing the document again.
   */
  private var _closed = false
  override fun close() {
    if (_closed) return
    mrzDocument?.close()
    _closed = true
  }
}
