package io.gallero.sdk_wrapper.barcode.extensions

import io.gallero.sdk.barcode.BarcodeFormatCommonConfiguration
import io.gallero.sdk.barcode.BarcodeFormatMsiPlesseyConfiguration
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk_wrapper.barcode.configurations.SBWrapperBarcodesOnImageArguments

/**
 * Only non-null wrapper fields are applied. Null fields leave the scanner's current values
 * unchanged. The wrapper's per-scanner settings land on the common format configuration; the
 * MSI Plessey checksum on an MSI Plessey configuration; low power mode picks the low power engine.
 */
fun BarcodeScanner.modifyFromWrapperBarcodeScannerConfig(wrapperConfig: SBWrapperBarcodesOnImageArguments) {
    val nativeConfig = copyCurrentConfiguration()
    val common = nativeConfig.barcodeFormatConfigurations.filterIsInstance<BarcodeFormatCommonConfiguration>().firstOrNull()
        ?: BarcodeFormatCommonConfiguration().also { nativeConfig.barcodeFormatConfigurations += it }
    wrapperConfig.barcodeFormats?.let { common.formats = it }
    wrapperConfig.acceptedDocumentFormats?.let { nativeConfig.extractedDocumentFormats = it }
    wrapperConfig.engineMode?.let { nativeConfig.engineMode = it }
    wrapperConfig.minimumTextLength?.let { common.minimumTextLength = it }
    wrapperConfig.maximumTextLength?.let { common.maximumTextLength = it }
    wrapperConfig.minimum1DBarcodesQuietZone?.let { common.minimum1DQuietZoneSize = it }
    wrapperConfig.gs1HandlingMode?.let { common.gs1Handling = it }
    // The wrapper holds a single algorithm, so it is passed as a one-element list.
    wrapperConfig.msiPlesseyChecksumAlgorithm?.let {
        nativeConfig.barcodeFormatConfigurations =
            nativeConfig.barcodeFormatConfigurations.filterNot { c -> c is BarcodeFormatMsiPlesseyConfiguration } +
                BarcodeFormatMsiPlesseyConfiguration(checksumAlgorithms = listOf(it))
    }
    wrapperConfig.stripCheckDigits?.let { common.stripCheckDigits = it }
    wrapperConfig.lowPowerMode?.let { if (it) nativeConfig.engineMode = BarcodeScannerEngineMode.NEXT_GEN_LOW_POWER }
    setConfiguration(nativeConfig).getOrThrow()
}
