/*
 * Describes one text pattern scanning step: the text to look for, the finder's shape and zoom, and
 * optional hooks that validate or clean recognized text. fromJson and toJson convert to and from
 * the JSON step type, but callbacks, tag and title are not carried over, so a round trip drops the
 * callbacks and gives tag and title a fixed placeholder.
 */
package io.gallero.sdk.ui.view.textpattern.entity

import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui.configuration.json.JsonFinderAspectRatio
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.generictext.configuration.json.JsonTextDataScannerStep
import io.gallero.sdk.ui.view.generictext.configuration.json.JsonTextFilterStrategy

/**
 * When only the three texts are given, the step has no pattern and no symbol limit, zoom 1.4, a
 * 4:1 finder and a finder height of 40.
 */
data class TextPatternScannerStep(
        val stepTag: String,
        val title: String,
        val guidanceText: String,
        val pattern: String? = null,
        val shouldMatchSubstring: Boolean = false,
        val validationCallback: TextPatternScanningValidationCallback? = null,
        val cleanRecognitionResultCallback: CleanScanningResultCallback? = null,
        val preferredZoom: Float = 1.4f,
        val aspectRatio: AspectRatio = AspectRatio(width = 4.0, height = 1.0),
        val unzoomedFinderHeight: Float = DEFAULT_FINDER_HEIGHT,
        val allowedSymbols: Set<Char> = emptySet(),
        val significantShakeDelay: Long = SIGNIFICANT_DELAY_DEFAULT
) {

    /**
     * As a fun interface it can be passed as a lambda that returns whether the text is accepted.
     */
    fun interface TextPatternScanningValidationCallback {
        /**
         * Validate the currently scanned text.
         *
         * @param text the scanned text.
         */
        fun validate(text: String): Boolean
    }

    fun interface CleanScanningResultCallback {
        /**
         * Clean and filter the scanned text output.
         *
         * @param rawText raw text output of the scanned text data
         * @return cleaned scanned text.
         */
        fun process(rawText: String): String
    }

    companion object {
        const val SIGNIFICANT_DELAY_DEFAULT = 0L
        const val DEFAULT_FINDER_HEIGHT: Float = 40f

        /**
         * Missing optional fields fall back to false, no symbols and a zero shake delay, but a
         * missing finder height gives -1, not DEFAULT_FINDER_HEIGHT. Symbols "AAB" become the set
         * {A, B}.
         */
        fun fromJson(jsonConfig: JsonTextDataScannerStep) = TextPatternScannerStep(
            stepTag = "stepFromJson",
            title = "stepFromJson",
            guidanceText = jsonConfig.guidanceText,
            pattern = jsonConfig.pattern,
            shouldMatchSubstring = jsonConfig.shouldMatchSubstring ?: false,
            validationCallback = null,
            cleanRecognitionResultCallback = null,
            preferredZoom = jsonConfig.preferredZoom.toFloat(),
            aspectRatio = jsonConfig.aspectRatio.toSdk(),
            unzoomedFinderHeight = jsonConfig.unzoomedFinderHeight?.toFloat() ?: -1f,
            allowedSymbols = jsonConfig.allowedSymbols?.toCharArray()?.toSet() ?: emptySet(),
            significantShakeDelay = jsonConfig.significantShakeDelay ?: SIGNIFICANT_DELAY_DEFAULT
        )

        /**
         * This is a member extension of the companion, so the companion must be in scope to call
         * it; symbols are joined back in the set's iteration order.
         */
        fun TextPatternScannerStep.toJson(): JsonTextDataScannerStep = JsonTextDataScannerStep(
            guidanceText = this.guidanceText,
            pattern = this.pattern,
            shouldMatchSubstring = this.shouldMatchSubstring,
            preferredZoom = this.preferredZoom.toDouble(),
            aspectRatio = JsonFinderAspectRatio(this.aspectRatio.width, this.aspectRatio.height),
            unzoomedFinderHeight = this.unzoomedFinderHeight.toDouble(),
            allowedSymbols = this.allowedSymbols.toCharArray().concatToString(),
            // a text pattern step has no filter strategy: the text recognizer's default
            textFilterStrategy = JsonTextFilterStrategy.Document,
            significantShakeDelay = this.significantShakeDelay
        )
    }
}
