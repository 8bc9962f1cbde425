package io.gallero.sdk.barcode.entity

/**
 *  Barcode scanner configuration.
 *
 *  @property barcodeFormats Barcode formats to scan. In order to improve the scanning speed and accuracy,
 *  restricting the result to specific barcode formats is beneficial in most use cases.
 *  The default value is [BarcodeFormat.COMMON_CODES].
 *  See [BarcodeFormat]
 *
 *  @property engineMode Engine Mode can be configured using this setting.
 *  The default mode is [EngineMode.NextGen].
 *  See [EngineMode].
 *
 *  @property saveCameraPreviewFrame Save last camera preview frame if True
 */
data class BarcodeScannerConfig(

    val barcodeFormats: List<BarcodeFormat> = BarcodeFormat.COMMON_CODES,

    val acceptedDocumentFormats: List<BarcodeDocumentFormat> = emptyList(),

    val engineMode: EngineMode = EngineMode.NextGen,

    val saveCameraPreviewFrame: Boolean = false,

    val additionalConfig: BarcodeScannerAdditionalConfig = BarcodeScannerAdditionalConfig(),
)
