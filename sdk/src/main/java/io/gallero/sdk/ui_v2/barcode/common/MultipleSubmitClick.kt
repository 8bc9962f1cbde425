/*
 * Wraps the view model's submit-click handler as a callback with no arguments.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class MultipleSubmitClick(private val viewModel: MultipleScanningUseCaseViewModel) : () -> Unit {
    override fun invoke() = viewModel.onSubmitClick()
}
