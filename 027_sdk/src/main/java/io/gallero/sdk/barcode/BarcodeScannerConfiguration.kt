package io.gallero.sdk.barcode

/**
 * Helper function to create BarcodeScannerConfiguration
 *
 * @param barcodeFormats [BarcodeFormat] Filter along with barcode formats.
 * @param extractedDocumentFormats Defines the document formats that should be parsable.
 * @param onlyAcceptDocuments If true, only barcodes along with a parsable document format will be accepted by the scanner.
 */
fun BarcodeScannerConfiguration.Companion.create(
        barcodeFormats: List<BarcodeFormat> = BarcodeFormatCommonConfiguration.default().formats,
        extractedDocumentFormats: List<BarcodeDocumentFormat> = BarcodeScannerConfiguration.default().extractedDocumentFormats,
        onlyAcceptDocuments: Boolean = BarcodeScannerConfiguration.default().onlyAcceptDocuments
): BarcodeScannerConfiguration {

    val default = BarcodeScannerConfiguration.default()
    // Replaces every default format configuration with a single common one holding barcodeFormats.
    // All other default settings are kept. Each default argument calls default() separately.
    default.barcodeFormatConfigurations = listOf(BarcodeFormatCommonConfiguration.default().copy(formats = barcodeFormats))
    default.extractedDocumentFormats = extractedDocumentFormats
    default.onlyAcceptDocuments = onlyAcceptDocuments
    return default
}

/**
 * Helper function to update BarcodeFormat Configuration
 *
 * @param barcodeFormats List of [BarcodeFormat]
 */
fun BarcodeScannerConfiguration.setBarcodeFormats(
        barcodeFormats: List<BarcodeFormat> = BarcodeFormatCommonConfiguration.default().formats
) {
    // Overwrites any existing format configurations, including per-format ones, with one common
    // configuration.
    this.barcodeFormatConfigurations = listOf(
            BarcodeFormatCommonConfiguration.default().copy(formats = barcodeFormats)
    )
}
