package io.gallero.sdk.documentscanner

import io.gallero.common.Result

/**
 * Factory to create [DocumentStraightener] instances.
 */
class DocumentStraightenerFactory : IDocumentStraightenerFactory {
    /**
     * Delegates to GalleroSdkDocumentStraightener.create() and returns its Result unchanged.
     */
    override fun create(): Result<DocumentStraightener> = GalleroSdkDocumentStraightener.create()
}
