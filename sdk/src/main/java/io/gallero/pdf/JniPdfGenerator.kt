/*
 * Wraps a native PDF generator behind a handle that is created at construction and released by
 * dispose, or else by finalize. Each public method is synchronized on the instance and passes the
 * current handle, with its arguments, to the external function of the same name. Concurrent calls
 * therefore reach the native side one at a time. Pages come from NV21 bytes with a size, JPEG
 * bytes, an image path or a Bitmap. Output goes to a file path, an OutputStream or a null path.
 */
package io.gallero.pdf

import android.graphics.Bitmap
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import java.io.OutputStream

class JniPdfGenerator {

    // Pointer to the native generator instance; 0 once disposed
    @JvmField
    var nativeImpl: Long = 0

    init {
        // Runs during construction, so each instance holds a handle before any of its other
        // methods can be called.
        nativeImpl = ctor()
    }

    private external fun ctor(): Long
    private external fun dtor(nativeImplPtr: Long)
    private external fun addPage(
            nativeImplPtr: Long,
            nv21: ByteArray?,
            width: Int,
            height: Int,
            orientation: Int
    )

    private external fun addPageJPEG(
            nativeImplPtr: Long,
            jpeg: ByteArray?,
            orientation: Int
    )

    private external fun addPageImagePath(
            nativeImplPtr: Long,
            imagePath: String
    )

    private external fun addPageBitmap(
            nativeImplPtr: Long,
            bitmap: Bitmap?,
            orientation: Int
    )

    private external fun beginGenerationToFilePath(
            nativeImplPtr: Long,
            pdfFilePath: String?,
            pdfConfig: PdfConfiguration
    )

    private external fun beginGeneration(
            nativeImplPtr: Long,
            stream: OutputStream,
            pdfConfig: PdfConfiguration
    )

    private external fun endGeneration(
            nativeImplPtr: Long
    ): ByteArray?

    @Synchronized
    fun addPage(nv21: ByteArray?, width: Int, height: Int, orientation: Int) {
        addPage(nativeImpl, nv21, width, height, orientation)
    }

    @Synchronized
    fun addPageJPEG(jpeg: ByteArray?, orientation: Int) {
        addPageJPEG(nativeImpl, jpeg, orientation)
    }

    @Synchronized
    fun addPageImagePath(imagePath: String) {
        addPageImagePath(nativeImpl, imagePath)
    }

    @Synchronized
    fun addPageBitmap(bitmap: Bitmap?, orientation: Int) {
        addPageBitmap(nativeImpl, bitmap, orientation)
    }

    @Synchronized
    fun beginGenerationToFilePath(pdfFilePath: String, pdfConfig: PdfConfiguration) {
        beginGenerationToFilePath(nativeImpl, pdfFilePath, pdfConfig)
    }

    @Synchronized
    fun beginGeneration(stream: OutputStream, pdfConfig: PdfConfiguration) {
        beginGeneration(nativeImpl, stream, pdfConfig)
    }

    @Synchronized
    fun beginGenerationToFilePath(pdfConfig: PdfConfiguration) {
        // Passes a null path to the native side, which the other overload never does because its
        // path parameter is non-null.
        beginGenerationToFilePath(nativeImpl, null, pdfConfig)
    }

    @Synchronized
    fun endGeneration(): ByteArray? {
        return endGeneration(nativeImpl)
    }

    @Synchronized
    fun dispose() {
        // The zero check lets dispose run more than once: a second call, or finalize after an
        // explicit dispose, skips dtor, so the handle is released only once.
        if (nativeImpl != 0L) {
            dtor(nativeImpl)
            nativeImpl = 0
        }
    }

    /**
     * Called when the garbage collector reclaims the object, so the handle is released even if
     * dispose was never called.
     */
    fun finalize() {
        dispose()
    }
}
