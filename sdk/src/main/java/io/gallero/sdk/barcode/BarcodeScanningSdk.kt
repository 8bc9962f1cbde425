package io.gallero.sdk.barcode

import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.sdk.persistence.BarcodeFileStorage

interface BarcodeScanningSdk {

    /**
     * Creates a BarcodeScanner with a specified configuration.
     *
     * @param configuration The configuration for the BarcodeScanner.
     *
     * @return A Result containing a BarcodeScanner instance on success or an Error on failure.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun createBarcodeScanner(
        configuration: BarcodeScannerConfiguration = BarcodeScannerConfiguration.default()
    ): Result<BarcodeScanner>

    /**
     * Creates a BarcodeDocumentParser for the accepted document formats.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun createBarcodeDocumentParser(
        acceptedFormats: List<BarcodeDocumentFormat> = BarcodeDocumentFormats.all
    ): Result<BarcodeDocumentParser>

    /**
     * Creates a BarcodeFileStorage.
     */
    fun createBarcodeFileStorage(): BarcodeFileStorage
}
