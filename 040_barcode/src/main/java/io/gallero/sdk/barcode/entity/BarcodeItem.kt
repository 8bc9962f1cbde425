package io.gallero.sdk.barcode.entity

import io.gallero.sdk.barcodescanner.BarcodeItem

/**
 * Returns barcode text with the UPC/EAN extension appended if it exists
 */
internal val BarcodeItem.textWithExtension: String
    get() = if (upcEanExtension.isNotEmpty()) {
        "$text $upcEanExtension"
    } else {
        // An empty extension leaves the text unchanged, with no trailing space.
        text
    }
