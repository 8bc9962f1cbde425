/*
 * Builds and adjusts barcode scanner configurations from library defaults. Each path swaps the
 * list of format configurations for a single common configuration whose formats are the ones
 * requested.
 */
package io.gallero.sdk.barcode

fun BarcodeScannerConfiguration.Companion.create(
    barcodeFormats: List<BarcodeFormat> =
        BarcodeFormatCommonConfiguration.default().formats,
    extractedDocumentFormats: List<BarcodeDocumentFormat> =
        BarcodeScannerConfiguration.default().extractedDocumentFormats,
    onlyAcceptDocuments: Boolean = BarcodeScannerConfiguration.default().onlyAcceptDocuments
): BarcodeScannerConfiguration = BarcodeScannerConfiguration.default().apply {
    // Any format configurations already in the defaults are replaced, so only this one common
    // entry remains.
    this.barcodeFormatConfigurations = listOf(
        BarcodeFormatCommonConfiguration.default().copy(formats = barcodeFormats)
    )
    this.extractedDocumentFormats = extractedDocumentFormats
    this.onlyAcceptDocuments = onlyAcceptDocuments
}

/**
 * Changes an existing configuration in place; unlike create, the extracted document formats and
 * the document-only flag are left as they are.
 */
fun BarcodeScannerConfiguration.setBarcodeFormats(
    barcodeFormats: List<BarcodeFormat> =
        BarcodeFormatCommonConfiguration.default().formats
) {
    this.barcodeFormatConfigurations = listOf(
        BarcodeFormatCommonConfiguration.default().copy(formats = barcodeFormats)
    )
}
