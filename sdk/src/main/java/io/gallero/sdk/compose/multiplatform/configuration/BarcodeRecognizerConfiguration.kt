/*
 * Holds the barcode recognizer settings as mutable properties with defaults, and converts them to
 * and from JSON. A JsonObject is first turned into a map with toMapLiterals and then passed to the
 * map constructor, so both inputs share one parsing path. toJson writes each of the fourteen
 * properties under the same key that the map constructor reads, so its output can be passed back
 * through the JsonObject constructor.
 */
package io.gallero.sdk.compose.multiplatform.configuration

import io.gallero.sdk.compose.multiplatform.utils.toMapLiterals
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The map constructor repeats these defaults in its fallback branches. A change to one default
 * must be made in both places, or an instance built from a map that lacks the key will differ from
 * one built with no arguments.
 */
data class BarcodeRecognizerConfiguration(
    var acceptedDocumentFormats: List<BarcodeDocumentFormat> = emptyList(),
    var barcodesExtensionFilter: BarcodesExtensionFilter = BarcodesExtensionFilter.NO_FILTER,
    var barcodesRegexFilter: String = "",
    var minimumTextLength: Int = 0,
    var maximumTextLength: Int = 0,
    var minimum1DBarcodesQuietZone: Int = 10,
    var stripCheckDigits: Boolean = false,
    var useIATA2OF5Checksum: Boolean = true,
    var useCode11Checksum: Boolean = true,
    var barcodeFormats: List<BarcodeFormat> = emptyList(),
    var msiPlesseyChecksumAlgorithm: MSIPlesseyChecksumAlgorithm = MSIPlesseyChecksumAlgorithm.MOD_10,
    var australiaPostCustomerFormat: AustraliaPostCustomerFormat = AustraliaPostCustomerFormat.ALPHA_NUMERIC,
    var lowPowerMode: Boolean = false,
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
) {
    companion object {

        /**
         * Returns a new instance on each call with every property at its declared default, so
         * callers can change the result without affecting other instances.
         */
        fun default(): BarcodeRecognizerConfiguration {
            return BarcodeRecognizerConfiguration()
        }
    }

    /**
     * A property is read only when its key is present, and a missing key falls back to the same
     * default as the primary constructor. A key that is present but maps to null, or to a value of
     * another type, makes the cast throw instead of falling back. Numbers are accepted as any
     * Number and narrowed with toInt, so 12.7 becomes 12. Each list entry must be a string, and
     * each one is passed separately to the enum's fromJson.
     */
    constructor (source: Map<String, *>) : this(
        acceptedDocumentFormats = if (source.containsKey("acceptedDocumentFormats"))
            (source["acceptedDocumentFormats"] as List<*>).map { BarcodeDocumentFormat.fromJson(it as String) }.toList()
        else
            emptyList(),
        barcodesExtensionFilter = if (source.containsKey("barcodesExtensionFilter"))
            BarcodesExtensionFilter.fromJson(source["barcodesExtensionFilter"] as String)
        else
            BarcodesExtensionFilter.NO_FILTER,
        barcodesRegexFilter = if (source.containsKey("barcodesRegexFilter"))
            source["barcodesRegexFilter"] as String
        else
            "",
        minimumTextLength = if (source.containsKey("minimumTextLength"))
            (source["minimumTextLength"] as Number).toInt()
        else
            0,
        maximumTextLength = if (source.containsKey("maximumTextLength"))
            (source["maximumTextLength"] as Number).toInt()
        else
            0,
        minimum1DBarcodesQuietZone = if (source.containsKey("minimum1DBarcodesQuietZone"))
            (source["minimum1DBarcodesQuietZone"] as Number).toInt()
        else
            10,
        stripCheckDigits = if (source.containsKey("stripCheckDigits"))
            (source["stripCheckDigits"] as Boolean)
        else
            false,
        useIATA2OF5Checksum = if (source.containsKey("useIATA2OF5Checksum"))
            (source["useIATA2OF5Checksum"] as Boolean)
        else
            true,
        useCode11Checksum = if (source.containsKey("useCode11Checksum"))
            (source["useCode11Checksum"] as Boolean)
        else
            true,
        barcodeFormats = if (source.containsKey("barcodeFormats"))
            (source["barcodeFormats"] as List<*>).map { BarcodeFormat.fromJson(it as String) }.toList()
        else
            emptyList(),
        msiPlesseyChecksumAlgorithm = if (source.containsKey("msiPlesseyChecksumAlgorithm"))
            MSIPlesseyChecksumAlgorithm.fromJson(source["msiPlesseyChecksumAlgorithm"] as String)
        else
            MSIPlesseyChecksumAlgorithm.MOD_10,
        australiaPostCustomerFormat = if (source.containsKey("australiaPostCustomerFormat"))
            AustraliaPostCustomerFormat.fromJson(source["australiaPostCustomerFormat"] as String)
        else
            AustraliaPostCustomerFormat.ALPHA_NUMERIC,
        lowPowerMode = if (source.containsKey("lowPowerMode"))
            (source["lowPowerMode"] as Boolean)
        else
            false,
        gs1Handling = if (source.containsKey("gs1Handling"))
            Gs1Handling.fromJson(source["gs1Handling"] as String)
        else
            Gs1Handling.PARSE,
    )

    /**
     * Adds no logic of its own, because all parsing and defaults come from the map constructor.
     */
    constructor(source: JsonObject) : this(source.toMapLiterals()) {}

    /**
     * Every key is written even when its value equals the default, so the output always holds all
     * fourteen keys.
     */
    fun toJson(): JsonObject =
        buildJsonObject {
            // An empty list is written as an empty JSON array rather than left out, and the map
            // constructor reads it back as an empty list.
            put("acceptedDocumentFormats", buildJsonArray {
                acceptedDocumentFormats.forEach { item -> add(item.toJson()) }
            })
            put("barcodesExtensionFilter", barcodesExtensionFilter.toJson())
            put("barcodesRegexFilter", barcodesRegexFilter)
            put("minimumTextLength", minimumTextLength)
            put("maximumTextLength", maximumTextLength)
            put("minimum1DBarcodesQuietZone", minimum1DBarcodesQuietZone)
            put("stripCheckDigits", stripCheckDigits)
            put("useIATA2OF5Checksum", useIATA2OF5Checksum)
            put("useCode11Checksum", useCode11Checksum)
            put("barcodeFormats", buildJsonArray {
                barcodeFormats.forEach { item -> add(item.toJson()) }
            })
            put("msiPlesseyChecksumAlgorithm", msiPlesseyChecksumAlgorithm.toJson())
            put("australiaPostCustomerFormat", australiaPostCustomerFormat.toJson())
            put("lowPowerMode", lowPowerMode)
            put("gs1Handling", gs1Handling.toJson())
        }
}
