/*
 * Callback taking the given barcode item at call time and passing it to onArBarcodeItemClick.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.entity.BarcodeItem

internal class DefaultArViewItemClick(
    private val viewModel: BaseBarcodeViewModel,
) : (BarcodeItem) -> Unit {
    override fun invoke(it: BarcodeItem) {
        viewModel.onArBarcodeItemClick(it)
    }
}
