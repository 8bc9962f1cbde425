/*
 * Holds the settings for GS1 composite barcodes and moves them between Kotlin, parcels and JSON.
 * The map constructor reads each known key and falls back to a default when the key is absent. The
 * JSONObject constructor turns JSON into a map with toMap, then passes it to the map constructor.
 * toJson writes the same key names, plus a _type tag.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class BarcodeFormatGs1CompositeConfiguration (
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    var minimum1DQuietZoneSize: Int = 6,
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
    var strictMode: Boolean = true,
) : BarcodeFormatConfigurationBase(), Parcelable {

    /**
     * Every instance has the same _type value, so it is not stored in the parcel.
     */
    @IgnoredOnParcel
    override val _type = "BarcodeFormatGS1CompositeConfiguration"

    // Missing keys fall back to the same defaults as the primary constructor.
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
        gs1Handling = if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE,
        strictMode = if (source.containsKey("strictMode")) source["strictMode"] as Boolean else true,
    )

    companion object {
        // This lets Java callers write BarcodeFormatGs1CompositeConfiguration.default_() without
        // going through Companion.
        @JvmStatic
        fun default_(): BarcodeFormatGs1CompositeConfiguration = BarcodeFormatGs1CompositeConfiguration()
    }

    /**
     * This builds a new instance from the current field values, so later changes to the original
     * do not affect the copy.
     */
    override fun clone() = BarcodeFormatGs1CompositeConfiguration(
        regexFilter = regexFilter,
        minimumSizeScore = minimumSizeScore,
        addAdditionalQuietZone = addAdditionalQuietZone,
        minimum1DQuietZoneSize = minimum1DQuietZoneSize,
        gs1Handling = gs1Handling,
        strictMode = strictMode,
    )

    /**
     * Because the JSON goes through toMap, a number such as 6 or 6.0 is read through Number and
     * becomes the expected Int or Double.
     */
    internal constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val result = JSONObject()
        result.put("_type", _type)
        result.apply {
            put("regexFilter", regexFilter)
            put("minimumSizeScore", minimumSizeScore)
            put("addAdditionalQuietZone", addAdditionalQuietZone)
            put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
            // gs1Handling is written with its own toJson, and the map constructor reads that key
            // back as a String through Gs1Handling.fromJson.
            put("gs1Handling", gs1Handling.toJson())
        }
        result.put("strictMode", strictMode)
        return result
    }
}
