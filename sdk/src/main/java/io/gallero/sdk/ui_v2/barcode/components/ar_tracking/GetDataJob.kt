/*
 * Fetches caller data for the element's barcode item and stores it on the element, null included.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.barcode.BarcodeItem

internal suspend fun getDataJob(
    barcodeElement: BarcodeElement<Any?>,
    getData: suspend (BarcodeItem) -> Any?
) {
    barcodeElement.data = getData(barcodeElement.barcodeItem)
}
