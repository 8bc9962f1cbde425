/*
 * A content-type function that returns null for every item.
 */
package io.gallero.sdk.ui_v2.barcode.components

internal object BarcodeListNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
