package io.gallero.sdk.documentqualityanalyzer

import io.gallero.common.Result

/**
 * Interface for creating document quality analyzer
 */
interface IDocumentQualityAnalyzerFactory {
    /**
     * Creates a DocumentQualityAnalyzer with specified configuration
     * @param configuration DocumentQualityAnalyzerConfiguration
     * @return Result<DocumentQualityAnalyzer>
     */
    fun create(configuration: DocumentQualityAnalyzerConfiguration = DocumentQualityAnalyzerConfiguration.default()): Result<DocumentQualityAnalyzer>
}
