/*
 * Reads barcode scanner settings from a JSON map into nullable typed properties, all set once in
 * the constructor. Lists of strings and single strings become SDK enums through the converter
 * extension functions. A checksum algorithm name is wrapped in a one-element set, and the GS1 mode
 * is looked up by its exact enum name.
 */
package io.gallero.sdk.sdk_native_wrapper.models

import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk.barcode.Gs1Handling
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk.sdk_native_wrapper.converters.toSdkBarcodeDocumentFormats
import io.gallero.sdk.sdk_native_wrapper.converters.toSdkBarcodeFormats
import io.gallero.sdk.sdk_native_wrapper.converters.toSdkEngineMode
import io.gallero.sdk.sdk_native_wrapper.converters.toSdkMsiPlesseyChecksumAlgorithm
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWJsonMap
import java.util.EnumSet

/**
 * Parses barcode scanning options from a JSON map. Every property stays null when its key is
 * absent. The code density key has no counterpart in the current scanner and is not read.
 */
class SBNWBarcodeDetectionParameters(jsonMap: Map<String, Any>) {

    /**
     * These are the JSON key names. They can differ from the property names:
     * acceptedBarcodeFormats is read from barcodeFormats.
     */
    object Keys {
        const val acceptedBarcodeFormats = "barcodeFormats"
        const val acceptedDocumentFormats = "acceptedDocumentFormats"
        const val minimumTextLength = "minimumTextLength"
        const val maximumTextLength = "maximumTextLength"
        const val minimum1DBarcodesQuietZone = "minimum1DBarcodesQuietZone"
        const val stripCheckDigits = "stripCheckDigits"
        const val gs1HandlingMode = "gs1HandlingMode"
        const val msiPlesseyChecksumAlgorithm = "msiPlesseyChecksumAlgorithm"
        const val engineMode = "engineMode"


        const val shouldSaveCameraPreviewFrame = "shouldSaveCameraPreviewFrame"
        const val lowPowerMode = "lowPowerMode"
        const val decodeStacks1D = "decodeStacks1D"
        const val codeDensity = "codeDensity"
    }

    var acceptedBarcodeFormats: List<BarcodeFormat>? = null
    var acceptedDocumentFormats: List<BarcodeDocumentFormat>? = null
    var minimumTextLength: Int? = null
    var maximumTextLength: Int? = null
    var minimum1DBarcodesQuietZone: Int? = null
    var stripCheckDigits: Boolean? = null
    /**
     * Holds at most one algorithm, because the JSON gives a single string under
     * msiPlesseyChecksumAlgorithm.
     */
    var msiPlesseyChecksumAlgorithms: EnumSet<MsiPlesseyChecksumAlgorithm>? = null
    var engineMode: BarcodeScannerEngineMode? = null
    var shouldSaveCameraPreviewFrame: Boolean? = null
    var lowPowerMode: Boolean? = null
    var decodeStacks1D: Int? = null
    var gs1HandlingMode: Gs1Handling? = null

    init {
        // Every value below is read through this wrapper's typed getters, which give null for an
        // absent key.
        val map = SBNWJsonMap(jsonMap)

        acceptedBarcodeFormats = map.getStrings(Keys.acceptedBarcodeFormats)?.toSdkBarcodeFormats()
        acceptedDocumentFormats = map.getStrings(Keys.acceptedDocumentFormats)?.toSdkBarcodeDocumentFormats()
        minimumTextLength = map.getNumberAsInt(Keys.minimumTextLength)
        maximumTextLength = map.getNumberAsInt(Keys.maximumTextLength)
        minimum1DBarcodesQuietZone = map.getNumberAsInt(Keys.minimum1DBarcodesQuietZone)
        stripCheckDigits = map.getBoolean(Keys.stripCheckDigits)
        // If the string does not convert to an algorithm, the property stays null instead of
        // holding an empty set.
        msiPlesseyChecksumAlgorithms = map.getString(Keys.msiPlesseyChecksumAlgorithm)?.let{ it.toSdkMsiPlesseyChecksumAlgorithm()?.toEnumSet()}
        engineMode = map.getString(Keys.engineMode)?.let { it.toSdkEngineMode() }
        shouldSaveCameraPreviewFrame = map.getBoolean(Keys.shouldSaveCameraPreviewFrame)
        lowPowerMode = map.getBoolean(Keys.lowPowerMode)
        decodeStacks1D = map.getNumberAsInt(Keys.decodeStacks1D)
        // valueOf needs the exact constant name. Any other string throws IllegalArgumentException
        // and the constructor fails.
        gs1HandlingMode = map.getString(Keys.gs1HandlingMode)?.let { Gs1Handling.valueOf(it)}
    }

    /**
     * Starts from an empty set and adds the receiver, so the result holds exactly that one
     * constant.
     */
    private fun MsiPlesseyChecksumAlgorithm.toEnumSet() : EnumSet<MsiPlesseyChecksumAlgorithm> {
        val set = EnumSet.noneOf(MsiPlesseyChecksumAlgorithm::class.java)
        set.add(this)
        return set
    }
}
