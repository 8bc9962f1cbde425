/*
 * Publishes the given image ref on the view model's onResultImageChanged flow each time it is
 * invoked.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import io.gallero.sdk.image.ImageRef

internal class DocumentCleanupResultEmit(
    private val viewModel: DocumentCleanupCustomUiViewModel,
    private val newImage: ImageRef
) {
    suspend operator fun invoke() {
        viewModel.onResultImageChanged.emit(newImage)
    }
}
