/*
 * Connects Kotlin callers to a native credit card scanner. The ctor override creates the native
 * instance from the current configuration and returns it as a Long, and dtor takes a handle to
 * release. Each native call runs inside runDisposing, whose lambda receives the handle. The class
 * keeps a private configuration copy and sends every replacement to the native side. Each scan
 * entry point first sets the scanning mode to suit its input kind, then hands the image and handle
 * to the matching external scan.
 */
package io.gallero.creditcard

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.core.SelfDisposable
import io.gallero.sdk.creditcard.CreditCardScannerConfiguration
import io.gallero.sdk.creditcard.CreditCardScanningMode
import io.gallero.sdk.creditcard.CreditCardScanningResult

class JniCreditCardScanner(

    config: CreditCardScannerConfiguration = CreditCardScannerConfiguration.default()

) : SelfDisposable() {

    /**
     * Private copy, so a caller changing its own configuration object (all its fields are var)
     * cannot change the scanner's settings without going through the setter.
     */
    private var scannerConfig = config

    /**
     * Reads return a clone and writes store a clone, so the scanner and its caller never share the
     * top-level configuration object. A write also updates the native instance.
     */
    var configuration: CreditCardScannerConfiguration
        get() = scannerConfig.clone()
        set(value) {
            scannerConfig = value.clone()
            // Passes configuration, which is a fresh clone of the value just stored, to the native
            // setConfig.
            runDisposing { native -> setConfig(native, configuration) }
        }

    /**
     * Replaces the configuration only when the mode differs, so repeated calls with the same mode
     * make no native call. For example, if the current mode is LIVE and SINGLE_SHOT is requested,
     * a copy with SINGLE_SHOT goes through the setter and reaches setConfig.
     */
    fun applyScanningMode(requestedMode: CreditCardScanningMode) {
        if (configuration.scanningMode != requestedMode) {
            configuration = configuration.copy(scanningMode = requestedMode)
        }
    }

    fun useLiveMode() {
        applyScanningMode(CreditCardScanningMode.LIVE)
    }

    fun useSingleShotMode() {
        applyScanningMode(CreditCardScanningMode.SINGLE_SHOT)
    }

    /**
     * Resolves to the private external overload and builds the native instance from a clone of the
     * current configuration.
     */
    override fun ctor(): Long {
        return ctor(configuration)
    }

    /**
     * NV21 frames force LIVE mode. Synchronized keeps the mode switch and the native scan
     * together, so a concurrent single-shot call cannot change the mode between them.
     */
    @Synchronized
    fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int): CreditCardScanningResult? {
        applyScanningMode(CreditCardScanningMode.LIVE)
        return runDisposing { nativePtr ->
            scan(nativePtr, nv21, width, height, orientation)
        }
    }

    @Synchronized
    fun scanInArea(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        areaRect: Rect
    ): CreditCardScanningResult? {
        applyScanningMode(CreditCardScanningMode.LIVE)
        // Rect is sent as left, top, width and height. For example, Rect(10, 20, 110, 70) becomes
        // 10, 20, 100, 50.
        return runDisposing { nativePtr ->
            scanInArea(
                nativePtr,
                nv21,
                width,
                height,
                orientation,
                areaRect.left,
                areaRect.top,
                areaRect.width(),
                areaRect.height()
            )
        }
    }

    /**
     * BGR, JPEG and Bitmap inputs all force SINGLE_SHOT. Alternating them with NV21 scans
     * therefore pushes a new configuration to native code on every switch.
     */
    @Synchronized
    fun scanFromBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int): CreditCardScanningResult? {
        applyScanningMode(CreditCardScanningMode.SINGLE_SHOT)
        return runDisposing { nativePtr ->
            scanFromBgr(nativePtr, bgr, width, height, orientation)
        }
    }

    @Synchronized
    fun scanFromJpeg(jpgImage: ByteArray, orientation: Int): CreditCardScanningResult? {
        applyScanningMode(CreditCardScanningMode.SINGLE_SHOT)
        return runDisposing { nativePtr ->
            scanFromJpeg(nativePtr, jpgImage, orientation)
        }
    }

    @Synchronized
    fun scanFromBitmap(image: Bitmap, orientation: Int): CreditCardScanningResult? {
        applyScanningMode(CreditCardScanningMode.SINGLE_SHOT)
        return runDisposing { nativePtr ->
            scanFromBitmap(nativePtr, image, orientation)
        }
    }

    /**
     * Unlike the scan methods, this leaves the scanning mode unchanged before calling native code.
     */
    @Synchronized
    fun clearResult() {
        runDisposing { nativePtr ->
            clearResult(nativePtr)
        }
    }

    /**
     * Native entry points: each one after ctor takes the handle first, and the scan variants
     * return a nullable result built on the native side.
     */
    private external fun ctor(config: CreditCardScannerConfiguration): Long
    external override fun dtor(nativePtr: Long)
    private external fun setConfig(nativePtr: Long, config: CreditCardScannerConfiguration)
    private external fun scan(
        coreInstancePtr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): CreditCardScanningResult?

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
    ): CreditCardScanningResult?

    private external fun scanFromBgr(
        coreInstancePtr: Long,
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): CreditCardScanningResult?

    private external fun scanFromJpeg(
        coreInstancePtr: Long,
        bgr: ByteArray,
        orientation: Int
    ): CreditCardScanningResult?

    private external fun scanFromBitmap(
        coreInstancePtr: Long,
        image: Bitmap,
        orientation: Int
    ): CreditCardScanningResult?

    private external fun clearResult(coreInstancePtr: Long)
}
