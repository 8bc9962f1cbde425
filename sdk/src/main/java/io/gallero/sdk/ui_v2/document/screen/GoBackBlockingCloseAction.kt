package io.gallero.sdk.ui_v2.document.screen

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Handles blocking close action.
 *
 * Closes the screen and deletes the document on the main dispatcher.
 */
internal class GoBackBlockingCloseAction(
    private val viewModel: DocumentScannerHostViewModel
) : () -> Unit {

    override fun invoke() {
        // launch returns at once, so invoke() finishes before the close and delete have run.
        viewModel.viewModelScope.launch(viewModel.mainDispatcher) {
            viewModel.closeScreenAndDeleteDocument()
        }
    }
}
