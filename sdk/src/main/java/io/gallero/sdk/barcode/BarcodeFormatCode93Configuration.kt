/*
 * Holds the settings for reading Code 93 barcodes as a parcelable data class and converts them to
 * and from JSON. Both the map constructor and the JSONObject constructor read each key only when
 * it is present, and fall back to the same defaults as the primary constructor. toJson writes
 * every field under the same key names the map constructor reads, plus a fixed _type tag, so a
 * configuration can be written out and read back. clone gives a separate instance with the same
 * values.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class BarcodeFormatCode93Configuration(
  override var regexFilter: String = "",
  override var minimumSizeScore: Double = 0.0,
  override var addAdditionalQuietZone: Boolean = false,
  override var minimum1DQuietZoneSize: Int = 6,
  override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
  override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
  var stripCheckDigits: Boolean = false,
  var minimumTextLength: Int = 1,
  var maximumTextLength: Int = 0,
  var blurryOneDScanner: ConfigState = ConfigState.ENABLE,

): BarcodeFormatOneDConfigurationBase(), Parcelable {
  /**
   * Kept out of the parcel because it is a constant that the initializer sets again on every
   * instance, including one restored from a parcel.
   */
  @IgnoredOnParcel
  override val _type: String = "BarcodeFormatCode93Configuration"
  /**
   * A key that is present but maps to null, or to a value of the wrong type, makes its cast throw.
   * Numbers go through Number, so an Int, Long or Double in the map is accepted, and a fractional
   * value is truncated: 6.7 for minimum1DQuietZoneSize becomes 6.
   */
  constructor(source: Map<String, Any?>) :
    this(
      regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
      minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
      addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
      minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
      minimumNumberOfRequiredFramesWithEqualRecognitionResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
      oneDConfirmationMode = if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
      stripCheckDigits = if (source.containsKey("stripCheckDigits")) source["stripCheckDigits"] as Boolean else false,
      minimumTextLength = if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 1,
      maximumTextLength = if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
      blurryOneDScanner = if (source.containsKey("blurryOneDScanner")) ConfigState.fromJson(source["blurryOneDScanner"] as String) else ConfigState.ENABLE,

    )

  /**
   * Flattens the JSON into a map first, so JSON input follows the same defaults and casting rules
   * as map input.
   */
  constructor(json: JSONObject) : this(json.toMap())

  companion object {
    // Lets Java callers call default_ as a static method without going through Companion.
    @JvmStatic
    fun default_(): BarcodeFormatCode93Configuration = BarcodeFormatCode93Configuration()

  }


  override fun toJson(config: ToJsonConfiguration): JSONObject {
    val json = JSONObject()
    // Written as a literal string, which here matches the value of the _type field.
    json.put("_type", "BarcodeFormatCode93Configuration")
    json.put("regexFilter", regexFilter)
    json.put("minimumSizeScore", minimumSizeScore)
    json.put("addAdditionalQuietZone", addAdditionalQuietZone)
    json.put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
    json.put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", minimumNumberOfRequiredFramesWithEqualRecognitionResult)
    // The enum-like fields are written through their own toJson, which keeps them in the string
    // form their fromJson reads.
    json.put("oneDConfirmationMode", oneDConfirmationMode.toJson())
    json.put("stripCheckDigits", stripCheckDigits)
    json.put("minimumTextLength", minimumTextLength)
    json.put("maximumTextLength", maximumTextLength)
    json.put("blurryOneDScanner", blurryOneDScanner.toJson())

    return json
  }

  /**
   * Each field is passed explicitly to a new object, so reassigning a var on the clone leaves the
   * original unchanged.
   */
  public override fun clone(): BarcodeFormatCode93Configuration =
    BarcodeFormatCode93Configuration(
      regexFilter = this.regexFilter,
      minimumSizeScore = this.minimumSizeScore,
      addAdditionalQuietZone = this.addAdditionalQuietZone,
      minimum1DQuietZoneSize = this.minimum1DQuietZoneSize,
      minimumNumberOfRequiredFramesWithEqualRecognitionResult = this.minimumNumberOfRequiredFramesWithEqualRecognitionResult,
      oneDConfirmationMode = this.oneDConfirmationMode,
      stripCheckDigits = this.stripCheckDigits,
      minimumTextLength = this.minimumTextLength,
      maximumTextLength = this.maximumTextLength,
      blurryOneDScanner = this.blurryOneDScanner,

    )

}
