/*
 * Holds the settings for the four-state postal barcode formats and converts them to and from JSON.
 * fromJson parses a JSON string, turns it into a key-value map with fromJsonObject, and passes
 * that map to the map constructor. toJson writes every field plus a type tag, and toJsonString
 * encodes that object as text.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class BarcodeFormatCommonFourStateConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    var formats: List<BarcodeFormat> = listOf(BarcodeFormat.AUSTRALIA_POST, BarcodeFormat.JAPAN_POST, BarcodeFormat.ROYAL_MAIL, BarcodeFormat.ROYAL_TNT_POST, BarcodeFormat.USPS_INTELLIGENT_MAIL)
) : BarcodeFormatConfigurationBase() {
  override val _type: String = "BarcodeFormatCommonFourStateConfiguration"
  /**
   * Each key is read only if present, otherwise the primary constructor's default is used; a key
   * that is present but holds null or a value of another type fails its cast. Any Number is
   * accepted for minimumSizeScore, so an Int 1 becomes 1.0, and each formats entry must be a
   * string for BarcodeFormat.fromJson.
   */
  constructor(source: Map<String, Any?>) : this(
    regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
    minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
    addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
    formats = if (source.containsKey("formats")) (source["formats"] as List<Any?>).map { BarcodeFormat.fromJson(it as String) }.toList() else listOf(BarcodeFormat.AUSTRALIA_POST, BarcodeFormat.JAPAN_POST, BarcodeFormat.ROYAL_MAIL, BarcodeFormat.ROYAL_TNT_POST, BarcodeFormat.USPS_INTELLIGENT_MAIL)
  )
  override fun toJson(config: ToJsonConfiguration): JsonObject {
    return buildJsonObject {
      put("_type", JsonPrimitive("BarcodeFormatCommonFourStateConfiguration"))
      put("regexFilter", JsonPrimitive(regexFilter))
      put("minimumSizeScore", JsonPrimitive(minimumSizeScore))
      put("addAdditionalQuietZone", JsonPrimitive(addAdditionalQuietZone))
      // Formats keep their list order, and each entry is encoded by its own toJson.
      put("formats", buildJsonArray {
        formats.forEach { add(it.toJson()) }
      })
    }
  }
  fun toJsonString(config: ToJsonConfiguration): String {
    return Json.encodeToString(JsonObject.serializer(), this.toJson(config))
  }

  companion object {

    fun fromJson(jsonString: String): BarcodeFormatCommonFourStateConfiguration {
      val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
      return BarcodeFormatCommonFourStateConfiguration(fromJsonObject(jsonObject))
    }
    /**
     * Same as calling the primary constructor with no arguments, so all five default formats are
     * enabled.
     */
    fun default(): BarcodeFormatCommonFourStateConfiguration {
      return BarcodeFormatCommonFourStateConfiguration()
    }
  }
}
