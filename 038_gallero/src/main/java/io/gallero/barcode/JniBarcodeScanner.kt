/*
 * Wraps a native barcode scanner that is created from a configuration and released through the
 * SelfDisposable ctor and dtor hooks. Each public scan method is synchronized and calls its native
 * counterpart inside runDisposing, which hands the native handle to the lambda as it. Input can be
 * an NV21 frame (whole or a sub-area), RGBA bytes, JPEG bytes or a Bitmap, and every path returns
 * a nullable result. The configuration is kept on the Kotlin side and is pushed to the native
 * instance each time the configuration property is set.
 */
package io.gallero.barcode

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import io.gallero.core.SelfDisposable
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.barcode.BarcodeScannerResult

class JniBarcodeScanner(parameters: BarcodeScannerConfiguration = BarcodeScannerConfiguration.default()) : SelfDisposable() {

    @JvmField
    var parameters: BarcodeScannerConfiguration = parameters

    /**
     * Reads return parameters.clone(). Writes store value.clone() and then send configuration,
     * which is a fresh clone of parameters, to the native instance through setConfig.
     */
    var configuration: BarcodeScannerConfiguration
        get() = parameters.clone()
        set(value) {
            parameters = value.clone()
            runDisposing { setConfig(it, configuration) }
        }

    /**
     * The native instance is built from configuration, so it is a clone of parameters at the
     * moment of creation.
     */
    override fun ctor(): Long = ctor(configuration)

    @Suppress("KotlinJniMissingFunction")
    private external fun ctor(parameters: BarcodeScannerConfiguration): Long

    @Suppress("KotlinJniMissingFunction")
    override external fun dtor(nativeImplPtr: Long)

    @Suppress("KotlinJniMissingFunction")
    private external fun scan(coreInstancePtr: Long,
                              nv21: ByteArray, width: Int, height: Int,
                              orientation: Int): BarcodeScannerResult?

    @Suppress("KotlinJniMissingFunction")
    private external fun scanInArea(coreInstancePtr: Long,
                                    nv21: ByteArray, width: Int, height: Int,
                                    areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int,
                                    orientation: Int): BarcodeScannerResult?

    @Suppress("KotlinJniMissingFunction")
    private external fun scanFromRgba(coreInstancePtr: Long,
                                      img: ByteArray, width: Int, height: Int,
                                      orientation: Int): BarcodeScannerResult?

    @Suppress("KotlinJniMissingFunction")
    private external fun scanFromJpeg(coreInstancePtr: Long,
                                      jpeg: ByteArray, orientation: Int): BarcodeScannerResult?

    @Suppress("KotlinJniMissingFunction")
    private external fun scanFromBitmap(coreInstancePtr: Long,
                                        bitmap: Bitmap, orientation: Int): BarcodeScannerResult?

    @Suppress("KotlinJniMissingFunction")
    private external fun setConfig(nativePtr: Long, config: BarcodeScannerConfiguration)

    /**
     * Calls are synchronized on the scanner, so concurrent scans on one instance run one at a
     * time.
     */
    @Synchronized
    fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int): BarcodeScannerResult? =
            runDisposing { scan(it, nv21, width, height, orientation) }

    @Synchronized
    fun scanInArea(nv21: ByteArray, areaRect: Rect, width: Int, height: Int, orientation: Int): BarcodeScannerResult? = runDisposing {
        // Goes through RectF and truncates to left, top, width and height, in the native argument
        // order. For example, Rect(10, 20, 110, 70) is sent as 10, 20, 100, 50. The public method
        // takes areaRect before width and height, while the native call takes them after.
        val area = RectF(areaRect)
        scanInArea(it, nv21, width, height,
                area.left.toInt(), area.top.toInt(), area.width().toInt(), area.height().toInt(),
                orientation)
    }

    @Synchronized
    fun scanFromRgba(img: ByteArray, width: Int, height: Int, orientation: Int): BarcodeScannerResult? =
            runDisposing { scanFromRgba(it, img, width, height, orientation) }

    /**
     * Only the bytes and orientation are passed, with no width or height.
     */
    @Synchronized
    fun scanFromJpeg(jpeg: ByteArray, orientation: Int): BarcodeScannerResult? =
            runDisposing { scanFromJpeg(it, jpeg, orientation) }

    @Synchronized
    fun scanFromBitmap(bitmap: Bitmap, orientation: Int): BarcodeScannerResult? =
            runDisposing { scanFromBitmap(it, bitmap, orientation) }
}
