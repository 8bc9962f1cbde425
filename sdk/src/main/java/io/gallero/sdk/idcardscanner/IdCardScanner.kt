/*
 * Declares the deprecated scanning contract, with entry points for NV21 frames, bitmaps and JPEG
 * bytes that each return a nullable result, plus mutable sharpness and document-type settings.
 */
package io.gallero.sdk.idcardscanner

import android.graphics.Bitmap
import android.graphics.Rect

@Deprecated("Use GenericDocumentRecognizer instead",
    ReplaceWith("GenericDocumentRecognizer", "io.gallero.sdk.genericdocument"))
interface IdCardScanner {
    /**
     * Only the NV21 entry point takes explicit dimensions and an optional finder rectangle.
     */
    fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int = 0,
        finderRect: Rect? = null,
        shouldRecognize: Boolean = true
    ): IdScanResult?

    fun scanBitmap(
        bitmap: Bitmap,
        shouldRecognize: Boolean = true,
        orientation: Int = 0
    ): IdScanResult?

    fun scanJpeg(
        jpeg: ByteArray,
        shouldRecognize: Boolean = true,
        orientation: Int = 0
    ): IdScanResult?

    var acceptedSharpnessScore: Float
    var acceptedDocumentTypes: List<IdScanResult.DocumentType>
}
