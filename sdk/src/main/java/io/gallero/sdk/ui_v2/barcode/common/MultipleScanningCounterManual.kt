/*
 * Function object that passes each received item id to the view model's manual counter handler.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class MultipleScanningCounterManual(private val viewModel: MultipleScanningUseCaseViewModel) : (String) -> Unit {
    override fun invoke(itemId: String) {
        viewModel.onCounterManual(itemId)
    }
}
