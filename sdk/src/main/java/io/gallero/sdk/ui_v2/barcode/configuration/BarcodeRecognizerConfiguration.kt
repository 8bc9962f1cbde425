package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import kotlinx.parcelize.Parcelize

/**
 * Parcel writing and reading cover only the primary-constructor properties. The secondary
 * constructors play no part.
 */
@Parcelize
@Immutable
data class BarcodeRecognizerConfiguration(
    /**
     * Barcode document formats that are accepted in the barcode result.
     */
    var acceptedDocumentFormats: List<BarcodeDocumentFormat>,
    /**
     * Predefined classes of documents for barcode extension filtering.
     * Barcodes extensions refer to extra data encoded together with the main barcode value.
     * By default, the value is NO_FILTER.
     */
    var barcodesExtensionFilter: BarcodesExtensionFilter,
    /**
     * Allows to set regex filter for barcodes.
     * This filter will remove found results if regex is not matched.
     */
    var barcodesRegexFilter: String,
    /**
     * Set an expected barcode result length for the recognition process.
     * By default, no minimum result length is set.
     */
    var minimumTextLength: Int,
    /**
     * Set an expected barcode result length for the recognition process.
     * By default, no maximum result length is set.
     */
    var maximumTextLength: Int,
    /**
     * Minimum quiet zone of 1D barcodes. By default, it is set to 10.
     */
    var minimum1DBarcodesQuietZone: Int,
    /**
     * Option to strip away check digits at the end of the barcode text, if a barcode symbology
     * is used, which defines appending these digits.
     */
    var stripCheckDigits: Boolean,
    /**
     * Barcode formats to recognize.
     */
    var barcodeFormats: List<BarcodeFormat>,
    /**
     * Controls what plessey checksum will be used. By default, MOD_10.
     */
    var msiPlesseyChecksumAlgorithm: MSIPlesseyChecksumAlgorithm,
    /**
     * Trades recognition speed for lower power usage. Off by default.
     */
    var lowPowerMode: Boolean,
    /**
     * Density of the codes to recognize. By default, LOW.
     */
    var codeDensity: CodeDensity,
    /**
     * Option how to handle GS1 application identifiers. By default, PARSE.
     */
    var gs1Handling: Gs1Handling
) : Parcelable {

    /**
     * Builds from a decoded JSON map. A missing key and an explicit null both fall back to the
     * default named at that key, e.g. quiet zone 10, extension filter NO_FILTER, checksum MOD_10,
     * density LOW, GS1 PARSE, and 0 for both text lengths. A value of the wrong type throws
     * ClassCastException, including any list element that is not a String. Numbers of any kind are
     * accepted and truncated by toInt(), so 12.7 becomes 12.
     */
    constructor(json: Map<String, Any?>) : this(
        acceptedDocumentFormats = (json["acceptedDocumentFormats"] as Iterable<*>?)?.map { BarcodeDocumentFormat.fromJson(it as String) } ?: emptyList(),
        barcodesExtensionFilter = (json["barcodesExtensionFilter"] as String?)?.let { BarcodesExtensionFilter.fromJson(it) } ?: BarcodesExtensionFilter.fromJson("NO_FILTER"),
        barcodesRegexFilter = (json["barcodesRegexFilter"] as String?) ?: "",
        minimumTextLength = (json["minimumTextLength"] as Number?)?.toInt() ?: 0,
        maximumTextLength = (json["maximumTextLength"] as Number?)?.toInt() ?: 0,
        minimum1DBarcodesQuietZone = (json["minimum1DBarcodesQuietZone"] as Number?)?.toInt() ?: 10,
        stripCheckDigits = (json["stripCheckDigits"] as Boolean?) ?: false,
        barcodeFormats = (json["barcodeFormats"] as Iterable<*>?)?.map { BarcodeFormat.fromJson(it as String) } ?: emptyList(),
        msiPlesseyChecksumAlgorithm = (json["msiPlesseyChecksumAlgorithm"] as String?)?.let { MSIPlesseyChecksumAlgorithm.fromJson(it) } ?: MSIPlesseyChecksumAlgorithm.fromJson("MOD_10"),
        lowPowerMode = (json["lowPowerMode"] as Boolean?) ?: false,
        codeDensity = (json["codeDensity"] as String?)?.let { CodeDensity.fromJson(it) } ?: CodeDensity.fromJson("LOW"),
        gs1Handling = (json["gs1Handling"] as String?)?.let { Gs1Handling.fromJson(it) } ?: Gs1Handling.fromJson("PARSE")
    )

    /**
     * Same as an empty JSON map: every field takes its default, and both format lists are empty.
     */
    constructor() : this(emptyMap())
}
