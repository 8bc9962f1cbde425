/*
 * Zero-argument callback that passes its fixed barcode item to onArBarcodeItemClick on the held
 * view model.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.entity.BarcodeItem

internal class DefaultArViewBarcodeItemClick(
    private val viewModel: BaseBarcodeViewModel,
    private val barcodeItem: BarcodeItem,
) : () -> Unit {
    override fun invoke() {
        viewModel.onArBarcodeItemClick(barcodeItem)
    }
}
