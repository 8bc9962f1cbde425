/*
 * Holds the settings for MaxiCode, a two-dimensional format: regex filter, minimum size score,
 * quiet-zone flag and a fallback character encoding. It moves them between maps, JSONObjects,
 * parcels and JSON. The JSON constructor flattens its input with toMap and passes the result to
 * the map constructor. toJson writes the same keys plus a _type tag, so its output can be read
 * back through the JSON constructor.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Configuration for the MaxiCode barcode format.
 */

@Parcelize
data class BarcodeFormatMaxiCodeConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var fallbackEncoding: CharacterEncoding = CharacterEncoding.UNKNOWN,

    ) : BarcodeFormatTwoDConfigurationBase(), Parcelable {

    /**
     * A missing key falls back to the primary-constructor default, but a key that is present with
     * null or a mismatched type throws on the cast. The encoding arrives as a string, and
     * CharacterEncoding.fromJson turns it into an enum value.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        if (source.containsKey("fallbackEncoding")) CharacterEncoding.fromJson(source["fallbackEncoding"] as String) else CharacterEncoding.UNKNOWN,
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject().apply {
            put("_type", "BarcodeFormatMaxiCodeConfiguration")
            put("regexFilter", regexFilter)
            put("minimumSizeScore", minimumSizeScore)
            put("addAdditionalQuietZone", addAdditionalQuietZone)
        }
        // The encoding is written with toJson, the counterpart of the fromJson call that reads it
        // in the map constructor.
        json.put("fallbackEncoding", fallbackEncoding.toJson())
        return json
    }

    @IgnoredOnParcel
    override val _type = "BarcodeFormatMaxiCodeConfiguration"


    companion object {

        @JvmStatic
        fun default_(): BarcodeFormatMaxiCodeConfiguration {
            return BarcodeFormatMaxiCodeConfiguration()
        }
    }

    public override fun clone(): BarcodeFormatMaxiCodeConfiguration {
        return BarcodeFormatMaxiCodeConfiguration(
            regexFilter,
            minimumSizeScore,
            addAdditionalQuietZone,
            fallbackEncoding,
        )
    }
}
