/*
 * Sends a text payload and a list of accepted document formats to a native parser, which returns a
 * GenericDocument or null. If no list is given, the list defaults to BarcodeDocumentFormats.all.
 */
package io.gallero.barcode

import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeDocumentFormats
import io.gallero.sdk.genericdocument.GenericDocument

class JniBarcodeDocumentParser {

    @Suppress("KotlinJniMissingFunction")
    private external fun parse(
        input: String,
        acceptedFormats: List<BarcodeDocumentFormat>
    ): GenericDocument?

    fun parseDocument(
        input: String,
        acceptedFormats: List<BarcodeDocumentFormat> = BarcodeDocumentFormats.all
    ): GenericDocument? =
        parse(input, acceptedFormats)
}
