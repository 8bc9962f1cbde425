/*
 * Holds ten mutable recognition settings, six overriding the one-dimensional base class and four
 * of its own, and converts them between a map, a JsonObject and a JSON string. Text enters through
 * fromJson, which parses it, passes the object to fromJsonObject and feeds the result to the map
 * constructor. Output leaves through toJson, which writes the same keys the map constructor reads,
 * led by a _type tag naming this class.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class BarcodeFormatCode11Configuration(
  override var regexFilter: String = "",
  override var minimumSizeScore: Double = 0.0,
  override var addAdditionalQuietZone: Boolean = false,
  override var minimum1DQuietZoneSize: Int = 6,
  override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
  override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
  var stripCheckDigits: Boolean = false,
  var minimumTextLength: Int = 1,
  var maximumTextLength: Int = 0,
  var checksum: Boolean = true
) : BarcodeFormatOneDConfigurationBase() {

  override val _type: String = "BarcodeFormatCode11Configuration"

  /**
   * A missing key falls back to the same default as the primary constructor. A key that is present
   * but holds null or a value of the wrong type makes the cast throw. Numeric fields accept any
   * Number, so 6.9 for minimum1DQuietZoneSize becomes 6 through toInt().
   */
  constructor(map: Map<String, Any?>) : this(
    regexFilter = if (map.containsKey("regexFilter")) map["regexFilter"] as String else "",
    minimumSizeScore = if (map.containsKey("minimumSizeScore")) (map["minimumSizeScore"] as Number).toDouble() else 0.0,
    addAdditionalQuietZone = if (map.containsKey("addAdditionalQuietZone")) map["addAdditionalQuietZone"] as Boolean else false,
    minimum1DQuietZoneSize = if (map.containsKey("minimum1DQuietZoneSize")) (map["minimum1DQuietZoneSize"] as Number).toInt() else 6,
    minimumNumberOfRequiredFramesWithEqualRecognitionResult = if (map.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (map["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
    oneDConfirmationMode = if (map.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(map["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
    stripCheckDigits = if (map.containsKey("stripCheckDigits")) map["stripCheckDigits"] as Boolean else false,
    minimumTextLength = if (map.containsKey("minimumTextLength")) (map["minimumTextLength"] as Number).toInt() else 1,
    maximumTextLength = if (map.containsKey("maximumTextLength")) (map["maximumTextLength"] as Number).toInt() else 0,
    checksum = if (map.containsKey("checksum")) map["checksum"] as Boolean else true
  )

  /**
   * Every field is written on each call, defaults included. The confirmation mode is encoded by
   * its own toJson rather than wrapped in a JsonPrimitive.
   */
  override fun toJson(config: ToJsonConfiguration) : JsonObject {
    return buildJsonObject {
      put("_type", JsonPrimitive("BarcodeFormatCode11Configuration"))
      put("regexFilter", JsonPrimitive(regexFilter))
      put("minimumSizeScore", JsonPrimitive(minimumSizeScore))
      put("addAdditionalQuietZone", JsonPrimitive(addAdditionalQuietZone))
      put("minimum1DQuietZoneSize", JsonPrimitive(minimum1DQuietZoneSize))
      put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", JsonPrimitive(minimumNumberOfRequiredFramesWithEqualRecognitionResult))
      put("oneDConfirmationMode", oneDConfirmationMode.toJson())
      put("stripCheckDigits", JsonPrimitive(stripCheckDigits))
      put("minimumTextLength", JsonPrimitive(minimumTextLength))
      put("maximumTextLength", JsonPrimitive(maximumTextLength))
      put("checksum", JsonPrimitive(checksum))
    }
  }

  fun toJsonString(config: ToJsonConfiguration): String {
    return Json.encodeToString(toJson(config))
  }

  companion object {

    /**
     * jsonObject throws IllegalArgumentException when the parsed text is valid JSON but not an
     * object, such as an array or a bare number.
     */
    fun fromJson(jsonString: String): BarcodeFormatCode11Configuration {
      return BarcodeFormatCode11Configuration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }

    /**
     * Gives the same values as calling the constructor with no arguments.
     */
    public fun default_() = BarcodeFormatCode11Configuration()
  }
}
