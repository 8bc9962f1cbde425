/*
 * Forwards image data (NV21, BGR or JPEG byte arrays, or a Bitmap) or a text string to native
 * methods, together with a Long handle to a native scanner instance. Each public method runs its
 * native call inside runDisposing, which supplies the handle to the lambda as nativeImpl. ctor
 * builds the native instance from the cloned configuration, and dtor receives the handle. Area
 * variants split a Rect into four ints before the native call, and every result comes back as a
 * nullable MrzScannerResult.
 */
package io.gallero.mrz

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.sdk.mrz.MrzScannerConfiguration
import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.sdk.mrz.MrzScanningMode

class JniMrzScanner(configuration: MrzScannerConfiguration): SelfDisposable() {

    @JvmField
    var configuration: MrzScannerConfiguration = configuration.clone()

    /**
     * Overrides the base-class hook by passing the cloned configuration to the native ctor and
     * returning the Long handle it produces.
     */
    override fun ctor(): Long {
        return ctor(configuration)
    }

    fun scan(nv21: ByteArray?, width: Int, height: Int, orientation: Int, mode: MrzScanningMode): MrzScannerResult? {
        return runDisposing { nativeImpl -> scan(nativeImpl, nv21, width, height, orientation, mode) }
    }

    fun scanFromBgr(bgr: ByteArray?, width: Int, height: Int, orientation: Int, mode: MrzScanningMode): MrzScannerResult? {
        return runDisposing { nativeImpl -> scanFromBgr(nativeImpl, bgr, width, height, orientation, mode) }
    }

    fun scanFromJpeg(jpeg: ByteArray?, width: Int, height: Int, orientation: Int, mode: MrzScanningMode): MrzScannerResult? {
        return runDisposing { nativeImpl -> scanFromJpeg(nativeImpl,jpeg, width, height, orientation, mode) }
    }

    fun scanFromJpegInArea(jpeg: ByteArray?, width: Int, height: Int, orientation: Int, areaRect: Rect, mode: MrzScanningMode): MrzScannerResult? {
        // The Rect goes over as origin and size, so Rect(10, 20, 110, 70) becomes left 10, top 20,
        // width 100 and height 50.
        return runDisposing { nativeImpl ->
            scanFromJpegInArea(nativeImpl, jpeg, width, height, orientation,
                    areaRect.left, areaRect.top, areaRect.width(), areaRect.height(), mode)
        }
    }

    fun scanFromBitmap(bitmap: Bitmap?, orientation: Int, mode: MrzScanningMode): MrzScannerResult? {
        return runDisposing { nativeImpl -> scanFromBitmap(nativeImpl, bitmap, orientation, mode) }
    }

    fun scanInArea(nv21: ByteArray?, width: Int, height: Int, orientation: Int, areaRect: Rect, mode: MrzScanningMode): MrzScannerResult? {
        // Same Rect flattening as scanFromJpegInArea, but applied to an NV21 frame instead of JPEG
        // bytes.
        return runDisposing { nativeImpl ->
            scanInArea(nativeImpl, nv21, width, height, orientation,
                    areaRect.left, areaRect.top, areaRect.width(), areaRect.height(), mode)
        }
    }

    fun parseMrzString(mrzString: String): MrzScannerResult? {
        // No image or size is passed here; the string and the handle are the only inputs to
        // parseStringNative.
        return runDisposing { nativeImpl -> parseStringNative(nativeImpl, mrzString) }
    }

    external fun ctor(configuration: MrzScannerConfiguration): Long
    external override fun dtor(nativeImplPtr: Long)
    private external fun scan(nativeImplPtr: Long, nv21: ByteArray?, width: Int, height: Int, orientation: Int, mode: MrzScanningMode): MrzScannerResult?
    private external fun scanFromBgr(nativeImplPtr: Long, bgr: ByteArray?, width: Int, height: Int, orientation: Int, mode: MrzScanningMode): MrzScannerResult?
    private external fun scanFromJpeg(nativeImplPtr: Long, jpeg: ByteArray?, width: Int, height: Int, orientation: Int, mode: MrzScanningMode): MrzScannerResult?
    private external fun scanFromJpegInArea(nativeImplPtr: Long, jpeg: ByteArray?, width: Int, height: Int, orientation: Int,
                                            areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int, mode: MrzScanningMode): MrzScannerResult?
    private external fun scanFromBitmap(nativeImplPtr: Long, bitmap: Bitmap?, orientation: Int, mode: MrzScanningMode): MrzScannerResult?
    private external fun scanInArea(nativeImplPtr: Long, nv21: ByteArray?, width: Int, height: Int, orientation: Int,
                                    areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int, mode: MrzScanningMode): MrzScannerResult?
    private external fun parseStringNative(nativeImplPtr: Long, mrzString: String): MrzScannerResult?
}
