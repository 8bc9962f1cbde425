/*
 * Holds the tuning options for reading Code 2 of 5 style barcodes and moves them between a plain
 * map or JSON object, a Parcel and a new copy. The map constructor parses each known key and falls
 * back to the primary constructor's defaults, and the JSON constructor goes through that same map
 * path. toJson writes the same keys back, plus a _type tag, so its output uses the names the map
 * constructor reads. clone builds a separate instance so callers can change one copy without
 * touching another.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class BarcodeFormatCode2Of5Configuration(
        override var regexFilter: String = "",
        override var minimumSizeScore: Double = 0.0,
        override var addAdditionalQuietZone: Boolean = false,
        override var minimum1DQuietZoneSize: Int = 6,
        override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
        override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
        var stripCheckDigits: Boolean = false,
        var minimumTextLength: Int = 1,
        var maximumTextLength: Int = 0,
        var iata2of5: Boolean = true,
        var code25: Boolean = false,
        var industrial2of5: Boolean = true,
        var useIATA2OF5Checksum: Boolean = true
) : BarcodeFormatOneDConfigurationBase(), Parcelable {

    /**
     * Each key is read only when present, so a partial map keeps the other defaults. Numeric keys
     * accept any Number, so minimumSizeScore given as 1 becomes 1.0 and minimum1DQuietZoneSize
     * given as 6.0 becomes 6. A present key with a value of the wrong type, or with a null value,
     * fails its cast and throws instead of falling back.
     */
    constructor(source: Map<String, Any?>) : this(
            if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
            if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
            if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
            if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
            if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
            if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String)
            else OneDConfirmationMode.THOROUGH,
            if (source.containsKey("stripCheckDigits")) source["stripCheckDigits"] as Boolean else false,
            if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 1,
            if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
            if (source.containsKey("iata2of5")) source["iata2of5"] as Boolean else true,
            if (source.containsKey("code25")) source["code25"] as Boolean else false,
            if (source.containsKey("industrial2of5")) source["industrial2of5"] as Boolean else true,
            if (source.containsKey("useIATA2OF5Checksum")) source["useIATA2OF5Checksum"] as Boolean else true
            )

    /**
     * Parsing follows the map constructor's rules on the map that toMap builds from the JSON
     * object.
     */
    constructor(json: JSONObject) : this(toMap(json))

    /**
     * The value is fixed, so it is left out of the Parcel. toJson writes it under "_type", and the
     * map constructor never reads that key.
     */
    @IgnoredOnParcel
    override val _type = "BarcodeFormatCode2Of5Configuration"

    companion object {

        /**
         * Returns a [BarcodeFormatCode2Of5Configuration] object with default values.
         */
        @JvmStatic
        fun default(): BarcodeFormatCode2Of5Configuration =
                BarcodeFormatCode2Of5Configuration()

    }

    /**
     * The enum is written through its own toJson, which matches the fromJson call that the map
     * constructor uses to read it.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", _type)
        json.run {
            put("regexFilter", regexFilter)
            put("minimumSizeScore", minimumSizeScore)
            put("addAdditionalQuietZone", addAdditionalQuietZone)
            put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
            put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", minimumNumberOfRequiredFramesWithEqualRecognitionResult)
            put("oneDConfirmationMode", oneDConfirmationMode.toJson())
            put("stripCheckDigits", stripCheckDigits)
            put("minimumTextLength", minimumTextLength)
            put("maximumTextLength", maximumTextLength)
            put("iata2of5", iata2of5)
            put("code25", code25)
            put("industrial2of5", industrial2of5)
            put("useIATA2OF5Checksum", useIATA2OF5Checksum)
        }
        return json
    }

    /**
     * All thirteen constructor properties are passed in order. The strings and the enum value are
     * shared with the original, and the remaining properties are primitives, so changing a field
     * on the copy leaves the original unchanged.
     */
    override fun clone(): BarcodeFormatCode2Of5Configuration =
            BarcodeFormatCode2Of5Configuration(
                    regexFilter,
                    minimumSizeScore,
                    addAdditionalQuietZone,
                    minimum1DQuietZoneSize,
                    minimumNumberOfRequiredFramesWithEqualRecognitionResult,
                    oneDConfirmationMode,
                    stripCheckDigits,
                    minimumTextLength,
                    maximumTextLength,
                    iata2of5,
                    code25,
                    industrial2of5,
                    useIATA2OF5Checksum
            )

    /**
     * A value of 0 declares that the Parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

}
