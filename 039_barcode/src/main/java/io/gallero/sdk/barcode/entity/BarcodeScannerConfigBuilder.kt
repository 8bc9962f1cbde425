package io.gallero.sdk.barcode.entity

/**
 * Builder for [BarcodeScannerConfig].
 */
class BarcodeScannerConfigBuilder(
    private var config: BarcodeScannerConfig,
) {

    /**
     * Sets which barcode formats should be recognized.
     *
     * @param barcodeFormats the formats to be scanned.
     *
     * @return the builder for call chaining.
     */
    fun setBarcodeFormats(barcodeFormats: List<BarcodeFormat>): BarcodeScannerConfigBuilder {
        // The list is kept by reference, as in the other list setter, so a mutable list changed
        // after this call also changes the built config.
        this.config = this.config.copy(barcodeFormats = barcodeFormats)
        return this
    }

    /**
     * Sets if present and non-empty, only accept barcodes that encode text in one of the specified document formats.
     * If list is empty or not present (default), all barcodes will be accepted.
     *
     * @param acceptedDocumentFormats list of accepted document formats
     *
     * @return the builder for call chaining.
     */
    fun setAcceptedDocumentFormats(acceptedDocumentFormats: List<BarcodeDocumentFormat>): BarcodeScannerConfigBuilder {
        // An empty list, which is the default, accepts all barcodes rather than none.
        this.config = this.config.copy(acceptedDocumentFormats = acceptedDocumentFormats)
        return this
    }


    /**
     * Sets a Barcode detection engine mode.
     *
     * @param engineMode the barcode scanner engine mode.
     *
     * @return the builder for call chaining.
     */
    fun setEngineMode(engineMode: EngineMode): BarcodeScannerConfigBuilder {
        this.config = this.config.copy(engineMode = engineMode)
        return this
    }

    /**
     * If set to true, saves the camera preview frame for which a barcode was found.
     *
     * @param saveCameraPreviewFrame if set to true, saves the camera preview frame for which a barcode was found.
     *
     * @return the builder for call chaining.
     */
    fun setSaveCameraPreviewFrame(saveCameraPreviewFrame: Boolean): BarcodeScannerConfigBuilder {
        this.config = this.config.copy(saveCameraPreviewFrame = saveCameraPreviewFrame)
        return this
    }

    /**
     * Sets additional configuration for the barcode scanner.
     *
     * @param additionalConfig the additional configuration for the barcode scanner.
     *
     * @return the builder for call chaining.
     */
    fun setAdditionalConfig(additionalConfig: BarcodeScannerAdditionalConfig): BarcodeScannerConfigBuilder {
        this.config = this.config.copy(additionalConfig = additionalConfig)
        return this
    }

    /**
     * Modifies the additional configuration for the barcode scanner through a [BarcodeScannerAdditionalConfigBuilder].
     *
     * @param builderFunc the function applied to the builder of the current additional configuration.
     *
     * @return the builder for call chaining.
     */
    fun modifyAdditionalConfig(builderFunc: BarcodeScannerAdditionalConfigBuilder.() -> Unit): BarcodeScannerConfigBuilder {
        // Starts from the current additional config, so values from an earlier setAdditionalConfig
        // call are kept and the block only overrides what it sets.
        val additionalConfigBuilder = BarcodeScannerAdditionalConfigBuilder(config.additionalConfig)
        builderFunc(additionalConfigBuilder)
        // Stored only after the block returns, so if the block throws, the previous additional
        // config stays. A later setAdditionalConfig call replaces everything done here.
        return setAdditionalConfig(additionalConfigBuilder.build())
    }

    internal fun build(): BarcodeScannerConfig = config
}
