/*
 * Wraps the view model's item-delete handler as a callback that takes a barcode.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class MultipleItemDelete(private val viewModel: MultipleScanningUseCaseViewModel) : (String) -> Unit {
    override fun invoke(barcode: String) = viewModel.onItemDelete(barcode)
}
