/*
 * Wraps a native check scanner whose settings are fixed when it is built, since the scanner keeps
 * its own clone of the configuration. Each public scan method is synchronized on the instance and
 * passes the image plus the Long that runDisposing supplies to a matching external function. The
 * native functions are declared non-null, so a null result can only come from runDisposing. ctor
 * and dtor override SelfDisposable hooks, and ctor hands the configuration to the external
 * overload below.
 */
package io.gallero.check

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.sdk.check.CheckScannerConfiguration
import io.gallero.sdk.check.CheckScanningResult

class JniCheckScanner
@JvmOverloads
constructor(configuration: CheckScannerConfiguration = CheckScannerConfiguration()) :
    SelfDisposable() {

    // The data class has var fields and a list, so cloning stops the caller's later edits from
    // reaching this scanner.
    val configuration: CheckScannerConfiguration = configuration.clone()

    // Uses the cloned property, not the constructor argument, so native code sees the copy made
    // above.
    override fun ctor(): Long {
        return ctor(configuration)
    }

    @Synchronized
    fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int): CheckScanningResult? {
        return runDisposing { nativeImplPtr: Long ->
            scan(
                nativeImplPtr,
                nv21,
                width,
                height,
                orientation
            )
        }
    }

    @Synchronized
    fun scanInArea(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect
    ): CheckScanningResult? {
        return runDisposing {
            // The Rect is sent as origin plus size, not as two corners: Rect(10, 20, 110, 70)
            // becomes left 10, top 20, width 100, height 50.
            scanInArea(
                it,
                nv21,
                width,
                height,
                orientation,
                finderRect.left,
                finderRect.top,
                finderRect.width(),
                finderRect.height()
            )
        }
    }

    @Synchronized
    fun scanFromBgr(
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): CheckScanningResult? {
        return runDisposing { scanFromBgr(it, bgr, width, height, orientation) }
    }

    @Synchronized
    fun scanFromJpeg(
        jpgImage: ByteArray,
        orientation: Int
    ): CheckScanningResult? {
        return runDisposing { scanFromJpeg(it, jpgImage, orientation) }
    }

    @Synchronized
    fun scanFromBitmap(
        image: Bitmap,
        orientation: Int
    ): CheckScanningResult? {
        return runDisposing { scanFromBitmap(it, image, orientation) }
    }

    private external fun scanFromBitmap(
        coreInstancePtr: Long,
        image: Bitmap,
        orientation: Int
    ): CheckScanningResult

    private external fun scanFromJpeg(
        coreInstancePtr: Long,
        bgr: ByteArray,
        orientation: Int
    ): CheckScanningResult

    private external fun scanFromBgr(
        coreInstancePtr: Long,
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): CheckScanningResult

    private external fun scanInArea(
        coreInstancePtr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        areaLeft: Int,
        areaTop: Int,
        areaWidth: Int,
        areaHeight: Int
    ): CheckScanningResult

    private external fun scan(
        coreInstancePtr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): CheckScanningResult

    // Public, unlike the scan externals, and returns the Long that the Kotlin ctor override passes
    // back.
    external fun ctor(configuration: CheckScannerConfiguration): Long

    override external fun dtor(nativeImplPtr: Long)


}
