/*
 * Sets out the contract for pulling document data from a Bitmap, a JPEG byte array or an NV21
 * frame, for checking a set of already extracted document parts, and for reading or replacing the
 * configuration.
 */
package io.gallero.sdk.documentdata

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sdk.genericdocument.entity.GenericDocument

interface DocumentDataExtractor {

    fun copyCurrentConfiguration(): DocumentDataExtractorConfiguration

    fun setConfiguration(configuration: DocumentDataExtractorConfiguration)

    /**
     * Orientation defaults to 0 and the mode to LIVE. The NV21 variant also needs explicit width
     * and height, plus an areaRect that is null by default.
     */
    fun extractFromBitmap(
        bitmap: Bitmap,
        orientation: Int = 0,
        documentDataExtractionMode: DocumentDataExtractionMode = DocumentDataExtractionMode.LIVE,
    ): DocumentDataExtractionResult?

    fun extractFromJpeg(
        jpeg: ByteArray,
        orientation: Int = 0,
        documentDataExtractionMode: DocumentDataExtractionMode = DocumentDataExtractionMode.LIVE,
    ): DocumentDataExtractionResult?

    fun extractFromNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int = 0,
        documentDataExtractionMode: DocumentDataExtractionMode = DocumentDataExtractionMode.LIVE,
        areaRect: Rect? = null,
    ): DocumentDataExtractionResult?

    fun verifyDocument(documentParts: List<GenericDocument>): DocumentVerificationReport?

    fun clear()
}
