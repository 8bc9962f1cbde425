package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Configuration for AUSTRALIA_POST barcode type
 */
@Parcelize
data class BarcodeFormatAustraliaPostConfiguration(

    /**
     * Optional regular expression filter applied to the parsed barcode. Default value is an empty string.
     */
    override var regexFilter: String = "",

    /**
     * Minimum size score used for detecting the barcode. Default value is 0.0.
     */
    override var minimumSizeScore: Double = 0.0,

    /**
     * Configure if to additionally enable a quiet zone around the barcode for detection.
     */
    override var addAdditionalQuietZone: Boolean = false,

    /** AUSTRALIA_POST customer format option */
    @get:JvmName("getAustraliaPostCustomerFormat")
    @set:JvmName("setAustraliaPostCustomerFormat")
    var australiaPostCustomerFormat: AustraliaPostCustomerFormat = AustraliaPostCustomerFormat.ALPHA_NUMERIC) :
    BarcodeFormatFourStateConfigurationBase(), Parcelable {

    /**
     * Each absent key falls back to the same default as the primary constructor. minimumSizeScore
     * accepts any Number, so an Int 1 becomes 1.0.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        if (source.containsKey("australiaPostCustomerFormat")) AustraliaPostCustomerFormat.fromJson(source["australiaPostCustomerFormat"] as String) else AustraliaPostCustomerFormat.ALPHA_NUMERIC)

    constructor(json: JSONObject) : this(json.toMap())

    companion object {
        /**
         * Creates a default configuration.
         */
        @JvmStatic
        fun default() = BarcodeFormatAustraliaPostConfiguration()
    }

    /**
     * Copies all four constructor fields one by one, so a field added to the constructor must be
     * added here as well.
     */
    override fun clone(): BarcodeFormatAustraliaPostConfiguration = BarcodeFormatAustraliaPostConfiguration(
            regexFilter = this.regexFilter,
            minimumSizeScore = this.minimumSizeScore,
            addAdditionalQuietZone = this.addAdditionalQuietZone,
            australiaPostCustomerFormat = this.australiaPostCustomerFormat
    )

    /**
     * Constant type tag kept out of the parcel, since every instance has the same value.
     */
    @IgnoredOnParcel
    override val _type: String = "BarcodeFormatAustraliaPostConfiguration"

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        // Written so a reader of the JSON can tell which configuration subtype to build; the map
        // constructor ignores it.
        json.put("_type", _type)
        json.put("regexFilter", regexFilter)
        json.put("minimumSizeScore", minimumSizeScore)
        json.put("addAdditionalQuietZone", addAdditionalQuietZone)
        // Stored through the enum's toJson; the map constructor reads it back with fromJson.
        json.put("australiaPostCustomerFormat", australiaPostCustomerFormat.toJson())
        return json
    }
}
