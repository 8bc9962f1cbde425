/*
 * Maps a list index to its item's content type, and throws if contentType is null.
 */
package io.gallero.sdk.ui_v2.barcode.components

internal class BarcodeListItemContentType(
    private val contentType: ((Any?) -> Any?)?,
    private val items: List<Any?>
): (Int) -> Any? {
    override fun invoke(p1: Int): Any? =  contentType!!(items[p1])
}
