package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class BarcodeFormatCode128Configuration(
  /** Regular expression filter for the barcodes results */
  override var regexFilter: String = "",

  /** Minimum required size score. */
  override var minimumSizeScore: Double = 0.0,

  /** Add additional quiet zone. */
  override var addAdditionalQuietZone: Boolean = false,

  /** Minimum quiet zone size at each side of the 1D barcode (width multiplier). */
  override var minimum1DQuietZoneSize: Int = 6,

  /** Minimum number of required frames with equal recognition result. Defaults to `1`. */
  override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,

  /** Defines the mode how this barcode format will be confirmed to be picked up as the final recognition result. */
  override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,

  /** Specifies the handling of GS1 barcodes. */
  var gs1Handling: Gs1Handling = Gs1Handling.PARSE,

  /** Defines a minimum length of the recognition result text (default is 1). */
  var minimumTextLength: Int = 1,

  /** Defines a maximum length of the recognition result text (default is 0). */
  var maximumTextLength: Int = 0,

  /** Allows to enable/disable the 1D blur scanner (default is true). */
  var enableOneDBlurScanner: Boolean = true
) : BarcodeFormatOneDConfigurationBase() {

  /**
   * Builds from a decoded map. A missing key takes the same default as the primary constructor, so
   * a default changed in one place must also be changed in the other. A key that is present but
   * holds null or a value of the wrong type makes the cast throw. Numbers go through Number, so an
   * integer or a decimal is accepted either way, and toInt truncates (6.9 becomes 6).
   */
  constructor(source: Map<String, Any?>) : this(
    regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
    minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
    addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
    minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
    minimumNumberOfRequiredFramesWithEqualRecognitionResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
    oneDConfirmationMode = if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
    gs1Handling = if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE,
    minimumTextLength = if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 1,
    maximumTextLength = if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
    enableOneDBlurScanner = if (source.containsKey("enableOneDBlurScanner")) source["enableOneDBlurScanner"] as Boolean else true
  )

  override val `_type`: String = "BarcodeFormatCode128Configuration"

  companion object {
    fun fromJson(jsonString: String): BarcodeFormatCode128Configuration {
      // Throws if the text is not valid JSON or its top level is not an object.
      return BarcodeFormatCode128Configuration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
    }

    /**
     * Returns an instance with every field at its declared default.
     */
    fun default_(): BarcodeFormatCode128Configuration {
      return BarcodeFormatCode128Configuration()
    }
  }

  /**
   * Writes every field under the same key the map constructor reads, so the output can be read
   * back into an equal object.
   */
  override fun toJson(config: ToJsonConfiguration): JsonObject {
    return buildJsonObject {
      // Must stay equal to the _type value declared above.
      put("_type", JsonPrimitive("BarcodeFormatCode128Configuration"))
      put("regexFilter", JsonPrimitive(regexFilter))
      put("minimumSizeScore", JsonPrimitive(minimumSizeScore))
      put("addAdditionalQuietZone", JsonPrimitive(addAdditionalQuietZone))
      put("minimum1DQuietZoneSize", JsonPrimitive(minimum1DQuietZoneSize))
      put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", JsonPrimitive(minimumNumberOfRequiredFramesWithEqualRecognitionResult))
      put("oneDConfirmationMode", oneDConfirmationMode.toJson())
      put("gs1Handling", gs1Handling.toJson())
      put("minimumTextLength", JsonPrimitive(minimumTextLength))
      put("maximumTextLength", JsonPrimitive(maximumTextLength))
      put("enableOneDBlurScanner", JsonPrimitive(enableOneDBlurScanner))
    }
  }

  fun toJsonString(config: ToJsonConfiguration): String {
    return Json.encodeToString(JsonObject.serializer(), this.toJson(config))
  }
}
