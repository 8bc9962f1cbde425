/*
 * Captures one barcode item and, on every no-argument call, passes that same item to
 * FindAndPickUseCaseViewModel.onArBarcodeItemClick.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.entity.BarcodeItem

internal class FindAndPickArViewBarcodeItemClick1(
    private val viewModel: FindAndPickUseCaseViewModel,
    private val barcodeItem: BarcodeItem,
) : () -> Unit {
    override fun invoke() {
        viewModel.onArBarcodeItemClick(barcodeItem)
    }
}
