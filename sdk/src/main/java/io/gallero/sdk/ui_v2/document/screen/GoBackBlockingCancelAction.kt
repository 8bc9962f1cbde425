package io.gallero.sdk.ui_v2.document.screen

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Handles blocking cancel action.
 *
 * Hides the cancel dialog on the main dispatcher.
 */
internal class GoBackBlockingCancelAction(
    private val viewModel: DocumentScannerHostViewModel
) : () -> Unit {

    override fun invoke() {
        // launch returns at once, so the dialog is hidden after invoke() has returned.
        viewModel.viewModelScope.launch(viewModel.mainDispatcher) {
            viewModel.showCancelDialog.value = false
        }
    }
}
