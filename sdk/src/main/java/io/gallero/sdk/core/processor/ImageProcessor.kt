package io.gallero.sdk.core.processor

import android.graphics.Bitmap

/**
 * Processes Bitmaps with the given operations.
 */
class ImageProcessor {

    /**
     * Handle of the native image processor.
     */
    @JvmField
    val nativeHandle: Long = ctor()

    /**
     * A zero handle means the native side allocated nothing, so construction fails here and no
     * processing call can ever receive a zero pointer.
     */
    init {
        if (nativeHandle == 0L) {
            throw IllegalStateException("Failed to create native resources.")
        }
    }

    /**
     * Native resources are released only here, when the collector finalizes this object; no other
     * method frees them.
     */
    fun finalize() {
        dtor(nativeHandle)
    }

    private external fun ctor(): Long
    private external fun dtor(ptr: Long)

    /**
     * Deprecated in favor of [processBitmap]!
     */
    @Deprecated(message = "Deprecated in favor of explicitly named method",
            replaceWith = ReplaceWith("processBitmap(image, operations, forceCpu)"))
    /**
     * Delegates unchanged, so results, including null, match processBitmap.
     */
    fun process(image: Bitmap, operations: String, forceCpu: Boolean = false): Bitmap? {
        return processBitmap(image, operations, forceCpu)
    }

    /**
     * Processes provided Bitmap by provided operations
     * @param image to process
     * @param operations operations to apply
     * @param forceCpu whether to force CPU-only processors
     * @return result bitmap with applied operations
     */
    fun processBitmap(image: Bitmap, operations: String, forceCpu: Boolean = false): Bitmap? {
        return processImage(nativeHandle, image, operations, forceCpu)
    }

    /**
     * Processes provided NV21 data of given size by provided operations
     * @param nv21 data to process
     * @param width image width
     * @param height image height
     * @param operations operations to apply
     * @param forceCpu whether to force CPU-only processors
     * @return result bitmap with applied operations
     */
    fun processNv21(nv21: ByteArray, width: Int, height: Int, operations: String, forceCpu: Boolean = false): Bitmap? {
        // Width and height are passed as given; nothing here checks them against the size of nv21.
        return processNv21(nativeHandle, nv21, width, height, operations, forceCpu)
    }

    /**
     * Processes provided JPEG data by provided operations
     * @param jpeg data to process
     * @param operations operations to apply
     * @param forceCpu whether to force CPU-only processors
     * @return result bitmap with applied operations
     */
    fun processJpeg(jpeg: ByteArray, operations: String, forceCpu: Boolean = false): Bitmap? {
        return processJpeg(nativeHandle, jpeg, operations, forceCpu)
    }

    /**
     * Each native call receives this instance's handle explicitly, and its nullable result is
     * returned to callers unchanged.
     */
    private external fun processImage(ptr: Long, bitmap: Bitmap, operations: String, forceCpu: Boolean = false): Bitmap?
    private external fun processNv21(ptr: Long, nv21: ByteArray, width: Int, height: Int, operations: String, forceCpu: Boolean = false): Bitmap?
    private external fun processJpeg(ptr: Long, jpeg: ByteArray, operations: String, forceCpu: Boolean = false): Bitmap?
}
