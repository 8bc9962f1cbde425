/*
 * Holds the Code 128 scanning options as a parcelable data class and converts them to and from
 * JSON. The map constructor reads each key only when it is present and otherwise uses the same
 * defaults as the primary constructor. The JSONObject constructor turns its input into a map and
 * hands it to that path. toJson writes every field under the key the map constructor reads, so its
 * output can be read back into an equal configuration. clone and default build new instances from
 * current values or from the defaults.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class BarcodeFormatCode128Configuration(
  override var regexFilter: String = "",
  override var minimumSizeScore: Double = 0.0,
  override var addAdditionalQuietZone: Boolean = false,
  override var minimum1DQuietZoneSize: Int = 6,
  override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
  override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
  var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
  var minimumTextLength: Int = 1,
  var maximumTextLength: Int = 0,
  var barcodeDefectProfile: BarcodeDefectProfile = BarcodeDefectProfile.GENERIC_AND_THERMAL,
  var blurryOneDScanner: ConfigState = ConfigState.ENABLE,
  var damagedBarcodeReconstruction: ConfigState = ConfigState.ENABLE,
): BarcodeFormatOneDConfigurationBase(), Parcelable {

  /**
   * Excluded from the parcel because the value never varies; an unparceled instance gets it again
   * from this initializer.
   */
  @IgnoredOnParcel
  override val _type: String = "BarcodeFormatCode128Configuration"

  /**
   * A key that is absent falls back to its default. A key that is present with a null or wrongly
   * typed value throws a cast exception instead. Numbers pass through Number, so an integer 1
   * under minimumSizeScore becomes 1.0, and 6.0 under minimum1DQuietZoneSize becomes 6.
   */
  constructor(source: Map<String, Any?>): this(
    if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
    if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
    if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
    if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
    if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
    if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
    if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE,
    if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 1,
    if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
    if (source.containsKey("barcodeDefectProfile")) BarcodeDefectProfile.fromJson(source["barcodeDefectProfile"] as String) else BarcodeDefectProfile.GENERIC_AND_THERMAL,
    if (source.containsKey("blurryOneDScanner")) ConfigState.fromJson(source["blurryOneDScanner"] as String) else ConfigState.ENABLE,
    if (source.containsKey("damagedBarcodeReconstruction")) ConfigState.fromJson(source["damagedBarcodeReconstruction"] as String) else ConfigState.ENABLE,
  )

  constructor(json: JSONObject): this(json.toMap())

  override fun toJson(config: ToJsonConfiguration): JSONObject {
    // The type tag goes in first through the helper. Every field below is then added to the object
    // it returns.
    val result = JsonHelper.singleEntryJson(
            config,
            "config",
            "_type",
            "BarcodeFormatCode128Configuration"
    )

    result.put("regexFilter", this.regexFilter)
    result.put("minimumSizeScore", this.minimumSizeScore)
    result.put("addAdditionalQuietZone", this.addAdditionalQuietZone)
    result.put("minimum1DQuietZoneSize", this.minimum1DQuietZoneSize)
    result.put(
            "minimumNumberOfRequiredFramesWithEqualRecognitionResult",
            this.minimumNumberOfRequiredFramesWithEqualRecognitionResult,
    )
    // The option values are written through their own toJson, so the map constructor can read them
    // back with the matching fromJson.
    result.put("oneDConfirmationMode", this.oneDConfirmationMode.toJson())
    result.put("gs1Handling", this.gs1Handling.toJson())
    result.put("minimumTextLength", this.minimumTextLength)
    result.put("maximumTextLength", this.maximumTextLength)
    result.put("barcodeDefectProfile", this.barcodeDefectProfile.toJson())
    result.put("blurryOneDScanner", this.blurryOneDScanner.toJson())
    result.put("damagedBarcodeReconstruction", this.damagedBarcodeReconstruction.toJson())

    return result
  }

  /**
   * Passes the current field values to a new instance, so a later reassignment of a var on either
   * object leaves the other unchanged.
   */
  override fun clone(): BarcodeFormatCode128Configuration = BarcodeFormatCode128Configuration(
    regexFilter,
    minimumSizeScore,
    addAdditionalQuietZone,
    minimum1DQuietZoneSize,
    minimumNumberOfRequiredFramesWithEqualRecognitionResult,
    oneDConfirmationMode,
    gs1Handling,
    minimumTextLength,
    maximumTextLength,
    barcodeDefectProfile,
    blurryOneDScanner,
    damagedBarcodeReconstruction,
  )

  companion object {
    // Gives the same values as passing an empty map to the map constructor, since every fallback
    // there equals a default here.
    @JvmStatic fun default(): BarcodeFormatCode128Configuration = BarcodeFormatCode128Configuration()
  }
}
