/*
 * Turns a stream of check-scanning states into a stream of dialog handlers. Each upstream state
 * produces exactly one emission: the view model's matching alert for the two error states, and
 * null for every other state.
 */
package io.gallero.sdk.ui_v2.check.screen

import io.gallero.sdk.ui_v2.common.components.GalleroDialogHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DialogHandlerFlow(
    private val flow: Flow<BaseCheckScannerViewModel.CheckScanningState>,
    private val viewModel: BaseCheckScannerViewModel,
) : Flow<GalleroDialogHandler?> {
    override suspend fun collect(collector: FlowCollector<GalleroDialogHandler?>) {
        flow.collect { state ->
            collector.emit(
                when (state) {
                    BaseCheckScannerViewModel.CheckScanningState.ErrorCheck -> {
                        viewModel.noMicrDetectedAlert()
                    }

                    BaseCheckScannerViewModel.CheckScanningState.ErrorNoDocumentImage -> {
                        viewModel.imageNotGoodAlertDialog()
                    }

                    else -> {
                        // Null is emitted instead of being skipped, so the collector still
                        // receives an update for every non-error state.
                        null
                    }
                }
            )
        }
    }
}
