package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Parcelize writes only primary-constructor properties. A new field must go there to survive
 * parcelling.
 */
@Parcelize
data class BarcodeFormatCommonOneDConfiguration(
    /**
     * A regular expression used to only allow results that match the pattern.
     */
    override var regexFilter: String = "",
    /**
     * A minimum size score used to filter out detected 1D codes with a too low size score.
     *
     * This value is applied to codes that use height as the main reference like the postal codes Royal Mail (RM4SCC), KIX, Australia Post 1D and Deutsche Post Leitcode.
     *
     * The size score is defined as a value between 0.0 and 1.0, in relation to the largest barcode candidate found in the image, resulting in 0 excluding but 1 only considering the largest candidate.
     */
    override var minimumSizeScore: Double = 0.0,
    /**
     * This will add areas left and right of the barcode for better detection.
     */
    override var addAdditionalQuietZone: Boolean = false,
    /**
     * 1D Quiet zone in relation to pixel height to consider the barcode valid.
     */
    var minimum1DQuietZoneSize: Int = 6,
    /**
     * The minimum amount of frames required to detect the same information to report the result.
     */
    var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    /**
     * Should strip the check digit.
     */
    var stripCheckDigits: Boolean = false,
    /**
     * This defines the minimum length of the text from the detected code that is required
     * in order to make Detection valid.
     */
    var minimumTextLength: Int = 1,
    /**
     * This defines the maximum length of the text from the detected code that is allowed
     * in order to make Detection valid.
     */
    var maximumTextLength: Int = 0,
    /**
     * Settings for GS1 handling configuration to decide whether to parse
     * or to ignore those types of codes.
     */
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
    /**
     * The setting for 1D barcode confirmation.
     */
    var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
    /**
     * Option to set the expected type of defects in the barcode.
     * Known defects could be handeled better reducing false positives.
     */
    var barcodeDefectProfile: BarcodeDefectProfile = BarcodeDefectProfile.GENERIC_AND_THERMAL,
    /**
     * Activates a dedicated scanning approach for severely blurry barcodes.
     */
    var blurryOneDScanner: ConfigState = ConfigState.ENABLE,
    /**
     * Activates a dedicated scanning approach for severly damaged barcodes.
     * Damaged means missing segments, missing data columns or rows.
     */
    var damagedBarcodeReconstruction: ConfigState = ConfigState.ENABLE,
    /**
     * The barcode formats of this configuration.
     */
    var formats: List<BarcodeFormat> = listOf(
        BarcodeFormat.CODABAR,
        BarcodeFormat.CODE_11,
        BarcodeFormat.CODE_25,
        BarcodeFormat.CODE_32,
        BarcodeFormat.CODE_39,
        BarcodeFormat.CODE_93,
        BarcodeFormat.CODE_128,
        BarcodeFormat.DATABAR,
        BarcodeFormat.DATABAR_EXPANDED,
        BarcodeFormat.DATABAR_LIMITED,
        BarcodeFormat.EAN_8,
        BarcodeFormat.EAN_13,
        BarcodeFormat.IATA_2_OF_5,
        BarcodeFormat.INDUSTRIAL_2_OF_5,
        BarcodeFormat.ITF,
        BarcodeFormat.MSI_PLESSEY,
        BarcodeFormat.PHARMA_CODE,
        BarcodeFormat.PZN_7,
        BarcodeFormat.PZN_8,
        BarcodeFormat.UPC_A,
        BarcodeFormat.UPC_E,
    )
) : BarcodeFormatConfigurationBase(), Parcelable {

    // This is declared in the class body, not the primary constructor, so it is not part of
    // equals, copy or the parcelled state. It is the same constant for every instance.
    override val _type = "BarcodeFormatCommonOneDConfiguration"

    // Each key that is absent falls back to the same default as the primary constructor, so an
    // empty map gives the same result as the no-argument constructor. A key that is present but
    // holds null or the wrong type throws instead of falling back. Numeric fields accept any
    // Number: 7L becomes 7, and 6.9 becomes 6 because toInt truncates. For minimumSizeScore, an
    // integer 1 becomes 1.0.
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) source["minimumSizeScore"]
            .let { (it as Number).toDouble() } else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"]
                as Boolean else false,
        minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) source["minimum1DQuietZoneSize"]
            .let { (it as Number).toInt() } else 6,
        minimumNumberOfRequiredFramesWithEqualRecognitionResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"]
            .let { (it as Number).toInt() } else 1,
        stripCheckDigits = if (source.containsKey("stripCheckDigits")) source["stripCheckDigits"]
                as Boolean else false,
        minimumTextLength = if (source.containsKey("minimumTextLength")) source["minimumTextLength"]
            .let { (it as Number).toInt() } else 1,
        maximumTextLength = if (source.containsKey("maximumTextLength")) source["maximumTextLength"]
            .let { (it as Number).toInt() } else 0,
        gs1Handling = if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE,
        oneDConfirmationMode = if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
        barcodeDefectProfile = if (source.containsKey("barcodeDefectProfile")) BarcodeDefectProfile.fromJson(source["barcodeDefectProfile"] as String) else BarcodeDefectProfile.GENERIC_AND_THERMAL,
        blurryOneDScanner = if (source.containsKey("blurryOneDScanner")) ConfigState.fromJson(source["blurryOneDScanner"] as String) else ConfigState.ENABLE,
        damagedBarcodeReconstruction = if (source.containsKey("damagedBarcodeReconstruction")) ConfigState.fromJson(source["damagedBarcodeReconstruction"] as String) else ConfigState.ENABLE,
        formats = if (source.containsKey("formats")) {
            (source["formats"] as List<Any?>).map {
                // Every element must be a non-null String, or the cast throws. The order of the
                // source list is kept.
                BarcodeFormat.fromJson(it as String)
            }.toList()
        } else {
            // This copy of the default format list must stay identical to the primary constructor
            // default. Otherwise, a map without "formats" would build a different configuration
            // than the no-argument constructor.
            listOf(
                BarcodeFormat.CODABAR,
                BarcodeFormat.CODE_11,
                BarcodeFormat.CODE_25,
                BarcodeFormat.CODE_32,
                BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_93,
                BarcodeFormat.CODE_128,
                BarcodeFormat.DATABAR,
                BarcodeFormat.DATABAR_EXPANDED,
                BarcodeFormat.DATABAR_LIMITED,
                BarcodeFormat.EAN_8,
                BarcodeFormat.EAN_13,
                BarcodeFormat.IATA_2_OF_5,
                BarcodeFormat.INDUSTRIAL_2_OF_5,
                BarcodeFormat.ITF,
                BarcodeFormat.MSI_PLESSEY,
                BarcodeFormat.PHARMA_CODE,
                BarcodeFormat.PZN_7,
                BarcodeFormat.PZN_8,
                BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E,
            )
        },
    )

    // This delegates to the Map constructor, so it uses the same defaults and the same throwing
    // behaviour on present but mistyped values.
    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(
        config: ToJsonConfiguration
    ): JSONObject = JSONObject().apply {
        // This literal must match _type, since both name the same type in serialized form.
        put("_type", "BarcodeFormatCommonOneDConfiguration")
        // Every key written here must match the key the Map constructor reads. Otherwise, a toJson
        // result fed back through the JSONObject constructor would quietly take the default for
        // that field.
        put("regexFilter", this@BarcodeFormatCommonOneDConfiguration.regexFilter)
        put("minimumSizeScore", this@BarcodeFormatCommonOneDConfiguration.minimumSizeScore)
        put("addAdditionalQuietZone", this@BarcodeFormatCommonOneDConfiguration.addAdditionalQuietZone)
        put("minimum1DQuietZoneSize", this@BarcodeFormatCommonOneDConfiguration.minimum1DQuietZoneSize)
        put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", this@BarcodeFormatCommonOneDConfiguration.minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        put("stripCheckDigits", this@BarcodeFormatCommonOneDConfiguration.stripCheckDigits)
        put("minimumTextLength", this@BarcodeFormatCommonOneDConfiguration.minimumTextLength)
        put("maximumTextLength", this@BarcodeFormatCommonOneDConfiguration.maximumTextLength)
        put("gs1Handling", this@BarcodeFormatCommonOneDConfiguration.gs1Handling.toJson())
        put("oneDConfirmationMode", this@BarcodeFormatCommonOneDConfiguration.oneDConfirmationMode.toJson())
        put("barcodeDefectProfile", this@BarcodeFormatCommonOneDConfiguration.barcodeDefectProfile.toJson())
        put("blurryOneDScanner", this@BarcodeFormatCommonOneDConfiguration.blurryOneDScanner.toJson())
        put("damagedBarcodeReconstruction", this@BarcodeFormatCommonOneDConfiguration.damagedBarcodeReconstruction.toJson())
        // Formats are written in list order, so a round trip keeps both their order and any
        // duplicates.
        put( "formats", JSONArray().apply {
            this@BarcodeFormatCommonOneDConfiguration.formats.forEach {
                put( it.toJson() )
            }
        } )
    }

    override fun clone(): BarcodeFormatCommonOneDConfiguration {
        // The arguments are positional, so they must follow the primary constructor's parameter
        // order. Reordering or inserting a parameter would silently shift values between fields of
        // the same type, such as the Int and Boolean fields. The formats list is rebuilt, so the
        // clone does not hold the same list instance.
        return BarcodeFormatCommonOneDConfiguration(this.regexFilter, this.minimumSizeScore, this.addAdditionalQuietZone, this.minimum1DQuietZoneSize, this.minimumNumberOfRequiredFramesWithEqualRecognitionResult, this.stripCheckDigits, this.minimumTextLength, this.maximumTextLength, this.gs1Handling, this.oneDConfirmationMode, this.barcodeDefectProfile, this.blurryOneDScanner, this.damagedBarcodeReconstruction, this.formats.map { it })
    }

    companion object {
        /**
         * This lets Java callers write BarcodeFormatCommonOneDConfiguration.default() without
         * going through Companion.
         */
        @JvmStatic
        fun default(): BarcodeFormatCommonOneDConfiguration = BarcodeFormatCommonOneDConfiguration()
    }

}
