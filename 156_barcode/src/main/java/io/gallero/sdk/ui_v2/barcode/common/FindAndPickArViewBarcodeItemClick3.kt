/*
 * Zero-argument callback bound to a single barcode item, which every invocation hands to
 * FindAndPickUseCaseViewModel.onArBarcodeItemClick unchanged.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.entity.BarcodeItem

internal class FindAndPickArViewBarcodeItemClick3(
    private val viewModel: FindAndPickUseCaseViewModel,
    private val barcodeItem: BarcodeItem,
) : () -> Unit {
    override fun invoke() {
        viewModel.onArBarcodeItemClick(barcodeItem)
    }
}
