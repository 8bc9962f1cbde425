package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * This is the common configuration part of the barcode scanning configuration.
 *
 */
@Parcelize
data class BarcodeFormatCommonConfiguration(
    /**
     * The regular expression to filter the barcode text.
     * Default is an empty string.
     *
     */
    override var regexFilter: String = "",
    /**
     * Minimum size score of a barcode.
     * Default is `0.0`.
     *
     */
    override var minimumSizeScore: Double = 0.0,
    /**
     * If `true`, an additional quiet zone is added around the image.
     * Default is `false`.
     *
     */
    override var addAdditionalQuietZone: Boolean = false,
    /**
     * Minimum quiet zone size in front and at the tail of a 1D barcode.
     * Default is `6`.
     *
     */
    var minimum1DQuietZoneSize: Int = 6,
    /**
     * Minimum number of frames, e.g. minimum number of live preview images,
     * where the recognition result must be "equal".
     * Default is `1`.
     *
     */
    var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    /**
     * If set to `true`, the check digit is stripped from the barcode text.
     * Default is `false`.
     *
     */
    var stripCheckDigits: Boolean = false,
    /**
     * Minimum length for the barcode texts.
     * Default is `1`.
     *
     */
    var minimumTextLength: Int = 1,
    /**
     * Maximum length for the barcode text.
     * Default is `0`.
     *
     */
    var maximumTextLength: Int = 0,
    /**
     * Validation and parsing of GS1 barcodes.
     * Default is `Gs1Handling.PARSE`.
     *
     */
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
    /**
     * Controls whether strict mode is enabled.
     * Default is `true`.
     *
     */
    var strictMode: Boolean = true,
    /**
     * Confirmation mode for 1D barcodes.
     * Default is [OneDConfirmationMode.THOROUGH].
     *
     */
    var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
    /**
     * Defect profile of the barcodes to be scanned.
     * Default is [BarcodeDefectProfile.GENERIC_AND_THERMAL].
     *
     */
    var barcodeDefectProfile: BarcodeDefectProfile = BarcodeDefectProfile.GENERIC_AND_THERMAL,
    /**
     * Enable this option for searching barcodes on images being blurred.
     * Default is [ConfigState.ENABLE]
     *
     */
    var blurryOneDScanner: ConfigState = ConfigState.ENABLE,
    /**
     * Enable this option for reconstructing partially damaged barcode images.
     * Default is [ConfigState.ENABLE]
     *
     */
    var damagedBarcodeReconstruction: ConfigState = ConfigState.ENABLE,
    /**
     * Expected formats.
     * Also use this property to reduce the number of barcode formats to search for.
     * By default, most of the available barcodes are added.
     *
     */
    var formats: List<BarcodeFormat> =
        listOf(
            BarcodeFormat.AZTEC, BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128, BarcodeFormat.DATA_MATRIX, BarcodeFormat.DATABAR, BarcodeFormat.DATABAR_EXPANDED,
            BarcodeFormat.DATABAR_LIMITED, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
            BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E
        ),
) : BarcodeFormatConfigurationBase(), Parcelable {

    /**
     * Serialized under the "_type" key by toJson, so keep both strings in step.
     */
    override val _type: String = "BarcodeFormatCommonConfiguration"

    // Present keys must hold values of the expected type; missing keys fall back to the defaults.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
        minimumNumberOfRequiredFramesWithEqualRecognitionResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult"))
            (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt()
        else 1,
        stripCheckDigits = if (source.containsKey("stripCheckDigits")) source["stripCheckDigits"] as Boolean else false,
        minimumTextLength = if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 1,
        maximumTextLength = if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
        gs1Handling = if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE,
        strictMode = if (source.containsKey("strictMode")) source["strictMode"] as Boolean else true,
        oneDConfirmationMode = if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String)
        else OneDConfirmationMode.THOROUGH,
        barcodeDefectProfile = if (source.containsKey("barcodeDefectProfile")) BarcodeDefectProfile.fromJson(source["barcodeDefectProfile"] as String)
        else BarcodeDefectProfile.GENERIC_AND_THERMAL,
        blurryOneDScanner = if (source.containsKey("blurryOneDScanner")) ConfigState.fromJson(source["blurryOneDScanner"] as String)
        else ConfigState.ENABLE,
        damagedBarcodeReconstruction = if (source.containsKey("damagedBarcodeReconstruction")) ConfigState.fromJson(source["damagedBarcodeReconstruction"] as String)
        else ConfigState.ENABLE,
        formats = if (source.containsKey("formats")) (source["formats"] as List<Any?>).map { BarcodeFormat.fromJson(it as String) }.toList()
        else listOf(
            BarcodeFormat.AZTEC, BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128, BarcodeFormat.DATA_MATRIX, BarcodeFormat.DATABAR, BarcodeFormat.DATABAR_EXPANDED,
            BarcodeFormat.DATABAR_LIMITED, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
            BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E
        ),
    )

    /**
     * The map constructor casts formats to a List and numbers to Number, so this path relies on
     * toMap yielding those shapes for JSON arrays and numbers.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * copy() is shallow, so formats gets a fresh list and the clone never shares the list instance
     * with this object. The elements themselves are reused.
     */
    override fun clone(): BarcodeFormatCommonConfiguration = copy(formats = formats.map { it })

    /**
     * Every field is written, including ones left at their defaults. The keys match those read by
     * the map constructor, so toJson output can be passed back in to rebuild an equal
     * configuration.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        // This literal must stay identical to the _type property.
        json.put("_type", "BarcodeFormatCommonConfiguration")
        json.put("regexFilter", regexFilter)
        // Written as a Double. The map constructor accepts any Number here, so an integer such as
        // 0 in the input is also read correctly.
        json.put("minimumSizeScore", minimumSizeScore)
        json.put("addAdditionalQuietZone", addAdditionalQuietZone)
        json.put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
        json.put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        json.put("stripCheckDigits", stripCheckDigits)
        json.put("minimumTextLength", minimumTextLength)
        json.put("maximumTextLength", maximumTextLength)
        // Enum-like values are written as strings via toJson and read back with fromJson on a
        // String. The two must remain inverses for round-tripping.
        json.put("gs1Handling", gs1Handling.toJson())
        json.put("strictMode", strictMode)
        json.put("oneDConfirmationMode", oneDConfirmationMode.toJson())
        json.put("barcodeDefectProfile", barcodeDefectProfile.toJson())
        json.put("blurryOneDScanner", blurryOneDScanner.toJson())
        json.put("damagedBarcodeReconstruction", damagedBarcodeReconstruction.toJson())

        // Formats are written in list order. An empty list becomes an empty array, and reading
        // that back gives an empty formats list, not the defaults, because the key is present.
        json.put("formats", JSONArray().apply {
            formats.forEach { put(it.toJson()) }
        })
        return json
    }

    /**
     * default_() gives the same values as calling the constructor with no arguments, for example
     * minimum1DQuietZoneSize 6 and all sixteen listed formats.
     */
    companion object {
        /**
         * Lets Java callers write BarcodeFormatCommonConfiguration.default_() without going
         * through Companion.
         */
        @JvmStatic
        fun default_() = BarcodeFormatCommonConfiguration()
    }
}
