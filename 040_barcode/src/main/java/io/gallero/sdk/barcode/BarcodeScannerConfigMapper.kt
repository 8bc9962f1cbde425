/*
 * Converts the SDK scanner config into the core engine config by passing its fields positionally
 * and mapping formats and enums to their core values.
 */
package io.gallero.sdk.barcode

import io.gallero.barcodescanner.model.BarcodeScannerConfig as CoreBarcodeScannerConfig
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeScannerConfig
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.barcode.entity.toCore

fun BarcodeScannerConfig.toCore(): CoreBarcodeScannerConfig = CoreBarcodeScannerConfig(
    barcodeFormats.map(BarcodeFormat::toCore),
    engineMode.coreEngineMode,
    additionalConfig.minimumTextLength,
    additionalConfig.maximumTextLength,
    additionalConfig.minimum1DQuietZoneSize,
    additionalConfig.gs1Handling.value,
    additionalConfig.msiPlesseyChecksumAlgorithms
        .map(MSIPlesseyChecksumAlgorithm::value)
        .reduce { acc, flag -> acc or flag },
    additionalConfig.stripCheckDigits,
    additionalConfig.lowPowerMode,
    additionalConfig.useIata2Of5Checksum,
    additionalConfig.useCode11Checksum,
    additionalConfig.australiaPostCustomerFormat.value,
    additionalConfig.addAdditionalQuietZone
)
