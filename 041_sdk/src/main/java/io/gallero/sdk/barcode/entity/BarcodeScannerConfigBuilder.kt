/*
 * Builds a BarcodeScannerConfig through chained calls: each setter replaces the held config with a
 * copy that changes one field, then returns this builder through apply. modifyAdditionalConfig
 * edits the nested additional config with its own builder and stores the result. build is visible
 * only inside the module and returns the config as the last call left it.
 */
package io.gallero.sdk.barcode.entity

class BarcodeScannerConfigBuilder(private var config: BarcodeScannerConfig) {

    fun setBarcodeFormats(barcodeFormats: List<BarcodeFormat>): BarcodeScannerConfigBuilder = apply {
        config = config.copy(barcodeFormats = barcodeFormats)
    }

    fun setAcceptedDocumentFormats(
        acceptedDocumentFormats: List<BarcodeDocumentFormat>,
    ): BarcodeScannerConfigBuilder = apply {
        config = config.copy(acceptedDocumentFormats = acceptedDocumentFormats)
    }

    fun setEngineMode(engineMode: EngineMode): BarcodeScannerConfigBuilder = apply {
        config = config.copy(engineMode = engineMode)
    }

    fun setSaveCameraPreviewFrame(saveCameraPreviewFrame: Boolean): BarcodeScannerConfigBuilder = apply {
        config = config.copy(saveCameraPreviewFrame = saveCameraPreviewFrame)
    }

    fun setAdditionalConfig(additionalConfig: BarcodeScannerAdditionalConfig): BarcodeScannerConfigBuilder = apply {
        config = config.copy(additionalConfig = additionalConfig)
    }

    fun modifyAdditionalConfig(builderFunc: BarcodeScannerAdditionalConfigBuilder.() -> Unit): BarcodeScannerConfigBuilder = apply {
        // Create a new builder, apply lambda, then make a config out of it.
        val newBuilder = BarcodeScannerAdditionalConfigBuilder(config.additionalConfig)
        // The nested builder starts from the current additional config, so any field the lambda
        // does not set keeps its existing value.
        builderFunc(newBuilder)
        setAdditionalConfig(newBuilder.build())
    }

    internal fun build(): BarcodeScannerConfig = config
}
