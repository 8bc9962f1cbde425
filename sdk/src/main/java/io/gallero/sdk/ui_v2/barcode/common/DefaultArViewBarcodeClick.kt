package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeItem

/** Forwards a click on an AR barcode item to the view model. */
internal class DefaultArViewBarcodeClick(private val viewModel: BaseBarcodeViewModel) :
    (BarcodeItem) -> Unit {
    /**
     * Keeps no state; the clicked item comes from each call's argument.
     */
    override fun invoke(item: BarcodeItem) = viewModel.onArBarcodeItemClick(item)
}
