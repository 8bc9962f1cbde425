package io.gallero.sdk.barcode.entity

/**
 * Configuration for the barcode scanner.
 */
data class BarcodeScannerConfig(
    /**
     * BarcodeFormats that should be recognized.
     */
    val barcodeFormats: List<BarcodeFormat> = BarcodeFormat.COMMON_CODES,

    /**
     * DocumentFormats that should be accepted.
     */
    val acceptedDocumentFormats: List<BarcodeDocumentFormat> = listOf(),

    /**
     * Defines an Engine Modes for barcode scanning.
     */
    val engineMode: EngineMode = EngineMode.NextGen,

    /**
     * If the flag is set to [true], then a barcode scanner will save the Camera Preview Frame, on which the barcode was scanned.
     */
    val saveCameraPreviewFrame: Boolean = false,

    /**
     * Additional barcode scanner configuration.
     */
    val additionalConfig: BarcodeScannerAdditionalConfig = BarcodeScannerAdditionalConfig()
)
