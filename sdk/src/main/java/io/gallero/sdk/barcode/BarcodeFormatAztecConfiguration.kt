package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Parcelize writes only the five primary-constructor properties, so clone, toJson and the map
 * constructor must list the same five fields to stay in step.
 */
@Parcelize
data class BarcodeFormatAztecConfiguration(
    /**
     * Set this property to a valid regular expression pattern to use it as a filter.
     * Only results that exactly match this pattern will be reported.
     */
    override var regexFilter: String = "",
    /**
     * Confidence score threshold a barcode should have to be considered as a potential
     * candidate to be an effective 2D barcode.
     */
    override var minimumSizeScore: Double = 0.0,
    /**
     * Specifies if you are scanning a barcode image smaller than the recommended width.
     */
    override var addAdditionalQuietZone: Boolean = false,
    /**
     * The character encoding used by the scanner to translate bytes or numbers to text.
     */
    override var fallbackEncoding: CharacterEncoding = CharacterEncoding.UNKNOWN,
    /** Determines how barcodes with GS1 application identifiers are parsed and handled. */
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
) : BarcodeFormatTwoDConfigurationBase(), Parcelable {

    /**
     * A fixed tag outside the primary constructor, so it is left out of the parcel.
     */
    @IgnoredOnParcel
    override val _type: String = "BarcodeFormatAztecConfiguration"

    // region Constructors

    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        fallbackEncoding = if (source.containsKey("fallbackEncoding")) CharacterEncoding.fromJson(source["fallbackEncoding"] as String) else CharacterEncoding.UNKNOWN,
        gs1Handling = if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE
    )

    /**
     * Goes through the map constructor, so a missing key takes the same default as the primary
     * constructor, and a present key with a value of the wrong type throws.
     */
    constructor(json: JSONObject) : this(json.toMap())

    // endregion

    override fun clone(): BarcodeFormatAztecConfiguration = BarcodeFormatAztecConfiguration(
        regexFilter = regexFilter,
        minimumSizeScore = minimumSizeScore,
        addAdditionalQuietZone = addAdditionalQuietZone,
        fallbackEncoding = fallbackEncoding,
        gs1Handling = gs1Handling,
    )

    override fun toJson(config: ToJsonConfiguration): JSONObject =
        JSONObject().apply {
            // Same tag as the _type property.
            put("_type", "BarcodeFormatAztecConfiguration")
            put("regexFilter", regexFilter)
            put("minimumSizeScore", minimumSizeScore)
            put("addAdditionalQuietZone", addAdditionalQuietZone)
            // Enums are written with toJson and read back with fromJson in the map constructor.
            put("fallbackEncoding", fallbackEncoding.toJson())
            put("gs1Handling", gs1Handling.toJson())
        }

    companion object {
        /** Use this method to create a new, default object of BarcodeFormatAztecConfiguration */
        @JvmStatic
        fun default(): BarcodeFormatAztecConfiguration = BarcodeFormatAztecConfiguration()
    }
}
