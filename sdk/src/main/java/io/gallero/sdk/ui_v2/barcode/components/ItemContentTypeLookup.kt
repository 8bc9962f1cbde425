/*
 * Turns an index into a content type by applying contentType to items[index].
 */
package io.gallero.sdk.ui_v2.barcode.components

internal class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override operator fun invoke(it: Int) = contentType(items[it])
}
