/*
 * Closes the scanner as user-canceled by emitting CanceledByUser on the view model's close action.
 */
package io.gallero.sdk.ui_v2.check.screen

import io.gallero.sdk.ui_v2.common.activity.CanceledByUser

internal class NoMicrDetectedCancelAction(
    private val viewModel: BaseCheckScannerViewModel
) {
    suspend fun run() {
        viewModel.closeAction.emit(CanceledByUser)
    }
}
