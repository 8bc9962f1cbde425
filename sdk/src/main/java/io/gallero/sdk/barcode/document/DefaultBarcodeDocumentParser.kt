/*
 * Default BarcodeDocumentParser that passes each call, with its arguments unchanged, to a
 * JniBarcodeDocumentParser.
 */
package io.gallero.sdk.barcode.document

import io.gallero.barcode.JniBarcodeDocumentParser
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.genericdocument.GenericDocument

internal class DefaultBarcodeDocumentParser : BarcodeDocumentParser {
    /**
     * Created once per instance and reused for every parse call.
     */
    private val internal = JniBarcodeDocumentParser()

    override fun parseDocument(input: String, acceptedFormats: List<BarcodeDocumentFormat>): GenericDocument? {
        return internal.parseDocument(input, acceptedFormats)
    }
}
