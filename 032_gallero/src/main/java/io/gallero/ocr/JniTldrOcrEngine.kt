/*
 * Wraps a native text-recognition engine: each public overload takes an image in one form (NV21 or
 * BGR bytes with explicit size, encoded JPEG bytes, or a Bitmap) plus an orientation, optionally
 * with a Rect area, and returns the Page produced by the matching external function, or null.
 * Every public overload goes through runDisposing, whose lambda receives the native handle as a
 * Long and passes it first to the external call. The handle comes from ctor and is handed back to
 * dtor, both overrides of SelfDisposable.
 */
package io.gallero.ocr

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.core.SelfDisposable
import io.gallero.sdk.ocr.model.Page

/**
 * The external functions and the public wrappers share names and differ only by the leading Long
 * handle parameter, which is how the public methods reach the private ones.
 */
class JniTldrOcrEngine : SelfDisposable() {

    /**
     * The Long returned here is the handle that each private external function receives as
     * nativeImplPtr.
     */
    override external fun ctor(): Long

    /**
     * Takes the same handle value that ctor produced.
     */
    override external fun dtor(nativeImplPtr: Long)

    /**
     * Image arrays are declared nullable and passed through unchanged, so no null check happens on
     * the Kotlin side.
     */
    private external fun recognize(nativeImplPtr:    Long,
                                   nv21:             ByteArray?,
                                   width:            Int,
                                   height:           Int,
                                   orientation:      Int): Page?

    private external fun recognizeFromNv21InArea(nativeImplPtr: Long,
                                                 nv21:          ByteArray?,
                                                 width:         Int,
                                                 height:        Int,
                                                 orientation:   Int,
                                                 areaLeft:      Int,
                                                 areaTop:       Int,
                                                 areaWidth:     Int,
                                                 areaHeight:    Int): Page?

    private external fun recognizeFromBgr(nativeImplPtr:    Long,
                                          bgr:              ByteArray?,
                                          width:            Int,
                                          height:           Int,
                                          orientation:      Int): Page?

    private external fun recognizeFromJpeg(nativeImplPtr: Long,
                                           jpeg:          ByteArray?,
                                           orientation:   Int): Page?

    private external fun recognizeFromJpegInArea(nativeImplPtr: Long,
                                                 jpeg:          ByteArray?,
                                                 orientation:   Int,
                                                 areaLeft:      Int,
                                                 areaTop:       Int,
                                                 areaWidth:     Int,
                                                 areaHeight:    Int): Page?

    private external fun recognizeFromBitmap(nativeImplPtr: Long,
                                             bitmap:        Bitmap?,
                                             orientation:   Int): Page?


    fun recognize(nv21:        ByteArray?,
                  width:       Int,
                  height:      Int,
                  orientation: Int) =
            runDisposing { nativeImpl -> recognize(nativeImpl, nv21, width, height, orientation) }

    /**
     * The Rect is split into origin and size before crossing into native code, for example
     * Rect(10, 20, 110, 70) becomes areaLeft 10, areaTop 20, areaWidth 100, areaHeight 50, since
     * width() is right minus left and height() is bottom minus top.
     */
    fun recognizeFromNv21InArea(nv21:        ByteArray?,
                                width:       Int,
                                height:      Int,
                                orientation: Int,
                                areaRect:    Rect) =
            runDisposing { nativeImpl -> recognizeFromNv21InArea(nativeImpl, nv21,
                                                                 width, height, orientation,
                                                                 areaRect.left, areaRect.top,
                                                                 areaRect.width(), areaRect.height()) }

    /**
     * Same shape as the NV21 overload, with width and height passed explicitly alongside the raw
     * BGR bytes.
     */
    fun recognizeFromBgr(bgr:         ByteArray?,
                         width:       Int,
                         height:      Int,
                         orientation: Int) =
            runDisposing { nativeImpl -> recognizeFromBgr(nativeImpl, bgr, width, height, orientation) }

    /**
     * JPEG overloads pass no width or height, only the encoded bytes and orientation.
     */
    fun recognizeFromJpeg(jpeg:        ByteArray?,
                          orientation: Int) =
            runDisposing { nativeImpl -> recognizeFromJpeg(nativeImpl, jpeg, orientation) }

    /**
     * Converts the area Rect to left, top, width and height exactly as the NV21 area overload
     * does.
     */
    fun recognizeFromJpegInArea(jpeg:        ByteArray?,
                                orientation: Int,
                                areaRect:    Rect) =
            runDisposing { nativeImpl -> recognizeFromJpegInArea(nativeImpl, jpeg, orientation,
                                                                 areaRect.left, areaRect.top,
                                                                 areaRect.width(), areaRect.height()) }

    /**
     * The Bitmap object itself is passed to native code rather than its pixel bytes.
     */
    fun recognizeFromBitmap(bitmap:      Bitmap?,
                            orientation: Int) =
            runDisposing { nativeImpl -> recognizeFromBitmap(nativeImpl, bitmap, orientation) }
}
