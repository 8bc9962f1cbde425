package io.gallero.sdk.barcode

import io.gallero.common.Result

class BarcodeDocumentParserFactory : IBarcodeDocumentParserFactory {

    /**
     * Returns the Result from GalleroSdkBarcodeDocumentParser.create for these formats unchanged.
     */
    override fun create(acceptedFormats: List<BarcodeDocumentFormat>): Result<BarcodeDocumentParser> {
        return GalleroSdkBarcodeDocumentParser.create(acceptedFormats)
    }
}
