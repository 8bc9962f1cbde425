/*
 * Maps a list index to its item's key, and throws if key is null.
 */
package io.gallero.sdk.ui_v2.barcode.components

internal class BarcodeListItemKey(
    private val key: ((Any?) -> Any)?,
    private val items: List<Any?>
): (Int) -> Any {
    override fun invoke(p1: Int): Any = key!!(items[p1])
}
