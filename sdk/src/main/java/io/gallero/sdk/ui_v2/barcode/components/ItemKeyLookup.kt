/*
 * Turns an index into a key by applying key to items[index].
 */
package io.gallero.sdk.ui_v2.barcode.components

internal class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override operator fun invoke(it: Int) = key(items[it])
}
