/*
 * Forwards a discard tap on a single-scan result to the view model.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class SingleUseCaseDiscardResultClick(
    private val viewModel: SingleScanningUseCaseViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onDiscardResultClick()
    }
}
