/*
 * Holds the settings for DataBar barcode recognition. The object can be passed between Android
 * components as a Parcelable and converted to and from JSON. The map constructor reads each key
 * and uses the parameter default when the key is missing, and the JSONObject constructor converts
 * to a map first. toJson writes every field back under the same keys, tagged with a type name.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class BarcodeFormatDataBarConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var minimum1DQuietZoneSize: Int = 6,
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,

    var minimumTextLength: Int = 1,
    var maximumTextLength: Int = 0,
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE
) : BarcodeFormatOneDConfigurationBase(), Parcelable {

  /**
   * Kept out of the parcel because it is a constant that every instance sets again.
   */
  @IgnoredOnParcel
  override val _type: String = "BarcodeFormatDataBarConfiguration"

  /**
   * Numeric keys are cast through Number, so an Int, Long or Double read from JSON all convert. A
   * key that is present but null or of another type makes its cast throw.
   */
  constructor(source: Map<String, Any?>) : this(
      if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
      if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
      if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
      if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
      if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
      if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,

      if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 1,
      if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
      if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE
  )

  constructor(json: JSONObject) : this(toMap(json))

  /**
   * Enum-like fields are written with their toJson forms, so the map constructor can read them
   * back through fromJson.
   */
  override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().also {
    it.put("_type", "BarcodeFormatDataBarConfiguration")

    it.put("regexFilter", regexFilter)
    it.put("minimumSizeScore", minimumSizeScore)
    it.put("addAdditionalQuietZone", addAdditionalQuietZone)
    it.put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
    it.put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", minimumNumberOfRequiredFramesWithEqualRecognitionResult)
    it.put("oneDConfirmationMode", oneDConfirmationMode.toJson())

    it.put("minimumTextLength", minimumTextLength)
    it.put("maximumTextLength", maximumTextLength)
    it.put("gs1Handling", gs1Handling.toJson())
  }

  /**
   * copy() gives a new instance with the same field values.
   */
  override fun clone() = copy()

  companion object {
    // With JvmStatic, Java can call default() on the class itself without going through Companion.
    @JvmStatic
    fun default() = BarcodeFormatDataBarConfiguration()
  }
}
