package io.gallero.sdk.imageprocessing

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/**
 * A contract for the document clean up factory class. Use this to create an instance of [DocumentCleanup] class.
 */
interface IDocumentCleanupFactory {
    /**
     * Creates an instance of [DocumentCleanup] using the specified [configuration].
     *
     * @param image The image that will be cleanup.
     * @param configuration Set the configuration used.
     */
    fun create(
        image: ImageRef,
        configuration: DocumentCleanupConfiguration = DocumentCleanupConfiguration()
    ): Result<DocumentCleanup>
}
