/*
 * Asks for confirmation before a reset by showing the configured reset-all-edits dialog marked as
 * destructive, with onResetConfirmed bound as its confirm action.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import io.gallero.sdk.ui_v2.common.components.GalleroDialogHandler

internal suspend fun DocumentCleanupViewModel.onResetClickedBody() {
    scanSession.showDialog(
        dialog = GalleroDialogHandler(
            dialog = config.resetAllEditsAlertDialog,
            isDestructive = true,
            confirmOnClick = ::onResetConfirmed,
        )
    )
}
