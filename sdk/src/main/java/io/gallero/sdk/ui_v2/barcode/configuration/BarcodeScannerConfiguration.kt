package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.barcode.AustraliaPostCustomerFormat
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.Gs1Handling
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk.barcode.UpcEanExtensionBehavior
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject
import kotlin.jvm.JvmStatic

/**
 * Parcelize builds the Parcelable implementation from the primary constructor's properties only.
 * The JSON and Map constructors play no part in parceling.
 */
@Immutable
@Parcelize
data class BarcodeScannerConfiguration(
    /**
     * List of barcode document formats. An annotation will be extracted as long as the format(s) of interest are added
     * to extractedDocumentFormats, provided they are defined in the set of scanned barcodeFormats
     */
    var extractedDocumentFormats: List<BarcodeDocumentFormat> = listOf(
        BarcodeDocumentFormat.AAMVA,
        BarcodeDocumentFormat.BOARDING_PASS,
        BarcodeDocumentFormat.DE_MEDICAL_PLAN,
        BarcodeDocumentFormat.MEDICAL_CERTIFICATE,
        BarcodeDocumentFormat.ID_CARD_PDF_417,
        BarcodeDocumentFormat.SEPA,
        BarcodeDocumentFormat.SWISS_QR,
        BarcodeDocumentFormat.VCARD,
        BarcodeDocumentFormat.GS1,
        BarcodeDocumentFormat.HIBC
    ),

    /**
     * Defines if only documents should be handled
     */
    var onlyAcceptDocuments: Boolean = false,

    /**
     * The UPC, EAN, and ISBN products always have an extension. A 12-digit UPC code can be scanned as only the 12-digit code, or as the 12-digit code plus a 2- or 5-digit extension code. It used to be the case that a scan using a linear barcode scanner was always of the base or “short form” code even if long barcodes were present but with the latest advancements it is possible to read the entire row of barcodes with the extensions at once as well.
     */
    var extensions: UpcEanExtensionBehavior = UpcEanExtensionBehavior.ALLOW_ANY,

    /**
     * Define regex filter which will be used to filter barcode recognition results.
     * Only results matching this regular expression will be reported. This option is ignored if this field is empty.
     */
    var barcodesRegexFilter: String = "",

    /**
     * Defines minimum barcode size in comparison to image height [0..1]
     * value 0.0 means the barcode size scoring is completely turned off.
     */
    var minimumSizeScore: Double = 0.0,

    /**
     * Defines the minimum text length of barcodes to be scanned.
     * value 0 means the barcode text length is arbitrary.
     */
    var minimumTextLength: Int = 0,

    /**
     * Defines the maximum text length of barcodes to be scanned.
     * value 0 means the barcode text length is arbitrary.
     */
    var maximumTextLength: Int = 0,

    /**
     * Defines the minimum quiet zone width for 1D barcodes to be scanned.
     * Barcodes that do not have empty space before and behind are ignored.
     * value zero means no 1D barcodes are scanned at all.
     */
    var minimum1DBarcodesQuietZone: Int = 10,

    /**
     * Strip check digit from result
     */
    var stripCheckDigits: Boolean = false,

    /**
     * Calculate checksum for IATA 2of5
     */
    var useIATA2OF5Checksum: Boolean = true,

    /**
     * Calculate checksum for Code 11.
     */
    var useCode11Checksum: Boolean = true,

    /**
     * List of barcode formats to be scanned
     */
    var barcodeFormats: List<BarcodeFormat> = listOf(
        BarcodeFormat.AZTEC,
        BarcodeFormat.CODABAR,
        BarcodeFormat.CODE_39,
        BarcodeFormat.CODE_93,
        BarcodeFormat.CODE_128,
        BarcodeFormat.DATA_MATRIX,
        BarcodeFormat.DATABAR,
        BarcodeFormat.DATABAR_EXPANDED,
        BarcodeFormat.DATABAR_LIMITED,
        BarcodeFormat.EAN_13,
        BarcodeFormat.EAN_8,
        BarcodeFormat.ITF,
        BarcodeFormat.MICRO_QR_CODE,
        BarcodeFormat.PDF_417,
        BarcodeFormat.QR_CODE,
        BarcodeFormat.UPC_A,
        BarcodeFormat.UPC_E
    ),

    /**
     * Defines checksum algorithm used to validate 'MSI Plessey' Barcodes.
     */
    var msiPlesseyChecksumAlgorithm: MsiPlesseyChecksumAlgorithm = MsiPlesseyChecksumAlgorithm.MOD_10,


    /**
     * Defines the customer information format for AustralianPost barcodes.
     */
    var australiaPostCustomerFormat: AustraliaPostCustomerFormat = AustraliaPostCustomerFormat.ALPHA_NUMERIC,

    /**
     * If true do not use 'codabar, code93, msi' for 1D.
     */
    var lowPowerMode: Boolean = false,


    /**
     * Defines GS1 handling behavior.
     */
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,

    /**
     * Return a base64 encoded cropped image of each recognized barcode.
     */
    var returnBarcodeImage: Boolean = true
) : Parcelable {
    /**
     * Creates instance from JSON.
     */
    constructor(json: JSONObject) : this(toMap(json))

    // Each key is read only when present, and an absent key falls back to the same value as the
    // primary constructor, so an empty map gives default(). Keep both sets of defaults in step. A
    // key that is present but null fails its cast and does not fall back. Numbers are accepted as
    // any Number, so 1 becomes 1.0 for minimumSizeScore and 10.7 is truncated to 10 for
    // minimum1DBarcodesQuietZone. Booleans must be real Booleans, so the string "true" fails the
    // cast.
    constructor(source: Map<String, Any?>) : this(
        extractedDocumentFormats = if (source.containsKey("extractedDocumentFormats"))
            (source["extractedDocumentFormats"] as List<Any?>).map {
                // Every element must be a String or the cast throws. Order and duplicates are kept
                // as given, and an empty list stays empty instead of taking the default list.
                BarcodeDocumentFormat.fromJson(it as String)
            }.toList()
        else listOf(
            BarcodeDocumentFormat.AAMVA,
            BarcodeDocumentFormat.BOARDING_PASS,
            BarcodeDocumentFormat.DE_MEDICAL_PLAN,
            BarcodeDocumentFormat.MEDICAL_CERTIFICATE,
            BarcodeDocumentFormat.ID_CARD_PDF_417,
            BarcodeDocumentFormat.SEPA,
            BarcodeDocumentFormat.SWISS_QR,
            BarcodeDocumentFormat.VCARD,
            BarcodeDocumentFormat.GS1,
            BarcodeDocumentFormat.HIBC
        ),
        onlyAcceptDocuments = if (source.containsKey("onlyAcceptDocuments"))
            source["onlyAcceptDocuments"] as Boolean
        else false,
        extensions = if (source.containsKey("extensions"))
            UpcEanExtensionBehavior.fromJson(source["extensions"] as String)
        else UpcEanExtensionBehavior.ALLOW_ANY,
        barcodesRegexFilter = if (source.containsKey("barcodesRegexFilter"))
            source["barcodesRegexFilter"] as String
        else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore"))
            (source["minimumSizeScore"] as Number).toDouble()
        else 0.0,
        minimumTextLength = if (source.containsKey("minimumTextLength"))
            (source["minimumTextLength"] as Number).toInt()
        else 0,
        maximumTextLength = if (source.containsKey("maximumTextLength"))
            (source["maximumTextLength"] as Number).toInt()
        else 0,
        minimum1DBarcodesQuietZone = if (source.containsKey("minimum1DBarcodesQuietZone"))
            (source["minimum1DBarcodesQuietZone"] as Number).toInt()
        else 10,
        stripCheckDigits = if (source.containsKey("stripCheckDigits"))
            source["stripCheckDigits"] as Boolean
        else false,
        useIATA2OF5Checksum = if (source.containsKey("useIATA2OF5Checksum"))
            source["useIATA2OF5Checksum"] as Boolean
        else true,
        useCode11Checksum = if (source.containsKey("useCode11Checksum"))
            source["useCode11Checksum"] as Boolean
        else true,
        barcodeFormats = if (source.containsKey("barcodeFormats"))
            (source["barcodeFormats"] as List<Any?>).map { BarcodeFormat.fromJson(it as String) }.toList()
        else listOf(
            BarcodeFormat.AZTEC,
            BarcodeFormat.CODABAR,
            BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128,
            BarcodeFormat.DATA_MATRIX,
            BarcodeFormat.DATABAR,
            BarcodeFormat.DATABAR_EXPANDED,
            BarcodeFormat.DATABAR_LIMITED,
            BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8,
            BarcodeFormat.ITF,
            BarcodeFormat.MICRO_QR_CODE,
            BarcodeFormat.PDF_417,
            BarcodeFormat.QR_CODE,
            BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E
        ),
        msiPlesseyChecksumAlgorithm = if (source.containsKey("msiPlesseyChecksumAlgorithm"))
            MsiPlesseyChecksumAlgorithm.fromJson(source["msiPlesseyChecksumAlgorithm"] as String)
        else MsiPlesseyChecksumAlgorithm.MOD_10,
        australiaPostCustomerFormat = if (source.containsKey("australiaPostCustomerFormat"))
            AustraliaPostCustomerFormat.fromJson(source["australiaPostCustomerFormat"] as String)
        else AustraliaPostCustomerFormat.ALPHA_NUMERIC,
        lowPowerMode = if (source.containsKey("lowPowerMode"))
            source["lowPowerMode"] as Boolean
        else false,
        gs1Handling = if (source.containsKey("gs1Handling"))
            Gs1Handling.fromJson(source["gs1Handling"] as String)
        else Gs1Handling.PARSE,
        returnBarcodeImage = if (source.containsKey("returnBarcodeImage"))
            source["returnBarcodeImage"] as Boolean
        else true,
    )

    /**
     * Creates JSON object from the current instance.
     *
     * @param config JSON serialization options; not applied by this type.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            // Every property is written, including those still at their defaults, so the output
            // reads back through the Map constructor under the same keys. Enum values go out
            // through toJson and come back through the matching fromJson, so both must stay
            // paired.
            put("extractedDocumentFormats", JSONArray().apply { extractedDocumentFormats.forEach { put(it.toJson()) } })
            put("onlyAcceptDocuments", onlyAcceptDocuments)
            put("extensions", extensions.toJson())
            // An empty filter is written as an empty string rather than omitted, and reads back as
            // the empty default.
            put("barcodesRegexFilter", barcodesRegexFilter)
            // org.json's put for a double throws JSONException for NaN or infinite values, so such
            // a minimumSizeScore makes serialization fail.
            put("minimumSizeScore", minimumSizeScore)
            put("minimumTextLength", minimumTextLength)
            put("maximumTextLength", maximumTextLength)
            put("minimum1DBarcodesQuietZone", minimum1DBarcodesQuietZone)
            put("stripCheckDigits", stripCheckDigits)
            put("useIATA2OF5Checksum", useIATA2OF5Checksum)
            put("useCode11Checksum", useCode11Checksum)
            // Formats are written in list order. Reading them back gives an equal list, since the
            // Map constructor keeps order.
            put("barcodeFormats", JSONArray().apply { barcodeFormats.forEach { put(it.toJson()) } })
            put("msiPlesseyChecksumAlgorithm", msiPlesseyChecksumAlgorithm.toJson())
            put("australiaPostCustomerFormat", australiaPostCustomerFormat.toJson())
            put("lowPowerMode", lowPowerMode)
            put("gs1Handling", gs1Handling.toJson())
            put("returnBarcodeImage", returnBarcodeImage)
        }
    // default() builds a new instance on every call. Because every property is a var, a caller
    // changing its copy never affects another caller's.
    companion object{
        /**
         * Lets Java code call BarcodeScannerConfiguration.default() without going through
         * Companion.
         */
        @JvmStatic
        fun default() = BarcodeScannerConfiguration()
    }
    /**
     * Does deep copy within complicated list/map properties and returned cloned instance of current object.
     */
    fun clone(): BarcodeScannerConfiguration = copy(
        extractedDocumentFormats = extractedDocumentFormats.map { it },
        barcodeFormats = barcodeFormats.map { it },
    )
}
