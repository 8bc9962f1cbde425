/*
 * Drives a native PDF builder through a raw Long handle created in init: pages are added from
 * NV21, JPEG, a file path or a Bitmap (each returning a Page or null), and output is bracketed by
 * one of three beginGeneration overloads (file path, null path, or OutputStream) and
 * endGeneration, which returns a ByteArray or null. Every public method, including dispose, is
 * @Synchronized on the instance, so concurrent callers are serialized on the same handle. dispose
 * calls dtor only while the handle is nonzero and then zeroes it, and finalize calls dispose.
 */
package io.gallero.ocr.pdf

import android.graphics.Bitmap

import io.gallero.pdf.model.PdfConfiguration
import io.gallero.sdk.ocr.model.Page

import java.io.OutputStream

class JniTldrPdfGenerator {
    @JvmField
    var nativeImplPtr: Long = 0

    init {
        // Runs at construction, so the handle is set before any public method can use it.
        nativeImplPtr = ctor()
    }

    private external fun ctor(): Long

    private external fun dtor(nativeImplPtr: Long)

    private external fun addPage(
        nativeImplPtr: Long,
        nv21: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int
    ): Page?

    private external fun addPageJPEG(
        nativeImplPtr: Long,
        jpeg: ByteArray?,
        orientation: Int
    ): Page?

    private external fun addPageImagePath(
        nativeImplPtr: Long,
        imagePath: String
    ): Page?

    private external fun addPageBitmap(
        nativeImplPtr: Long,
        bitmap: Bitmap?,
        orientation: Int
    ): Page?

    private external fun beginGenerationToFilePath(
        nativeImplPtr: Long,
        pdfFilePath: String?,
        pdfConfig: PdfConfiguration
    )

    /**
     * The stream overload goes to this separate external function, while both path overloads share
     * beginGenerationToFilePath.
     */
    private external fun beginGeneration(
        nativeImplPtr: Long,
        stream: OutputStream,
        pdfConfig: PdfConfiguration
    )

    private external fun endGeneration(nativeImplPtr: Long): ByteArray?

    @Synchronized
    fun addPage(nv21: ByteArray?, width: Int, height: Int, orientation: Int): Page? {
        return addPage(nativeImplPtr, nv21, width, height, orientation)
    }

    @Synchronized
    fun addPageJPEG(jpeg: ByteArray?, orientation: Int): Page? {
        return addPageJPEG(nativeImplPtr, jpeg, orientation)
    }

    @Synchronized
    fun addPageImagePath(imagePath: String): Page? {
        return addPageImagePath(nativeImplPtr, imagePath)
    }

    @Synchronized
    fun addPageBitmap(bitmap: Bitmap?, orientation: Int): Page? {
        return addPageBitmap(nativeImplPtr, bitmap, orientation)
    }

    @Synchronized
    fun beginGeneration(pdfFilePath: String, pdfConfig: PdfConfiguration) {
        beginGenerationToFilePath(nativeImplPtr, pdfFilePath, pdfConfig)
    }

    @Synchronized
    fun beginGeneration(pdfConfig: PdfConfiguration) {
        // Reuses the file-path entry point with a null path.
        beginGenerationToFilePath(nativeImplPtr, null, pdfConfig)
    }

    @Synchronized
    fun beginGeneration(stream: OutputStream, pdfConfig: PdfConfiguration) {
        beginGeneration(nativeImplPtr, stream, pdfConfig)
    }

    @Synchronized
    fun endGeneration(): ByteArray? {
        return endGeneration(nativeImplPtr)
    }

    @Synchronized
    fun dispose() {
        // The zero check makes repeated dispose calls harmless: after the first call zeroes the
        // handle, later calls skip dtor.
        if (nativeImplPtr != 0L) {
            dtor(nativeImplPtr)
            nativeImplPtr = 0
        }
    }

    /**
     * Called by the garbage collector, releasing the native object if dispose was never called
     * explicitly.
     */
    fun finalize() {
        dispose()
    }
}
