/*
 * Delegates redo of the last cleanup step to documentCleanup, returning its image result.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

internal suspend fun DocumentCleanupViewModel.redoDocumentCleanup(): Result<ImageRef> = documentCleanup.redo()
