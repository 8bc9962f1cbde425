/*
 * Function object that passes each received item id to the view model's item delete handler.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class MultipleScanningItemDelete(private val viewModel: MultipleScanningUseCaseViewModel) : (String) -> Unit {
    override fun invoke(itemId: String) {
        viewModel.onItemDelete(itemId)
    }
}
