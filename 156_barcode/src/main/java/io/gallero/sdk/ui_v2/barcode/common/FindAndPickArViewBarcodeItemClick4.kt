/*
 * Keeps one barcode item and reports it to FindAndPickUseCaseViewModel.onArBarcodeItemClick
 * whenever this no-argument callback is called.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.entity.BarcodeItem

internal class FindAndPickArViewBarcodeItemClick4(
    private val viewModel: FindAndPickUseCaseViewModel,
    private val barcodeItem: BarcodeItem,
) : () -> Unit {
    override fun invoke() {
        viewModel.onArBarcodeItemClick(barcodeItem)
    }
}
