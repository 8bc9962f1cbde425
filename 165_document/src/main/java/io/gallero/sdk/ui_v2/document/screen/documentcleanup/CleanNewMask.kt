/*
 * Applies a user-drawn mask to the current result image: it builds a mask sized from that image's
 * info on the background dispatcher, runs cleanup on it, swaps in the cleaned image, and clears
 * the progress flag on both success and failure.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import android.graphics.Bitmap
import io.gallero.common.Result
import io.gallero.common.catchWithResult
import io.gallero.common.onFailure
import io.gallero.common.onSuccess
import io.gallero.sdk.imageprocessing.DocumentCleanupStatus
import io.gallero.sdk.ui_v2.common.components.GalleroDialogHandler
import kotlinx.coroutines.withContext

internal suspend fun DocumentCleanupViewModel.cleanNewMask(mask: Bitmap) {
  progress.value = true
  catchWithResult {
    // A null result image fails the block through the thrown error before any mask is created.
    val imageInfo = resultImageRef.value?.info()?.getOrReturn()
      ?: throw Result.InvalidDataError("Original image info is not available!")
    val maskRef = withContext(backgroundDispatcher) { createMaskRef(mask, imageInfo) }
    // The mask image is only needed for the cleanup call and is closed right after it.
    maskRef.use { ref ->
      withContext(backgroundDispatcher) { ref.cleanupMask() }.getOrReturn()
    }
  }.onFailure { error ->
    updateButtonsState()
    scanSession.sessionError(error)
    progress.value = false
  }.onSuccess { result ->
    with(resultImageRef) {
      // The previous image is read first so it can be passed to closeReplacedImage after the new
      // one is published.
      val oldImageRef = value
      value = result.image
      closeReplacedImage(oldImageRef)
    }
    updateButtonsState()
    // A mask-too-large status still counts as success: the returned image is already kept, and
    // only an alert is added.
    if (result.status == DocumentCleanupStatus.ERROR_MASK_TOO_LARGE) {
      scanSession.showDialog(
        GalleroDialogHandler(
          viewConfig = config.areaTooLargeAlertDialog,
          dismissOnTouchOutside = true,
          onDismiss = {},
        )
      )
    }
    progress.value = false
  }
}
