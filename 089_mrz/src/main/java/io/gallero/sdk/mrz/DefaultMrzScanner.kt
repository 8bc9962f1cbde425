/*
 * Forwards every MrzScanner call to a JniMrzScanner built from the current configuration, fixing
 * the scanning mode per call. Camera-frame NV21 scans use LIVE, while BGR, JPEG and Bitmap scans
 * use SINGLE_SHOT. setConfiguration swaps both the stored configuration and the native scanner
 * together, so later scans run with the new settings.
 */
package io.gallero.sdk.mrz

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.mrz.JniMrzScanner

class DefaultMrzScanner : MrzScanner {

    /**
     * Each field gets its own MrzScannerConfiguration.default() call, and only setConfiguration
     * keeps the two in step afterwards.
     */
    private var scanner: JniMrzScanner = JniMrzScanner(MrzScannerConfiguration.default())
    private var configuration: MrzScannerConfiguration = MrzScannerConfiguration.default()

    /**
     * The caller gets copy() of the stored configuration rather than the stored object.
     */
    override fun copyCurrentConfiguration(): MrzScannerConfiguration = configuration.copy()

    override fun setConfiguration(configuration: MrzScannerConfiguration) {
        this.configuration = configuration
        // A fresh JniMrzScanner replaces the old one instead of reconfiguring it, so a scan
        // started afterwards uses this configuration.
        this.scanner = JniMrzScanner(configuration)
    }

    override fun scan(nv21: ByteArray?, width: Int, height: Int, orientation: Int): MrzScannerResult? {
        // NV21 input is the camera preview path, hence LIVE mode here and in scanInArea.
        return scanner.scan(nv21, width, height, orientation, MrzScanningMode.LIVE)
    }

    override fun scanFromBgr(bgr: ByteArray?, width: Int, height: Int, orientation: Int): MrzScannerResult? {
        return scanner.scanFromBgr(bgr, width, height, orientation, MrzScanningMode.SINGLE_SHOT)
    }

    override fun scanFromJpeg(image: ByteArray?, width: Int, height: Int, orientation: Int): MrzScannerResult? {
        return scanner.scanFromJpeg(image, width, height, orientation, MrzScanningMode.SINGLE_SHOT)
    }

    override fun scanFromJpegInArea(
        image: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int,
        areaRect: Rect
    ): MrzScannerResult? {
        return scanner.scanFromJpegInArea(image, width, height, orientation, areaRect, MrzScanningMode.SINGLE_SHOT)
    }

    override fun scanFromBitmap(bitmap: Bitmap?, orientation: Int): MrzScannerResult? {
        return scanner.scanFromBitmap(bitmap, orientation, MrzScanningMode.SINGLE_SHOT)
    }

    override fun scanInArea(
        nv21: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int,
        areaRect: Rect
    ): MrzScannerResult? {
        return scanner.scanInArea(nv21, width, height, orientation, areaRect, MrzScanningMode.LIVE)
    }

    /**
     * Parsing takes no scanning mode, unlike every scan method.
     */
    override fun parseString(mrzString: String): MrzScannerResult? {
        return scanner.parseMrzString(mrzString)
    }
}
