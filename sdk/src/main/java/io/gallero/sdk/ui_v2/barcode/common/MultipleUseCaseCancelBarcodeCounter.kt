/*
 * Wraps the multiple-scanning view model's counter cancel as a plain no-argument function value.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class MultipleUseCaseCancelBarcodeCounter(
    private val viewModel: MultipleScanningUseCaseViewModel
) : () -> Unit {
    override fun invoke() = viewModel.onCancelBarcodeCounter()
}
