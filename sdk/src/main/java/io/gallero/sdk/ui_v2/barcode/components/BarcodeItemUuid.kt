/*
 * Maps a barcode item to its uuid, typed as Any to fit key slots.
 */
package io.gallero.sdk.ui_v2.barcode.components

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

internal object BarcodeItemUuid : (BarcodeFormattedData) -> Any {
    override fun invoke(item: BarcodeFormattedData) = item.uuid
}
