/*
 * Edits an ImageRef through one native handle that each instance allocates on construction and
 * frees on finalization. Every public call passes that handle, the ImageRef and its argument to a
 * matching external function and returns its Boolean unchanged.
 */
package io.gallero.sdk.core.processor

import android.graphics.PointF
import io.gallero.sdk.core.ImageRef
import io.gallero.sdk.core.ImageRotation
import io.gallero.sdk.imagefilters.ParametricFilter

class ImageProcessor {
    private val pointer = ctor()

    /**
     * Zero from ctor means native allocation failed, so no usable instance ever holds a zero
     * handle.
     */
    init {
        if (pointer == 0L) throw IllegalStateException("Failed to create native resources.")
    }

    /**
     * The zero check skips dtor for an instance whose init threw, since the JVM may still finalize
     * it.
     */
    protected fun finalize() {
        if (pointer != 0L) dtor(pointer)
    }


    fun applyFilter(container: ImageRef, filter: ParametricFilter): Boolean {
        return applyFilter(pointer, container, filter)
    }

    fun crop(container: ImageRef, polygon: List<PointF>): Boolean {
        return crop(pointer, container, polygon)
    }

    fun resize(container: ImageRef, maxSize: Int): Boolean {
        return resize(pointer, container, maxSize)
    }

    fun rotate(container: ImageRef, rotation: ImageRotation): Boolean {
        return rotate(pointer, container, rotation)
    }

    private external fun ctor(): Long
    private external fun dtor(ptr: Long)
    private external fun applyFilter(ptr: Long,
                                     container: ImageRef,
                                     filter: ParametricFilter): Boolean

    private external fun crop(ptr: Long,
                              imageRef: ImageRef,
                              polygon: List<PointF>): Boolean

    private external fun resize(ptr: Long,
                                imageRef: ImageRef,
                                maxSize: Int): Boolean

    private external fun rotate(ptr: Long,
                                imageRef: ImageRef,
                                rotation: ImageRotation): Boolean
}
