package io.gallero.sdk.kmp.mrz

import io.gallero.sdk.kmp.common.ProcessingMode
import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.frameaccumulation.AccumulatedResultsVerifierConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 *
 * Configuration options for the MRZ Scanner.
 *
 * <ul>
 *   <li><b>frameAccumulationConfiguration</b> – Default: a default AccumulatedResultsVerifierConfiguration.</li>
 *   <li><b>enableDetection</b> – Boolean to enable/disable MRZ detection. Default: true.</li>
 *   <li><b>incompleteResultHandling</b> – See MrzIncompleteResultHandling for details. Default: <See also="MrzIncompleteResultHandling/reject"> .reject.</See></li>
 *   <li><b>returnCrops</b> – Boolean to enable/disable the cropped document image from the scanned MRZ result. Default: false.</li>
 *   <li><b>processingMode</b> – See <See also="ProcessingMode"> ProcessingMode</See> for details. Default: .auto.</li>
 * </ul>
 *
 * @param frameAccumulationConfiguration
 * @param enableDetection
 * @param incompleteResultHandling
 * @param returnCrops
 * @param processingMode
 */
data class MrzScannerConfiguration(

  var frameAccumulationConfiguration: AccumulatedResultsVerifierConfiguration = AccumulatedResultsVerifierConfiguration(),

  var enableDetection: Boolean = true,

  var incompleteResultHandling: MrzIncompleteResultHandling = MrzIncompleteResultHandling.REJECT,

  var returnCrops: Boolean = false,

  var processingMode: ProcessingMode = ProcessingMode.AUTO
) {

  /**
   * Convenience constructor based on a map of values.
   */
  constructor(source: Map<String, Any?>) : this(
          if (source.containsKey("frameAccumulationConfiguration"))
            AccumulatedResultsVerifierConfiguration(source["frameAccumulationConfiguration"] as Map<String, Any?>)
          else
            AccumulatedResultsVerifierConfiguration(),
          if (source.containsKey("enableDetection"))
            source["enableDetection"] as Boolean
          else
            true,
          if (source.containsKey("incompleteResultHandling"))
            MrzIncompleteResultHandling.fromJson(source["incompleteResultHandling"] as String)
          else
            MrzIncompleteResultHandling.REJECT,
          if (source.containsKey("returnCrops"))
            source["returnCrops"] as Boolean
          else
            false,
          if (source.containsKey("processingMode"))
            ProcessingMode.fromJson(source["processingMode"] as String)
          else
            ProcessingMode.AUTO
  )

  /**
   * Returns a JSON object with properties that represent the current
   * MRZScannerConfiguration instance.
   */
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject {
    // Writes every field under the same key the map constructor reads, so output from this method
    // is read by fromJson under those keys; the constructor's defaults apply only to input that
    // omits a key.
    return buildJsonObject {
      put("frameAccumulationConfiguration", frameAccumulationConfiguration.toJson(config))
      put("enableDetection", JsonPrimitive(enableDetection))
      put("incompleteResultHandling", incompleteResultHandling.toJson())
      put("returnCrops", JsonPrimitive(returnCrops))
      put("processingMode", processingMode.toJson())
    }
  }

  /**
   * Serialises the object that toJson builds, using the default Json instance.
   */
  fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()) = Json.encodeToString<JsonObject>(toJson(config))

  companion object {

    // A missing key falls back to its default. A present key holding the wrong type fails the cast
    // and throws, and JSON that is not an object throws from jsonObject.
    fun fromJson(jsonString: String): MrzScannerConfiguration {
      return MrzScannerConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }

    /**
     * Returns a default instance.
     */
    fun default_(): MrzScannerConfiguration {
      // Same as the no-argument constructor: detection on, incomplete results rejected, no crops,
      // automatic processing mode.
      return MrzScannerConfiguration()
    }
  }
}
