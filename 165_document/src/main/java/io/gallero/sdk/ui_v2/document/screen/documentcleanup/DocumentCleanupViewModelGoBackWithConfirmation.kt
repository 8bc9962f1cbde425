package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import androidx.lifecycle.viewModelScope
import io.gallero.sdk.ui_v2.common.components.GalleroDialogHandler
import kotlinx.coroutines.launch

/**
 * With no edits, leaves at once; otherwise the discard dialog must close before going back.
 */
internal suspend fun DocumentCleanupViewModel.goBackWithConfirmation() {
    if (!hasEdits.value) {
        scanSession.goBack()
        return
    }
    // Going back is launched from onClose, so it happens only after the dialog closes.
    scanSession.showDialog(
        GalleroDialogHandler(
            state = config.discardChangesAlertDialog,
            allowMultipleResults = true,
            onClose = {
                viewModelScope.launch {
                    scanSession.goBack()
                }
            }
        )
    )
}
