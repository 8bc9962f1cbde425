/*
 * Wraps a native TIFF generator held behind a pointer, passing that pointer as the first argument
 * of each external call. A session is a begin call (file or buffer), page additions from NV21
 * data, an encoded buffer, a file path or a Bitmap, and then the matching end call. Only the
 * buffer variant returns the generated bytes; the other calls report Booleans from native code.
 * The pointer is the only shared state, and dispose() frees it.
 */
package io.gallero.tiff

import android.graphics.Bitmap
import io.gallero.sdk.tiff.model.Binarization
import io.gallero.sdk.tiff.model.TiffGeneratorParameters

class JniTiffGenerator {

    // Pointer to the native generator instance; 0 once disposed
    private var nativeImpl: Long = ctor()

    /**
     * Called from the property initializer, so each instance owns its own native object from
     * construction.
     */
    private external fun ctor(): Long

    private external fun dtor(nativeImplPtr: Long)

    private external fun beginGenerationToFile(nativeImplPtr: Long, filePath: String, parameters: TiffGeneratorParameters): Boolean

    private external fun endGenerationToFile(nativeImplPtr: Long): Boolean

    private external fun beginGenerationToBuffer(nativeImplPtr: Long, parameters: TiffGeneratorParameters): Boolean

    /**
     * Nullable result, so callers of the public wrapper must handle a null array.
     */
    private external fun endGenerationToBuffer(nativeImplPtr: Long): ByteArray?

    private external fun addPageFromNv21(
        nativeImplPtr: Long,
        nv21: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int,
        binarization: Binarization
    ): Boolean

    private external fun addPageFromBuffer(
        nativeImplPtr: Long,
        buffer: ByteArray?,
        orientation: Int,
        binarization: Binarization
    ): Boolean

    private external fun addPageFromFile(nativeImplPtr: Long, filePath: String, binarization: Binarization): Boolean

    private external fun addPageFromBitmap(
        nativeImplPtr: Long,
        bitmap: Bitmap?,
        orientation: Int,
        binarization: Binarization
    ): Boolean

    /**
     * After dispose() the pointer passed to native code here and below is 0.
     */
    fun beginGenerationToFile(filePath: String, parameters: TiffGeneratorParameters): Boolean {
        return beginGenerationToFile(nativeImpl, filePath, parameters)
    }

    fun endGenerationToFile(): Boolean {
        return endGenerationToFile(nativeImpl)
    }

    fun beginGenerationToBuffer(parameters: TiffGeneratorParameters): Boolean {
        return beginGenerationToBuffer(nativeImpl, parameters)
    }

    fun endGenerationToBuffer(): ByteArray? {
        return endGenerationToBuffer(nativeImpl)
    }

    fun addPageFromNv21(
        nv21: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int,
        binarization: Binarization = Binarization.ENABLED_IF_BINARIZATION_FILTER_SET
    ): Boolean {
        // All four addPage wrappers share this binarization default.
        return addPageFromNv21(nativeImpl, nv21, width, height, orientation, binarization)
    }

    fun addPageFromBuffer(
        jpeg: ByteArray?,
        orientation: Int,
        binarization: Binarization = Binarization.ENABLED_IF_BINARIZATION_FILTER_SET
    ): Boolean {
        return addPageFromBuffer(nativeImpl, jpeg, orientation, binarization)
    }

    /**
     * Unlike the other page sources, a file path takes no orientation argument.
     */
    fun addPageFromFile(
        imagePath: String,
        binarization: Binarization = Binarization.ENABLED_IF_BINARIZATION_FILTER_SET
    ): Boolean {
        return addPageFromFile(nativeImpl, imagePath, binarization)
    }

    fun addPageFromBitmap(
        bitmap: Bitmap?,
        orientation: Int,
        binarization: Binarization = Binarization.ENABLED_IF_BINARIZATION_FILTER_SET
    ): Boolean {
        return addPageFromBitmap(nativeImpl, bitmap, orientation, binarization)
    }

    fun dispose() {
        // The zero check frees the native object only once, even if dispose() is called again or
        // finalize runs after an explicit dispose.
        if (nativeImpl != 0L) {
            dtor(nativeImpl)
            nativeImpl = 0L
        }
    }

    // Releases the native instance if dispose() was never called
    fun finalize() {
        dispose()
    }
}
