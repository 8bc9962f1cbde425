/*
 * Converts barcode results between the internal scanner UI models and the public
 * BarcodeScannerUiItem and BarcodeScannerUiResult types, copying each field in both directions.
 * Results convert their item list with the matching item converter, which keeps list order, counts
 * and zoom factor. As a result, toV2 followed by toInternal returns the same values.
 */
package io.gallero.sdk.ui_v2.barcode.common.mappers

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiItemInternal
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult

/**
 * The caller supplies the count, so toV2(3) gives an item whose count is 3.
 */
fun BarcodeItem.toV2(count: Int): BarcodeScannerUiItem {
    return BarcodeScannerUiItem(
        barcode = this,
        count = count
    )
}

fun BarcodeScannerUiItemInternal.toV2(): BarcodeScannerUiItem {
    return BarcodeScannerUiItem(
        barcode = barcode,
        count = count
    )
}

/**
 * The list is rebuilt in place order, one public item per internal item.
 */
fun BarcodeScannerUiResultInternal.toV2(): BarcodeScannerUiResult {
    return BarcodeScannerUiResult(
        selectedZoomFactor = selectedZoomFactor,
        items = items.map { it.toV2() }
    )
}

fun BarcodeScannerUiItem.toInternal(): BarcodeScannerUiItemInternal {
    return BarcodeScannerUiItemInternal(
        barcode = barcode,
        count = count
    )
}

fun BarcodeScannerUiResult.toInternal(): BarcodeScannerUiResultInternal {
    return BarcodeScannerUiResultInternal(
        selectedZoomFactor = selectedZoomFactor,
        items = items.map { it.toInternal() }
    )
}
