/*
 * Forwards an intro dialog dismissal to the view model's onIntroDialogDismiss.
 */
package io.gallero.sdk.ui_v2.check.screen

internal class IntroDialogDismissAction(
    private val viewModel: BaseCheckScannerViewModel
) {
    operator fun invoke() {
        viewModel.onIntroDialogDismiss()
    }
}
