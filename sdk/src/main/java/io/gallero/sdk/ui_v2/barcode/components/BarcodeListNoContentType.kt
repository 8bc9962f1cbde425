/*
 * Returns null for any input, so all items share one content type.
 */
package io.gallero.sdk.ui_v2.barcode.components

internal object BarcodeListNoContentType : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}
