package io.gallero.sdk.documentdata

import io.gallero.common.Result

/**
 * The creation outcome is returned as a Result from GalleroSdkDocumentDataExtractor.
 */
class DocumentDataExtractorFactory() : IDocumentDataExtractorFactory {
    override fun create(configuration: DocumentDataExtractorConfiguration): Result<DocumentDataExtractor> {
        return GalleroSdkDocumentDataExtractor.create(configuration)
    }
}
