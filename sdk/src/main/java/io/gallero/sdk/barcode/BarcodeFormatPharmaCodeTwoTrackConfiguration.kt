/*
 * Holds the tuning values for one barcode format and moves them between a parcel, a key-value map
 * or JSONObject, and JSON output. The map constructor fills each field from its key when that key
 * is present, and otherwise from the same default the primary constructor uses. The JSON
 * constructor converts to a map first and then uses the map constructor. toJson writes the type
 * tag and the four fields under the keys the map constructor reads, so its output can be read
 * back.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The configuration for the barcode format PHARMA_CODE_TWO_TRACK.
 */
@Parcelize
data class BarcodeFormatPharmaCodeTwoTrackConfiguration(


        /**
         * Sets the rule for the regex-based barcode filter.
         */
        override var regexFilter: String = "",

        /**
         * Minimum size score. Default value is 0.
         */
        override var minimumSizeScore: Double = 0.0,

        /**
         * Whether to add an additional quiet zone. The default value is false.
         */
        override var addAdditionalQuietZone: Boolean = false,

        /**
         * Minimum value for a PHARMA_CODE_TWO_TRACK barcode. The default value is 364.
         */
        var minimumValue: Int = 364
) : BarcodeFormatFourStateConfigurationBase(), Parcelable {
    /**
     * Excluded from the parcel; since it is a fixed constant, an instance rebuilt from a parcel
     * still gets the same value.
     */
    @IgnoredOnParcel
    override val _type: String = "BarcodeFormatPharmaCodeTwoTrackConfiguration"

    /**
     * Only key presence is checked, so a key that maps to null or to a wrong type fails the cast
     * and throws. Numeric fields accept any Number: for example, an Integer 5 for minimumSizeScore
     * becomes 5.0, and a Double 400.7 for minimumValue is truncated to 400.
     */
    constructor(source: Map<String, Any?>) : this(
            regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
            minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
            addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
            minimumValue = if (source.containsKey("minimumValue")) (source["minimumValue"] as Number).toInt() else 364
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        // Uses the same tag as _type, so a reader of the JSON can tell which configuration class
        // it describes.
        json.put("_type", "BarcodeFormatPharmaCodeTwoTrackConfiguration")

        json.put("regexFilter", regexFilter)
        json.put("minimumSizeScore", minimumSizeScore)
        json.put("addAdditionalQuietZone", addAdditionalQuietZone)
        json.put("minimumValue", minimumValue)

        return json
    }

    companion object {
        @JvmStatic
        fun default(): BarcodeFormatPharmaCodeTwoTrackConfiguration = BarcodeFormatPharmaCodeTwoTrackConfiguration()
    }

    /**
     * Builds a new instance from the current field values, so later changes to the copy's var
     * fields leave this object unchanged.
     */
    override fun clone(): BarcodeFormatPharmaCodeTwoTrackConfiguration =
            BarcodeFormatPharmaCodeTwoTrackConfiguration(
                    regexFilter = regexFilter,
                    minimumSizeScore = minimumSizeScore,
                    addAdditionalQuietZone = addAdditionalQuietZone,
                    minimumValue = minimumValue
            )
}
