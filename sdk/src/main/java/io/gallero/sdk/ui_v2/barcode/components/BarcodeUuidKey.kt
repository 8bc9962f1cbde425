/*
 * Maps a barcode item to its uuid, for use as a per-item list key.
 */
package io.gallero.sdk.ui_v2.barcode.components

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

internal object BarcodeUuidKey : (BarcodeFormattedData) -> Any {
    override fun invoke(item: BarcodeFormattedData): Any = item.uuid
}
