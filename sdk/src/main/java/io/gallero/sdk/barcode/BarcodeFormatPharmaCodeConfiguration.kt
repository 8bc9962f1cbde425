/*
 * Holds the settings for scanning Pharmacode and converts them to and from a key-value form. The
 * map constructor reads each key and falls back to the primary constructor's default when the key
 * is absent. The JSONObject constructor converts to a map first and then delegates to the map
 * constructor. toJson writes the same keys back, so its output can be read in again. _type is a
 * per-class constant that is kept out of the parcel.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Pharmacode (one track) configuration: named by BarcodeFormatConfigurationBase and
 * BarcodeFormatOneDConfigurationBase, with the fields of the multiplatform copy.
 */
@Parcelize
data class BarcodeFormatPharmaCodeConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var minimum1DQuietZoneSize: Int = 6,
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
    var minimumValue: Int = 16,
    var allowNarrowBarsOnly: Boolean = false,
    var allowWideBarsOnly: Boolean = false
) : BarcodeFormatOneDConfigurationBase(), Parcelable {

    /**
     * Declared outside the primary constructor, so it is not parceled; every instance, including
     * an unparceled one, gets this constant again.
     */
    @IgnoredOnParcel
    override val _type = "BarcodeFormatPharmaCodeConfiguration"

    /**
     * A present key holding null or the wrong type fails its cast and throws. Numbers are read
     * through Number and toInt truncates them, so a minimumValue of 16.9 becomes 16.
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
        minimumNumberOfRequiredFramesWithEqualRecognitionResult =
            if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult"))
                (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
        oneDConfirmationMode = if (source.containsKey("oneDConfirmationMode"))
            OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
        minimumValue = if (source.containsKey("minimumValue")) (source["minimumValue"] as Number).toInt() else 16,
        allowNarrowBarsOnly = if (source.containsKey("allowNarrowBarsOnly")) source["allowNarrowBarsOnly"] as Boolean else false,
        allowWideBarsOnly = if (source.containsKey("allowWideBarsOnly")) source["allowWideBarsOnly"] as Boolean else false
    )

    /**
     * Delegates to the map constructor, so the same defaults and cast rules apply.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * copy() builds a new instance from the constructor values, so reassigning a var on the clone
     * leaves this object unchanged.
     */
    override fun clone(): BarcodeFormatPharmaCodeConfiguration = copy()

    /**
     * Each key must match one the map constructor reads for a round trip to work; that constructor
     * ignores "_type".
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", "BarcodeFormatPharmaCodeConfiguration")
        json.put("regexFilter", regexFilter)
        json.put("minimumSizeScore", minimumSizeScore)
        json.put("addAdditionalQuietZone", addAdditionalQuietZone)
        json.put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
        json.put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        // Written through toJson() so the map constructor can read it back with fromJson.
        json.put("oneDConfirmationMode", oneDConfirmationMode.toJson())
        json.put("minimumValue", minimumValue)
        json.put("allowNarrowBarsOnly", allowNarrowBarsOnly)
        json.put("allowWideBarsOnly", allowWideBarsOnly)
        return json
    }

    companion object {
        @JvmStatic
        fun default(): BarcodeFormatPharmaCodeConfiguration = BarcodeFormatPharmaCodeConfiguration()
    }
}
