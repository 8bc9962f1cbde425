package io.gallero.sdk.documentqualityanalyzer

import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/**
 * An analyzer that analyses the quality of an image
 */
interface DocumentQualityAnalyzer {

    /**
     * Copies the current configuration.
     */
    fun copyCurrentConfiguration(): DocumentQualityAnalyzerConfiguration

    /**
     * Set a new configurations of the analyser
     * @param [configuration] New settings to be set for the analyser. Default - [DocumentQualityAnalyzerConfiguration]
     * @return *Success* if the settings have been applied.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun setConfiguration(
        configuration: DocumentQualityAnalyzerConfiguration = DocumentQualityAnalyzerConfiguration()
    ): Result<Unit>

    /**
     * Analyses the quality of a document in an image.
     * @param image The image containing a document to analyse
     * @return analysis result
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun run(image: ImageRef):  Result<DocumentQualityAnalyzerResult>
}
