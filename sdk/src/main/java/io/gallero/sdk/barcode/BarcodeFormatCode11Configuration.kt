/*
 * Holds the settings for Code 11 one-dimensional barcode recognition and converts them between a
 * parcelable Kotlin object, a string-keyed map and a JSON object. The JSON constructor turns its
 * input into a map and passes it to the map constructor. That constructor fills each absent key
 * with the same default as the primary constructor. toJson writes every field back under the same
 * key, plus a "_type" tag, and clone copies all ten fields into a new instance.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Parcelize builds the Parcel code from the ten primary-constructor properties, so a new setting
 * is parcelled only if it is added there.
 */
@Parcelize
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
    var useCheckDigits: Boolean = true
) : BarcodeFormatOneDConfigurationBase(), Parcelable

{
    // Arguments are passed by position, so their order must match the primary constructor; a new
    // field must go in at the same position or values shift into the wrong parameters.
    override fun clone(): BarcodeFormatCode11Configuration {
        return BarcodeFormatCode11Configuration(regexFilter, minimumSizeScore, addAdditionalQuietZone,
            minimum1DQuietZoneSize, minimumNumberOfRequiredFramesWithEqualRecognitionResult, oneDConfirmationMode, stripCheckDigits,
            minimumTextLength, maximumTextLength, useCheckDigits)
    }

    // The tag is left out of the Parcel and set again as a constant on each instance; toJson
    // writes its own literal, so both strings must change together.
    @IgnoredOnParcel
    override val _type = "BarcodeFormatCode11Configuration"

    // containsKey tests presence only, so a key mapped to null or to a value of the wrong type
    // makes its cast throw; numeric keys accept any Number, and toInt truncates, so 7.9 becomes 7.
    constructor(source: Map<String, Any?>) : this(
        regexFilter =                        if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore =                   if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone =             if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        minimum1DQuietZoneSize =             if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
        minimumNumberOfRequiredFramesWithEqualRecognitionResult =
            if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult"))
                (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
        oneDConfirmationMode =               if (source.containsKey("oneDConfirmationMode"))
                OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
        stripCheckDigits =                   if (source.containsKey("stripCheckDigits")) source["stripCheckDigits"] as Boolean else false,
        minimumTextLength =                  if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 1,
        maximumTextLength =                  if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
        useCheckDigits =                     if (source.containsKey("useCheckDigits")) source["useCheckDigits"] as Boolean else true
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", "BarcodeFormatCode11Configuration")
        json.put("regexFilter", regexFilter)
        json.put("minimumSizeScore", minimumSizeScore)
        json.put("addAdditionalQuietZone", addAdditionalQuietZone)
        json.put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
        json.put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        // The enum is written with its own toJson and read back with fromJson in the map
        // constructor, so the two must agree.
        json.put("oneDConfirmationMode", oneDConfirmationMode.toJson())
        json.put("stripCheckDigits", stripCheckDigits)
        json.put("minimumTextLength", minimumTextLength)
        json.put("maximumTextLength", maximumTextLength)
        json.put("useCheckDigits", useCheckDigits)
        return json
    }

    companion object {

        /**
         * JvmStatic lets Java call default() without going through Companion; the result holds
         * every constructor default, such as a quiet zone of 6.
         */
        @JvmStatic
        fun default(): BarcodeFormatCode11Configuration {
            return BarcodeFormatCode11Configuration()
        }
    }
}
