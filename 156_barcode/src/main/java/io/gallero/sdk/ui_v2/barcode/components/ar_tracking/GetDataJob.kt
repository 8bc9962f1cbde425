/*
 * Stores on the element whatever the suspending lookup returns for its barcode item.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.barcode.BarcodeItem

internal suspend fun getDataJob(barcodeElement: BarcodeElement, getData: suspend (BarcodeItem) -> Any?) {
    barcodeElement.data = getData(barcodeElement.barcodeItem)
}
