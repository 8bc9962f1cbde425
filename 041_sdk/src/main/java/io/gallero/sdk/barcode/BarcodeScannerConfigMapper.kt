/*
 * Converts the SDK-facing barcode scanner configuration into the core scanner model, mapping each
 * format and passing the additional settings through by position.
 */
package io.gallero.sdk.barcode

import io.gallero.sdk.barcode.entity.BarcodeScannerConfig
import io.gallero.sdk.barcode.entity.toCore

internal fun BarcodeScannerConfig.toCore() : io.gallero.barcodescanner.model.BarcodeScannerConfig {
    // The checksum algorithm values are OR-combined into one flag value; an empty algorithm list
    // makes reduce throw UnsupportedOperationException.
    return io.gallero.barcodescanner.model.BarcodeScannerConfig(
        this.barcodeFormats.map { it.toCore() },
        this.engineMode.coreEngineMode,
        this.additionalConfig.minimumTextLength,
        this.additionalConfig.maximumTextLength,
        this.additionalConfig.minimum1DQuietZoneSize,
        this.additionalConfig.gs1DecodingEnabled,
        this.additionalConfig.msiPlesseyChecksumAlgorithms.map { it.value }.reduce { m1, m2 -> m1 or m2 },
        this.additionalConfig.stripCheckDigits,
    )
}
