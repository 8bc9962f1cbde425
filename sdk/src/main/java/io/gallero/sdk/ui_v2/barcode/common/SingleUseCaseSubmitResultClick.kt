/*
 * Forwards a submit tap on a single-scan result to the view model.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class SingleUseCaseSubmitResultClick(
    private val viewModel: SingleScanningUseCaseViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onSubmitResultClick()
    }
}
