/*
 * Holds one barcode item from construction and forwards it, each time it is invoked, to
 * FindAndPickUseCaseViewModel.onArBarcodeItemClick.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.entity.BarcodeItem

internal class FindAndPickArViewBarcodeItemClick2(
    private val viewModel: FindAndPickUseCaseViewModel,
    private val barcodeItem: BarcodeItem,
) : () -> Unit {
    override fun invoke() {
        viewModel.onArBarcodeItemClick(barcodeItem)
    }
}
