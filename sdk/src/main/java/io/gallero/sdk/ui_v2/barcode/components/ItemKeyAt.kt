/*
 * Turns a per-item key function into an index-based lookup over items.
 */
package io.gallero.sdk.ui_v2.barcode.components

internal class ItemKeyAt(private val key: (Any?) -> Any,private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
