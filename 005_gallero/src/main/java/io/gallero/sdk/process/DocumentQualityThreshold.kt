/*
 * Holds a pair of quality thresholds as a parcelable value and converts it to and from JSON. The
 * JSON constructor first turns the object into a map, and the map constructor then reads both
 * keys.
 */
package io.gallero.sdk.process

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class DocumentQualityThreshold(
  val symbolQuality: Double,
  val symbolRatio: Double,
) : Parcelable {

  /**
   * getValue throws if a key is absent, and the cast fails for a null or non-numeric value. Any
   * Number is widened, so an Int 3 becomes 3.0.
   */
  constructor(source: Map<String, Any?>) : this(
    symbolQuality = (source.getValue("symbolQuality") as Number).toDouble(),
    symbolRatio = (source.getValue("symbolRatio") as Number).toDouble(),
  )

  constructor(json: JSONObject) : this(json.toMap())

  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
    val json = JSONObject().also {
    }
    json.put("symbolQuality", symbolQuality)
    json.put("symbolRatio", symbolRatio)
    return json
  }

  fun clone(): DocumentQualityThreshold {
    return DocumentQualityThreshold(symbolQuality, symbolRatio)
  }
}
