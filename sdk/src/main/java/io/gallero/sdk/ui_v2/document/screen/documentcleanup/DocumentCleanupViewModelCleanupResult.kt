/*
 * Runs the view model's documentCleanup on a mask image and returns its Result unchanged.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.DocumentCleanupResult

internal suspend fun DocumentCleanupViewModel.cleanupResult(
    maskRef: ImageRef,
): Result<DocumentCleanupResult> = documentCleanup.run(maskRef)
