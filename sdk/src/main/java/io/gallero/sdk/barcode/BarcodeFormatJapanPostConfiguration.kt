/*
 * Holds the regex filter, minimum size score and quiet-zone flag for one four-state barcode
 * format, and moves them between maps, JSONObjects, parcels and JSON. The JSON constructor
 * flattens its input with toMap and passes the result to the map constructor. toJson writes the
 * same keys plus a _type tag, so its output can be read back by the JSON constructor.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class BarcodeFormatJapanPostConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,

    ) : BarcodeFormatFourStateConfigurationBase(), Parcelable {

    /**
     * A missing key takes the primary-constructor default, but a key that is present with null or
     * a wrong type throws on the cast. minimumSizeScore accepts any Number, so an Int 1 becomes
     * 1.0.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject().apply {
            put("_type", "BarcodeFormatJapanPostConfiguration")
            put("regexFilter", regexFilter)
            put("minimumSizeScore", minimumSizeScore)
        }
        json.put("addAdditionalQuietZone", addAdditionalQuietZone)
        return json
    }

    @IgnoredOnParcel
    override val _type = "BarcodeFormatJapanPostConfiguration"


    companion object {

        @JvmStatic
        fun default_(): BarcodeFormatJapanPostConfiguration {
            return BarcodeFormatJapanPostConfiguration()
        }
    }

    override public fun clone(): BarcodeFormatJapanPostConfiguration {
        return BarcodeFormatJapanPostConfiguration(
            regexFilter,
            minimumSizeScore,
            addAdditionalQuietZone,
        )
    }
}
