/*
 * Wraps the view model's manual counter handler as a callback that takes a barcode.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class MultipleCounterManual(private val viewModel: MultipleScanningUseCaseViewModel) : (String) -> Unit {
    override fun invoke(barcode: String) = viewModel.onCounterManual(barcode)
}
