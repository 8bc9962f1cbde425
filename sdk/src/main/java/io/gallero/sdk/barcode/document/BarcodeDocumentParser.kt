package io.gallero.sdk.barcode.document

import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeDocumentFormats
import io.gallero.sdk.genericdocument.GenericDocument

/**
 * Omitting acceptedFormats accepts BarcodeDocumentFormats.all; a null result means no document was
 * produced.
 */
interface BarcodeDocumentParser {

    /**
     * Parses Generic Document from the given string input
     */
    fun parseDocument(input: String, acceptedFormats: List<BarcodeDocumentFormat> = BarcodeDocumentFormats.all): GenericDocument?
}
