package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import io.gallero.sdk.image.ImageRef

/**
 * The name in the body refers to the member property, so this does not recurse.
 */
internal suspend fun DocumentCleanupCustomUiViewModel.onResultImageChanged(newImage: ImageRef) {
    onResultImageChanged.emit(newImage)
}
