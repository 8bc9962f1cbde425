package io.gallero.sdk.barcode

/** The barcode's text with its UPC/EAN extension, as [textWithExtension] gives it. */
fun BarcodeItem.getTextWithExtension(): String = textWithExtension
