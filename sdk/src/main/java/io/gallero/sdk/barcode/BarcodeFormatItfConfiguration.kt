/*
 * Holds the settings for recognising ITF barcodes and converts them to and from a JSON-style map.
 * The primary constructor's defaults are the baseline, and the map constructor falls back to those
 * same values for any absent key. The JSON constructor feeds that map constructor through toMap.
 * toJson writes back the keys the map constructor reads, with enum fields passed through their own
 * toJson and fromJson. Instances are mutable and parcelable, and clone returns a separate copy
 * whose fields can be changed independently.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class BarcodeFormatItfConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var minimum1DQuietZoneSize: Int = 6,
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
    var minimumTextLength: Int = 1,
    var maximumTextLength: Int = 0,
    var barcodeDefectProfile: BarcodeDefectProfile = BarcodeDefectProfile.GENERIC_AND_THERMAL,
    var blurryOneDScanner: ConfigState = ConfigState.ENABLE
) : BarcodeFormatOneDConfigurationBase(), Parcelable {
    // Type discriminator written into the JSON form; not part of the parcel.
    @IgnoredOnParcel
    override val _type: String = "BarcodeFormatITFConfiguration"

    /**
     * A key that is missing takes the default, but a key that is present with a null or mismatched
     * value makes its cast throw. Numeric fields accept any Number and convert it, so a
     * minimum1DQuietZoneSize of 7.9 becomes 7 through toInt truncation.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("regexFilter")) (source["regexFilter"] as String) else "",
        if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        if (source.containsKey("addAdditionalQuietZone")) (source["addAdditionalQuietZone"] as Boolean) else false,
        if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
        if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
        if (source.containsKey("oneDConfirmationMode")) (OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String)) else OneDConfirmationMode.THOROUGH,
        if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 1,
        if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
        if (source.containsKey("barcodeDefectProfile")) (BarcodeDefectProfile.fromJson(source["barcodeDefectProfile"] as String)) else BarcodeDefectProfile.GENERIC_AND_THERMAL,
        if (source.containsKey("blurryOneDScanner")) (ConfigState.fromJson(source["blurryOneDScanner"] as String)) else ConfigState.ENABLE
    )

    /**
     * Any key that toMap leaves out of the resulting map is filled with its default by the map
     * constructor.
     */
    constructor(json: JSONObject) : this(json.toMap())

    companion object {
        // With @JvmStatic, Java callers can write BarcodeFormatItfConfiguration.default() without
        // going through Companion.
        @JvmStatic
        fun default() = BarcodeFormatItfConfiguration()
    }

    /**
     * The keys written here are the ones the map constructor reads, and "_type" is written first
     * as the type discriminator.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", "BarcodeFormatITFConfiguration")
        put("regexFilter", regexFilter)
        put("minimumSizeScore", minimumSizeScore)
        put("addAdditionalQuietZone", addAdditionalQuietZone)
        put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
        put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        put("oneDConfirmationMode", oneDConfirmationMode.toJson())
        put("minimumTextLength", minimumTextLength)
        put("maximumTextLength", maximumTextLength)
        put("barcodeDefectProfile", barcodeDefectProfile.toJson())
        put("blurryOneDScanner", blurryOneDScanner.toJson())
    }

    /**
     * Each constructor field is copied into a new instance, and _type is set again by that
     * instance's own initialiser, not copied.
     */
    override fun clone(): BarcodeFormatItfConfiguration = BarcodeFormatItfConfiguration(
        regexFilter = this.regexFilter,
        minimumSizeScore = this.minimumSizeScore,
        addAdditionalQuietZone = this.addAdditionalQuietZone,
        minimum1DQuietZoneSize = this.minimum1DQuietZoneSize,
        minimumNumberOfRequiredFramesWithEqualRecognitionResult = this.minimumNumberOfRequiredFramesWithEqualRecognitionResult,
        oneDConfirmationMode = this.oneDConfirmationMode,
        minimumTextLength = this.minimumTextLength,
        maximumTextLength = this.maximumTextLength,
        barcodeDefectProfile = this.barcodeDefectProfile,
        blurryOneDScanner = this.blurryOneDScanner
    )
}
