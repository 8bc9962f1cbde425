/*
 * Holds the settings for the USPS Intelligent Mail four-state barcode format: a regex filter, a
 * minimum size score and an extra quiet zone flag. An instance can come from a JSONObject
 * (converted to a map first), from a map, or from default(). It can be written back with toJson,
 * copied with clone, or sent as a Parcelable. Every creation path falls back to the same defaults:
 * an empty filter, 0.0 and false.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class BarcodeFormatUspsIntelligentMailConfiguration(

    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false
) : BarcodeFormatFourStateConfigurationBase(), Parcelable {
    /**
     * Not written to the parcel, so a restored object gets this constant again from its
     * initializer.
     */
    @IgnoredOnParcel
    override val _type: String = "BarcodeFormatUSPSIntelligentMailConfiguration"

    constructor(json: JSONObject) : this(source = json.toMap())

    /**
     * A missing key falls back to its default, but a key that is present must hold the matching
     * type or the cast fails. Any Number is accepted for the score, so an integer 1 becomes 1.0.
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false
    )

    /**
     * Writes the same key names that the map constructor reads.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", "BarcodeFormatUSPSIntelligentMailConfiguration")
        json.put("regexFilter", regexFilter)
        json.put("minimumSizeScore", minimumSizeScore)
        json.put("addAdditionalQuietZone", addAdditionalQuietZone)
        return json
    }

    public override fun clone(): BarcodeFormatUspsIntelligentMailConfiguration = BarcodeFormatUspsIntelligentMailConfiguration(
        regexFilter,
        minimumSizeScore,
        addAdditionalQuietZone
    )

    companion object {
        // Gives the same values as the no-argument constructor.
        @JvmStatic
        fun default(): BarcodeFormatUspsIntelligentMailConfiguration = BarcodeFormatUspsIntelligentMailConfiguration()
    }
}
