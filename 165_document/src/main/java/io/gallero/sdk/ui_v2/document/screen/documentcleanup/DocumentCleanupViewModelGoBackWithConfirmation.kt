package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import androidx.lifecycle.viewModelScope
import io.gallero.sdk.ui_v2.common.components.GalleroDialogHandler
import kotlinx.coroutines.launch

/**
 * With no edits, leaves at once; otherwise it goes back only when the user confirms the discard dialog.
 */
internal suspend fun DocumentCleanupViewModel.goBackWithConfirmation() {
    if (!hasEdits.value) {
        scanSession.goBack()
        return
    }
    // Going back is launched from the confirm button; dismissing or cancelling keeps the edits.
    scanSession.showDialog(
        GalleroDialogHandler(
            state = config.discardChangesAlertDialog,
            allowMultipleResults = true,
            okButtonClick = {
                viewModelScope.launch {
                    scanSession.goBack()
                }
            }
        )
    )
}
