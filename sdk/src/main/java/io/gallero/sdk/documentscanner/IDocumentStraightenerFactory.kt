package io.gallero.sdk.documentscanner

import io.gallero.common.Result

/**
 * Interface of a Document Straightener Factory implementations.
 */
interface IDocumentStraightenerFactory {

    /**
     * Create the Document Straightener instance.
     * @return A [Result] object.
     */
    fun create(): Result<DocumentStraightener>
}
