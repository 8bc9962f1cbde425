/*
 * Resolves an index to a non-null key via the key function on items[index]; a bad index throws.
 */
package io.gallero.sdk.ui_v2.barcode.components

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

internal class BarcodeListItemKey(
    private val key: (BarcodeFormattedData) -> Any,
    private val items: List<BarcodeFormattedData>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
