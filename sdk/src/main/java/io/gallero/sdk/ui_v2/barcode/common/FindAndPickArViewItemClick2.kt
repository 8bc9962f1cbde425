package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeItem

/** Forwards a click on the given AR barcode item to the view model. */
internal class FindAndPickArViewItemClick2(private val viewModel: FindAndPickUseCaseViewModel, private val barcodeItem: BarcodeItem) :
    () -> Unit {
    /**
     * The item is fixed at construction, so every call reports that same barcode.
     */
    override fun invoke() = viewModel.onArBarcodeItemClick(barcodeItem)
}
