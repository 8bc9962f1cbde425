/*
 * Wraps the view model's counter-plus handler as a callback that takes a barcode.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class MultipleCounterPlus(private val viewModel: MultipleScanningUseCaseViewModel) : (String) -> Unit {
    override fun invoke(barcode: String) = viewModel.onCounterPlus(barcode)
}
