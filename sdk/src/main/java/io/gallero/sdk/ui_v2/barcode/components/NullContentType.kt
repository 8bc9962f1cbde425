/*
 * Gives every item a null content type, so all share one type.
 */
package io.gallero.sdk.ui_v2.barcode.components

internal object NullContentType : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}
