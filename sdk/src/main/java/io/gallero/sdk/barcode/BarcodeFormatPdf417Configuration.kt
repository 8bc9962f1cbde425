/*
 * Holds PDF417 barcode settings and converts them to and from maps, JSON and Android parcels. The
 * map constructor reads each key only when it is present and otherwise uses the same defaults as
 * the primary constructor. The JSONObject constructor turns the object into a map and hands it to
 * the map constructor. toJson adds each field to an object it gets from JsonHelper, and clone
 * copies the current values.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class BarcodeFormatPdf417Configuration(

    override var regexFilter: String = "",

    override var minimumSizeScore: Double = 0.0,

    override var addAdditionalQuietZone: Boolean = false,

    override var fallbackEncoding: CharacterEncoding = CharacterEncoding.UNKNOWN,

    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,

    var strictMode: Boolean = true
) : BarcodeFormatTwoDConfigurationBase(), Parcelable {

    /**
     * Left out of the parcel because every instance sets the same constant on construction.
     */
    @IgnoredOnParcel
    override val _type: String = "BarcodeFormatPDF417Configuration"

    /**
     * A key that is present but holds a value of another type, or null, makes its cast throw
     * instead of falling back. For example, {"minimumSizeScore": 2} gives 2.0 because any Number
     * is accepted.
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilter = source.containsKey("regexFilter").takeIf { it }?.let { source["regexFilter"] as String } ?: "",

        minimumSizeScore = source.containsKey("minimumSizeScore").takeIf { it }
            ?.let { (source["minimumSizeScore"] as Number).toDouble() } ?: 0.0,

        addAdditionalQuietZone = source.containsKey("addAdditionalQuietZone").takeIf { it }
            ?.let { source["addAdditionalQuietZone"] as Boolean } ?: false,

        fallbackEncoding = source.containsKey("fallbackEncoding").takeIf { it }
            ?.let { CharacterEncoding.fromJson(source["fallbackEncoding"] as String) }
            ?: CharacterEncoding.UNKNOWN,

        gs1Handling = source.containsKey("gs1Handling").takeIf { it }
            ?.let { Gs1Handling.fromJson(source["gs1Handling"] as String) }
            ?: Gs1Handling.PARSE,

        strictMode = source.containsKey("strictMode").takeIf { it }
            ?.let { source["strictMode"] as Boolean } ?: true
    )

    constructor(json: JSONObject) : this(
        json.toMap()
    )

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val obj = JsonHelper.singleEntryJson(
            config,
            "config",
            "_type",
            "BarcodeFormatPDF417Configuration"
        )
        obj.apply {
            put("regexFilter", regexFilter)
            put("minimumSizeScore", minimumSizeScore)
            put("addAdditionalQuietZone", addAdditionalQuietZone)
            // Enums are written in their toJson form, which fromJson reads back in the map
            // constructor.
            put("fallbackEncoding", this@BarcodeFormatPdf417Configuration.fallbackEncoding.toJson())

            put("gs1Handling", this@BarcodeFormatPdf417Configuration.gs1Handling.toJson())
            put("strictMode", strictMode)
        }

        return obj
    }

    /**
     * Each var is copied into a new instance, so reassigning a field on one object leaves the
     * other unchanged.
     */
    override fun clone(): BarcodeFormatPdf417Configuration = BarcodeFormatPdf417Configuration(
        regexFilter,
        minimumSizeScore,
        addAdditionalQuietZone,
        fallbackEncoding,
        gs1Handling,
        strictMode
    )

    companion object {

        // @JvmStatic lets Java call default_() on the class itself rather than through Companion.
        @JvmStatic
        fun default_(): BarcodeFormatPdf417Configuration = BarcodeFormatPdf417Configuration()
    }
}
