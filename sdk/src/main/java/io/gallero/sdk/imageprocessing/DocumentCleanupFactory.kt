/*
 * Builds DocumentCleanup instances by handing the image and configuration to
 * GalleroSdkDocumentCleanup.create, wrapped in Result.
 */
package io.gallero.sdk.imageprocessing

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/**
 * The default dependency injection factory for the [DocumentCleanup].
 */
internal class DocumentCleanupFactory : IDocumentCleanupFactory {
    /**
     * Overrides inherit the interface's default arguments, so omitting configuration still passes
     * a fresh DocumentCleanupConfiguration().
     */
    override fun create(
        image: ImageRef,
        configuration: DocumentCleanupConfiguration
    ): Result<DocumentCleanup> = GalleroSdkDocumentCleanup.create(image, configuration)
}
