/*
 * Holds recognized text and its confidence as a Parcelable. The JSON constructor converts with
 * toMap and hands the result to the map constructor, which reads the keys toJson writes.
 */
package io.gallero.sdk.genericdocument

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Generic OCR result.
 */
@Parcelize
data class OcrResult(
  /**
   * OCR text
   */
  val text: String,

  /**
   * The OCR confidence.
   */
  val confidence: Double
) : Parcelable {
  /**
   * Both keys are required. confidence accepts any Number, so an integer 1 becomes 1.0.
   */
  constructor(source: Map<String, Any?>) : this(
    text = source.getValue("text") as String,
    confidence = (source.getValue("confidence") as Number).toDouble()
  )

  
  constructor(json: JSONObject) : this(
    source = toMap(json)
  )
  
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
    val obj = JSONObject()
    obj.put("text", text)
    obj.put("confidence", confidence)
    return obj
  }

  fun clone(): OcrResult {
    return OcrResult(
      text = text,
      confidence = confidence
    )
  }
}
