/*
 * Builds a DocumentEnhancer by delegating entirely to GalleroSdkDocumentEnhancer.create and
 * returning its Result unchanged.
 */
package io.gallero.sdk.documentscanner

import io.gallero.common.Result

class DocumentEnhancerFactory : IDocumentEnhancerFactory {
    override fun create(): Result<DocumentEnhancer> = GalleroSdkDocumentEnhancer.create()
}
