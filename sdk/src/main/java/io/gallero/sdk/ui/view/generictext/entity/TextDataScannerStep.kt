package io.gallero.sdk.ui.view.generictext.entity

import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.generictext.TextFilterStrategy
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.generictext.configuration.json.JsonTextDataScannerStep
import io.gallero.sdk.ui.view.generictext.configuration.json.toSdk

/**
 * Entity representing a step in the Generic Text Data Scanner step by step flow.
 */
data class TextDataScannerStep(

    /**
     * Unique tag of the step, it will be used to identify the step in [TextDataScannerStepResult].
     */
    val stepTag: String,

    /**
     * Title of the step displayed in the UI.
     */
    val title: String,

    /**
     * Guidance text that will be displayed in the UI.
     */
    val guidanceText: String,

    /**
     * A pattern that must be matched by the recognized text.
     * If the pattern is not set - all text is allowed.
     */
    val pattern: String? = null,

    /**
     * Whether [pattern] should match the entire recognized text or just some substring of it.
     */
    val shouldMatchSubstring: Boolean = false,

    /** Optional validation callback for the recognized text. */
    val validationCallback: GenericTextRecognizer.GenericTextValidationCallback? = null,

    /** Optional callback to clean the raw recognition result by removing unwanted or invalid symbols. */
    val cleanRecognitionResultCallback: GenericTextRecognizer.CleanRecognitionResultCallback? = null,

    val preferredZoom: Float = 1.4f,

    val aspectRatio: AspectRatio = AspectRatio(4.0, 1.0),

    /**
     * Height of the finder in "unzoomed" image coordinates (the camera frame where [preferredZoom] is ignored).
     */
    @Suppress("MemberVisibilityCanBePrivate")
    val unzoomedFinderHeight: Float = DEFAULT_FINDER_HEIGHT,

    /**
     * Allowed symbols for the scanner.
     * Non-allowed symbols will be skipped during recognition, ensuring only symbols matching this set are processed.
     * If this set is empty, any symbol is acceptable.
     */
    val allowedSymbols: Set<Char> = emptySet(),

    /**
     * A strategy of text filtering to extract the final values from the scanned text.
     */
    val textFilterStrategy: TextFilterStrategy = TextFilterStrategy.Document,

    /**
     * Specifies the delay in milliseconds between two significant device shakes.
     * A device shake is considered significant if its intensity exceeds a predefined range.
     * Only significant shakes can restart the scanner, while minor shakes are ignored.
     *  Default value is -1.
     */
    val significantShakeDelay: Long = SIGNIFICANT_DELAY_DEFAULT
) {

    companion object {
        /**
         * Creates a new TextDataScannerStep from JSON config.
         */
        fun fromJson(input: String): TextDataScannerStep {
            val gson = GsonHelper.prepareGson()
            // Malformed JSON makes Gson throw, and nothing here catches it, so the exception
            // reaches the caller.
            val jsonConfig = gson.fromJson(input, JsonTextDataScannerStep::class.java)

            // The tag and title are fixed, so every step built from JSON shares the tag
            // "stepFromJson". Callbacks cannot be expressed in JSON and are always null here.
            return TextDataScannerStep(
                stepTag = "stepFromJson",
                title = "stepFromJson",
                guidanceText = jsonConfig.guidanceText,
                pattern = jsonConfig.pattern,
                shouldMatchSubstring = jsonConfig.shouldMatchSubstring,
                validationCallback = null,
                cleanRecognitionResultCallback = null,
                preferredZoom = jsonConfig.preferredZoom.toFloat(),
                aspectRatio = jsonConfig.aspectRatio.toSdk(),
                unzoomedFinderHeight = jsonConfig.unzoomedFinderHeight.toFloat(),
                allowedSymbols = jsonConfig.allowedSymbols.toCharArray().toSet(),
                textFilterStrategy = jsonConfig.textFilterStrategy.toSdk(),
                significantShakeDelay = jsonConfig.significantShakeDelay
            )
        }

        /**
         * A negative delay cannot be a real interval, which lets -1 act as the "not set" marker.
         */
        const val SIGNIFICANT_DELAY_DEFAULT = -1L
        /**
         * A negative height cannot be a real finder size, which lets -1 act as the "not set"
         * marker.
         */
        const val DEFAULT_FINDER_HEIGHT = -1f
    }
}
