/*
 * Callable used as the result dialog's submit handler; it forwards the click to the
 * single-scanning view model.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class SingleUseCaseDialogsSubmit(private val viewModel: SingleScanningUseCaseViewModel) :
    () -> Unit {
    override fun invoke() {
        viewModel.onSubmitResultClick()
    }
}
