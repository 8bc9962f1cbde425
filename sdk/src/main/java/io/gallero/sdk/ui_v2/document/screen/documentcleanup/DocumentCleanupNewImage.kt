/*
 * Runs the document cleanup on a mask image. The mask ref is closed whether run returns or throws,
 * so callers must not reuse it afterwards.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.DocumentCleanup
import io.gallero.sdk.imageprocessing.DocumentCleanupResult

internal class DocumentCleanupNewImage(
    private val maskRef: ImageRef,
    private val cleanup: DocumentCleanup
) {
    suspend operator fun invoke(): Result<DocumentCleanupResult> = maskRef.use {
        cleanup.run(it)
    }
}
