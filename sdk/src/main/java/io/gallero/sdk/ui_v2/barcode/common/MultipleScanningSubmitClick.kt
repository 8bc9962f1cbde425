/*
 * Wraps the multiple-scanning view model's submit handler as a no-argument function.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class MultipleScanningSubmitClick(private val viewModel: MultipleScanningUseCaseViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onSubmitClick()
    }
}
