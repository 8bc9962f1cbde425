/*
 * Declares the extractor operations: reading a copy of the configuration, replacing it, running on
 * an image, clearing results, and verifying a list of document parts.
 */
package io.gallero.sdk.documentdata

import io.gallero.common.Result
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.image.ImageRef

interface DocumentDataExtractor {

    fun copyCurrentConfiguration(): DocumentDataExtractorConfiguration

    /**
     * Calling this with no argument applies a freshly constructed default configuration.
     */
    fun setConfiguration(configuration: DocumentDataExtractorConfiguration = DocumentDataExtractorConfiguration()): Result<Unit>

    fun run(image: ImageRef): Result<DocumentDataExtractionResult>

    fun clearResult()

    fun verifyDocument(documentParts: List<GenericDocument>): Result<DocumentVerificationReport>

}
