/*
 * Builds analyzers by passing the configuration, or the interface's inherited default, straight to
 * GalleroSdkDocumentQualityAnalyzer.create.
 */
package io.gallero.sdk.documentqualityanalyzer

import io.gallero.common.Result

class DocumentQualityAnalyzerFactory: IDocumentQualityAnalyzerFactory {
    override fun create(configuration: DocumentQualityAnalyzerConfiguration): Result<DocumentQualityAnalyzer> = GalleroSdkDocumentQualityAnalyzer.create(configuration)
}
