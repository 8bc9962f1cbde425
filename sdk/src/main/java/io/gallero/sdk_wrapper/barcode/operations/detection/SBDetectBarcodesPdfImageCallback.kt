/*
 * Adds the barcodes found in each image extracted from a PDF to the shared list and closes each
 * image after scanning. It always returns true, and a failed scan throws out of process.
 */
package io.gallero.sdk_wrapper.barcode.operations.detection

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.pdf.PdfImagesExtractor

class SBDetectBarcodesPdfImageCallback(
    private val list: ArrayList<BarcodeItem>,
    private val scanner: BarcodeScanner,
) : PdfImagesExtractor.PdfImageExtractingCallback {
    override fun process(extractedImage: ImageRef): Boolean {
        extractedImage.use {
            list += scanner.run(it).getOrThrow().barcodes
        }
        return true
    }
}
