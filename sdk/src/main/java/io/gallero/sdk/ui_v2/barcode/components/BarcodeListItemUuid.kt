/*
 * Shared function object that returns an item's uuid, matching the key function BarcodeListItemKey
 * takes.
 */
package io.gallero.sdk.ui_v2.barcode.components

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

internal object BarcodeListItemUuid : (BarcodeFormattedData) -> String {
    override fun invoke(item: BarcodeFormattedData): String = item.uuid
}
