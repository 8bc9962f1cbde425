package io.gallero.sdk.kmp

import io.gallero.sdk.kmp.barcode.BarcodeDocumentFormat
import io.gallero.sdk.kmp.barcode.BarcodeDocumentParserResult
import io.gallero.sdk.kmp.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.kmp.barcode.BarcodeScannerResult
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.kmp.utils.Result

/**
 * Gallero Barcode Scanner SDK Entry.
 *
 * Groups the barcode operations: the scanner UI, scanning from an image
 * and parsing of barcode documents.
 *
 * @see BarcodeScannerScreenConfiguration
 * @see BarcodeScannerUiResult
 */
interface GalleroBarcode {

    /**
     * Starts the Barcode Scanner UI.
     *
     * @param configuration Configuration for the scanner screen.
     * @param onResult Called with the result of the scanner. If the scan fails,
     *                 the exception is wrapped in [Result.Failure].
     * @param onCanceled Optional callback invoked when the user cancels the scan.
     *
     * @see BarcodeScannerUiResult
     */
    fun startScanner(
        configuration: BarcodeScannerScreenConfiguration,
        onResult: (Result<BarcodeScannerUiResult>) -> Unit,
        onCanceled: (() -> Unit)? = null,
    )

    /**
     * Performs barcode detection on a provided [image].
     *
     * @param image The input image.
     * @param configuration Barcode Scanner configuration
     * @return Result containing the scan result.
     *
     * @see BarcodeScannerResult
     */
    fun scanFromImage(
        image: ImageRef,
        configuration: BarcodeScannerConfiguration,
    ): Result<BarcodeScannerResult>

    /**
     * Parses Barcode Document format from a [rawText].
     *
     * @param rawText Document raw text.
     * @param acceptedFormats List of possible document formats to use for
     * checking. By default - all formats are checked.
     *
     * @return The parsed barcode document result.
     *
     * @see BarcodeDocumentParserResult
     */
    fun parseDocument(
        rawText: String,
        acceptedFormats: List<BarcodeDocumentFormat>? = null
    ): Result<BarcodeDocumentParserResult>
}
