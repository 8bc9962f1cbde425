package io.gallero.sdk.barcode.entity

/**
 * Configuration options for the barcode scanner.
 *
 * @property barcodeFormats configure which barcode formats should be recognized.
 * @property acceptedDocumentFormats if present and non-empty, only accept barcodes that encode text in one of the specified document formats.
 * If list is empty or not present (default), all barcodes will be accepted.
 * @property engineMode configure the underlying engine which is used for scanning and recognizing barcodes.
 * @property saveCameraPreviewFrame if set to true, saves last frame of camera preview for which barcode or machine readable zone was detected. Defaults to false.
 * @property additionalConfig additional configuration for the barcode scanner.
 */
data class BarcodeScannerConfig(
    val barcodeFormats: List<BarcodeFormat> = BarcodeFormat.COMMON_CODES,
    val acceptedDocumentFormats: List<BarcodeDocumentFormat> = emptyList(),
    val engineMode: EngineMode = EngineMode.NextGen,
    val saveCameraPreviewFrame: Boolean = false,
    val additionalConfig: BarcodeScannerAdditionalConfig = BarcodeScannerAdditionalConfig()
)
