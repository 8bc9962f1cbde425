package io.gallero.sdk_wrapper.barcode.extensions

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem

/**
 * The same text in another format gives a different key; a null type appends "null".
 */
fun BarcodeItem.uuid(): String {
    return "${textWithExtension}_${type?.name}"
}
