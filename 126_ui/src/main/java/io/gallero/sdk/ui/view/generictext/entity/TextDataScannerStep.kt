package io.gallero.sdk.ui.view.generictext.entity

import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.generictext.TextFilterStrategy
import io.gallero.sdk.ui.camera.FinderAspectRatio

/**
 * This is an entity which is used for building the
 * individual steps that get displayed by the GalleroSdkTextDataScannerFragment.
 */
data class TextDataScannerStep(
    /**
     * This tag can be used to identify this step in the result class.
     */
    val stepTag: String,
    /**
     * The title that gets displayed at the top of the camera view.
     */
    val title: String,
    /**
     * The text to display if the user needs help. In general this
     * should be a hint how the string should look like to be
     * correctly recognized
     */
    val guidanceText: String,
    /**
     * A regex pattern in String representation.
     * If this pattern is presented each step finds its regex pattern
     * text in the complete text, that was recognized in a single image.
     * If the pattern matches the regex pattern it is assumed that the scan of this step was successful.
     */
    val pattern: String? = null,
    /**
     * Boolean value if the recognized String must match the given
     * pattern fully. So if any substring that matches the pattern is sufficient to accept the text or if it must be equal.
     */
    val shouldMatchSubstring: Boolean = false,
    /**
     * An validation callback that provides more advanced ways to validate a piece of text.
     * The recognized text gets fed to this callback in the form of a String and if this callback
     * returns a value larger than or equal 0.0 it is regarded to be a valid result. The return value (the confidence) of
     * this callback is also returned in the result step of this scan step.
     */
    val validationCallback: GenericTextRecognizer.GenericTextValidationCallback? = null,
    /**
     * A [GenericTextRecognizer.CleanRecognitionResultCallback] that can be used to hook into the recognition process and
     * alter the recognized text directly before giving it to the [validationCallback]
     */
    val cleanRecognitionResultCallback: GenericTextRecognizer.CleanRecognitionResultCallback? = null,
    /**
     * The zoom that gets applied to the camera view for the current step if needed.
     * For example if the text to scan is smaller than usual, the zoom can be increased to aid the process.
     */
    val preferredZoom: Float = 1.4f,
    /**
     * The aspect ratio to be used for the document.
     */
    val aspectRatio: FinderAspectRatio = FinderAspectRatio(4.0, 1.0),
    /**
     * The unzoomed finder height can be used if you are inside a zoomed in
     * camera view
     */
    val unzoomedFinderHeight: Float = DEFAULT_FINDER_HEIGHT,
    /**
     * The allowedSymbols are a char set of allowed characters in recognized text.
     * If it is left empty it is ignored.
     * This set is used mainly for the ocr to filter out some results
     */
    val allowedSymbols: Set<Char> = emptySet(),
    /**
     * The [TextFilterStrategy] can be used for the ocr to filter out some results.
     * Default is set to [TextFilterStrategy.Document].
     */
    val textFilterStrategy: TextFilterStrategy = TextFilterStrategy.Document,
    /**
     * The delay in milliseconds after a significant shake has happened before this step does an auto capture.
     * This can be switched off by setting it to a negative number.
     * The default for this is -1.
     */
    val significantShakeDelay: Long = SIGNIFICANT_DELAY_DEFAULT
) {
    /**
     * These constants are the defaults of the constructor parameters above, so a caller can
     * compare a step's value against them to tell whether it was left unset.
     */
    companion object {
        /**
         * Being negative, this default keeps auto capture after a significant shake switched off
         * unless a step sets a delay of zero or more.
         */
        const val SIGNIFICANT_DELAY_DEFAULT = -1L
        /**
         * Negative, so it cannot be mistaken for a height a step actually sets.
         */
        const val DEFAULT_FINDER_HEIGHT = -1f
    }
}
