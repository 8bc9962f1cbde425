/*
 * Returns null for every item, so all items share one content type.
 */
package io.gallero.sdk.ui_v2.barcode.components

internal object DefaultItemContentType : (Any?) -> Nothing? {
    override operator fun invoke(it: Any?) = null
}
