/*
 * Holds Micro PDF417 decoder settings and converts them between a key-value map, JSON and a
 * Parcel. A JSONObject is turned into a map and read by the map constructor, where absent keys get
 * the primary constructor's defaults; toJson writes the same keys back, plus a "_type" tag.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class BarcodeFormatMicroPdf417Configuration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var fallbackEncoding: CharacterEncoding = CharacterEncoding.UNKNOWN,
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
    var strictMode: Boolean = true,
) : BarcodeFormatTwoDConfigurationBase(), Parcelable {

    companion object {
        /**
         * Lets Java call default() on the class without going through Companion.
         */
        @JvmStatic
        fun default(): BarcodeFormatMicroPdf417Configuration = BarcodeFormatMicroPdf417Configuration()
    }

    // Keys that are present must hold non-null values of the expected type
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        if (source.containsKey("fallbackEncoding")) CharacterEncoding.fromJson(source["fallbackEncoding"] as String) else CharacterEncoding.UNKNOWN,
        if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE,
        if (source.containsKey("strictMode")) source["strictMode"] as Boolean else true
    )

    /**
     * Because the map is read through a Number cast, an integer score such as 1 becomes 1.0.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Excluded from parcelling; the value is constant, so a rebuilt instance gets it anyway.
     */
    @IgnoredOnParcel
    override val _type: String = "BarcodeFormatMicroPDF417Configuration"
    /**
     * Enum-like fields use toJson, so the map constructor can read them back through fromJson.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", "BarcodeFormatMicroPDF417Configuration")
        put("regexFilter", regexFilter)
        put("minimumSizeScore", minimumSizeScore)
        put("addAdditionalQuietZone", addAdditionalQuietZone)
        put("fallbackEncoding", fallbackEncoding.toJson())
        put("gs1Handling", gs1Handling.toJson())
        put("strictMode", strictMode)
    }

    /**
     * Later assignments to either copy's var fields do not affect the other.
     */
    override fun clone(): BarcodeFormatMicroPdf417Configuration = BarcodeFormatMicroPdf417Configuration(
        regexFilter,
        minimumSizeScore,
        addAdditionalQuietZone,
        fallbackEncoding,
        gs1Handling,
        strictMode
    )
}
