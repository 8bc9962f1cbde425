/*
 * Wraps a native MRZ recognizer behind Kotlin methods that take NV21, BGR or JPEG byte buffers, a
 * Bitmap, or a raw MRZ string. Each public method calls runDisposing from SelfDisposable, which
 * hands the native instance pointer to a lambda. The lambda forwards the arguments to the matching
 * external function. The nullable MRZGenericDocument from native code is returned without any
 * Kotlin-side check or change.
 */
package io.gallero.mrzscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.mrzscanner.model.MRZGenericDocument

class MRZRecognizer : SelfDisposable() {
    /**
     * The types allow a null buffer in and a null document out, and Kotlin adds no null check of
     * its own.
     */
    private external fun recognize(nativeImplPtr: Long, nv21: ByteArray?, width: Int, height: Int, orientation: Int): MRZGenericDocument?
    private external fun recognizeBGR(nativeImplPtr: Long, bgr: ByteArray?, width: Int, height: Int, orientation: Int): MRZGenericDocument?
    private external fun recognizeJPEG(nativeImplPtr: Long, jpeg: ByteArray?, width: Int, height: Int, orientation: Int): MRZGenericDocument?
    private external fun recognizeInAreaJPEG(nativeImplPtr: Long, jpeg: ByteArray?, width: Int, height: Int, orientation: Int, areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int, detectMRZ: Boolean): MRZGenericDocument?
    private external fun recognizeBitmap(nativeImplPtr: Long, bitmap: Bitmap?, orientation: Int): MRZGenericDocument?
    private external fun recognizeInAreaNV21(nativeImplPtr: Long, nv21: ByteArray?, width: Int, height: Int, orientation: Int, areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int, detectMRZ: Boolean): MRZGenericDocument?

    private external fun parseStringNative(nativeImplPtr: Long, mrzString: String): MRZGenericDocument?

    // Creates and releases the native recognizer instance
    override external fun ctor(): Long
    override external fun dtor(nativeImplPtr: Long)

    /**
     * The return type is not written out, so it is inferred from what runDisposing returns for the
     * lambda.
     */
    fun recognizeMRZ(nv21: ByteArray?, width: Int, height: Int, orientation: Int) = this.runDisposing { nativeImplPtr ->
        this.recognize(nativeImplPtr, nv21, width, height, orientation)
    }

    fun recognizeMRZBGR(bgr: ByteArray?, width: Int, height: Int, orientation: Int) = this.runDisposing { nativeImplPtr ->
        this.recognizeBGR(nativeImplPtr, bgr, width, height, orientation)
    }

    fun recognizeMRZJPEG(jpeg: ByteArray?, width: Int, height: Int, orientation: Int) = this.runDisposing { nativeImplPtr ->
        this.recognizeJPEG(nativeImplPtr, jpeg, width, height, orientation)
    }

    /**
     * The Rect is flattened into left, top, width and height, so Rect(10, 20, 110, 70) reaches
     * native code as 10, 20, 100, 50. width() is right minus left, so an unsorted Rect passes a
     * negative size unchanged.
     */
    fun recognizeMRZInAreaJPEG(jpeg: ByteArray?, width: Int, height: Int, orientation: Int, areaRect: Rect, detectMRZ: Boolean) = this.runDisposing { nativeImplPtr ->
        this.recognizeInAreaJPEG(nativeImplPtr, jpeg, width, height, orientation, areaRect.left, areaRect.top, areaRect.width(), areaRect.height(), detectMRZ)
    }

    fun recognizeMRZBitmap(bitmap: Bitmap?, orientation: Int) = this.runDisposing { nativeImplPtr ->
        this.recognizeBitmap(nativeImplPtr, bitmap, orientation)
    }

    /**
     * This shares its name with the private external function, and the extra leading nativeImplPtr
     * parameter is what tells the two overloads apart.
     */
    fun recognizeInAreaNV21(nv21: ByteArray?, width: Int, height: Int, orientation: Int, areaRect: Rect, detectMRZ: Boolean) = this.runDisposing { nativeImplPtr ->
        this.recognizeInAreaNV21(nativeImplPtr, nv21, width, height, orientation, areaRect.left, areaRect.top, areaRect.width(), areaRect.height(), detectMRZ)
    }

    fun parseMRZString(mrzString: String) = this.runDisposing { nativeImplPtr ->
        this.parseStringNative(nativeImplPtr, mrzString)
    }
}
