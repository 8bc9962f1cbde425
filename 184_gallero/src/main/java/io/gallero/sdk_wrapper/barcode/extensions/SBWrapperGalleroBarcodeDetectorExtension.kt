package io.gallero.sdk_wrapper.barcode.extensions

import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfigBuilder
import io.gallero.sdk.barcode.entity.BarcodeScannerConfigBuilder
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.Gs1Handling
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk_wrapper.barcode.configurations.SBWrapperBarcodesOnImageArguments

import java.util.EnumSet

/**
 * Only non-null wrapper fields are applied. Null fields leave the detector's current native values
 * unchanged.
 */
fun GalleroBarcodeDetector.modifyFromWrapperBarcodeScannerConfig(wrapperConfig: SBWrapperBarcodesOnImageArguments) {
    this.modifyConfig { nativeConfig ->
        wrapperConfig.barcodeFormats?.let { nativeConfig.setBarcodeFormats(it) }
        wrapperConfig.acceptedDocumentFormats?.let {
            nativeConfig.setAcceptedDocumentFormats(
                it
            )
        }
        wrapperConfig.engineMode?.let { nativeConfig.setEngineMode(it) }
        // Inside this block, nativeConfig refers to the additional config and shadows the outer
        // one.
        nativeConfig.modifyAdditionalConfig { nativeConfig ->
            wrapperConfig.minimumTextLength?.let { nativeConfig.setMinimumTextLength(it) }
            wrapperConfig.maximumTextLength?.let { nativeConfig.setMaximumTextLength(it) }
            wrapperConfig.minimum1DBarcodesQuietZone?.let { nativeConfig.setMinimum1DQuietZoneSize(it) }
            wrapperConfig.gs1HandlingMode?.let { nativeConfig.setGs1HandlingMode(it) }
            // The wrapper holds a single algorithm, so it is passed as a one-element set.
            wrapperConfig.msiPlesseyChecksumAlgorithm?.let {
                nativeConfig.setMsiPlesseyChecksumAlgorithms(
                    EnumSet.of(it)
                )
            }
            wrapperConfig.stripCheckDigits?.let { nativeConfig.setStripCheckDigits(it) }
            wrapperConfig.lowPowerMode?.let { nativeConfig.setLowPowerMode(it) }
            wrapperConfig.codeDensity?.let { nativeConfig.setCodeDensity(it) }
        }
    }
}
