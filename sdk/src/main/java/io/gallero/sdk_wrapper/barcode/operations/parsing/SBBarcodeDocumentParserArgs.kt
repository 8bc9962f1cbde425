package io.gallero.sdk_wrapper.barcode.operations.parsing

import androidx.annotation.Keep
import io.gallero.sdk.barcode.BarcodeDocumentFormat

/**
 * The barcode text to parse and, when given, the document formats the parser accepts.
 */
@Keep
class SBBarcodeDocumentParserArgs(
    val rawText: String = "",
    val acceptedFormats: List<BarcodeDocumentFormat>? = null
)
