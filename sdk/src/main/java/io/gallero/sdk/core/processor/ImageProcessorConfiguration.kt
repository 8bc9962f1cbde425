package io.gallero.sdk.core.processor

/**
 * Configures [ImageProcessor].
 */
object ImageProcessorConfiguration {

    /**
     * Initializes model-based operations.
     * @param modelsFolderPath Path to the folder with models.
     */
    fun initModelBased(modelsFolderPath: String) {
        // Returns nothing, so a bad folder path is not reported to the caller here.
        initModel(modelsFolderPath)
    }

    private external fun initModel(modelPath: String)
}
