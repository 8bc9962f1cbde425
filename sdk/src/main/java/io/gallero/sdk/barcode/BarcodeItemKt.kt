/*
 * Joins text and extension with a space, e.g. "123" and "45" give "123 45".
 */
@file:JvmName("BarcodeItemKt")

package io.gallero.sdk.barcode

val BarcodeItem.textWithExtension: String get() =
    if (upcEanExtension.isNotEmpty()) {
        "$text $upcEanExtension"
    } else {
        text
    }
