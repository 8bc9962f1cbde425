package io.gallero.sdk_wrapper.barcode.extensions

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.textWithExtension

/**
 * The same text in another format gives a different key.
 */
fun BarcodeItem.uuid(): String {
    return "${textWithExtension}_${format.name}"
}
