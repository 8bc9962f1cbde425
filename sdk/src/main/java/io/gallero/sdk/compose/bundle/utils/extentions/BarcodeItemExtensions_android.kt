/*
 * Builds a string key from a barcode's text, extension and format.
 */
package io.gallero.sdk.compose.bundle.utils.extentions

import io.gallero.sdk.barcode.BarcodeItem

/**
 * For example, "123", "45" and QR_CODE give "12345_QR_CODE".
 */
internal fun BarcodeItem.uuid(): String = "$text${upcEanExtension}_${format.name}"
