/*
 * Builds a barcode item's key from its extended text and type name.
 */
package io.gallero.sdk_wrapper.barcode.extensions

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem

fun BarcodeItem.uuid(): String {
    // A null type gives an empty suffix, so text "123" yields "123_".
    return this.textWithExtension + "_" + (this.type?.name ?: "")
}
