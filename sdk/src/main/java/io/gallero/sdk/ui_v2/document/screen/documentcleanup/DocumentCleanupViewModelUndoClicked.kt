/*
 * Passes undo straight to documentCleanup and returns its Result unchanged, without switching
 * dispatchers.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

internal suspend fun DocumentCleanupViewModel.undoInBackground(): Result<ImageRef> {
    return documentCleanup.undo()
}
