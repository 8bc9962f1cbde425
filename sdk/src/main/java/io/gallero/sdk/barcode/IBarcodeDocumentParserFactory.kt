/*
 * Creates a barcode document parser for the accepted formats, all formats by default.
 */
package io.gallero.sdk.barcode

import io.gallero.common.Result

interface IBarcodeDocumentParserFactory {

    fun create(
        acceptedFormats: List<BarcodeDocumentFormat> = BarcodeDocumentFormats.all
    ): Result<BarcodeDocumentParser>
}
