/*
 * Creates document data extractors from a configuration and reports the outcome as a Result.
 */
package io.gallero.sdk.documentdata

import io.gallero.common.Result

interface IDocumentDataExtractorFactory {
    fun create(configuration: DocumentDataExtractorConfiguration = DocumentDataExtractorConfiguration()): Result<DocumentDataExtractor>
}
