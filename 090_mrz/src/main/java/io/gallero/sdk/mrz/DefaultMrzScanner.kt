/*
 * Wraps a native JniMrzScanner and forwards each MrzScanner call to it unchanged. The only state
 * is the configuration, and assigning it replaces the wrapped scanner. Every later call then runs
 * on a scanner built from the new settings.
 */
package io.gallero.sdk.mrz

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.mrz.JniMrzScanner

class DefaultMrzScanner : MrzScanner {

    /**
     * Replaced rather than changed in place, so any call made after a configuration assignment
     * uses the new settings.
     */
    private var scanner: JniMrzScanner

    init {
        scanner = JniMrzScanner(MrzScannerConfiguration.default())
    }

    /**
     * The initializer writes the backing field without running the setter, so construction builds
     * only the single JniMrzScanner created in init.
     */
    override var configuration: MrzScannerConfiguration = MrzScannerConfiguration.default()
        set(value) {
            field = value
            // A fresh native scanner is built on every assignment, even when the same
            // configuration is assigned again.
            scanner = JniMrzScanner(value)
        }

    override fun scan(nv21: ByteArray?, width: Int, height: Int, orientation: Int) =
            scanner.scan(nv21, width, height, orientation)

    override fun scanFromBgr(bgr: ByteArray?, width: Int, height: Int, orientation: Int) =
            scanner.scanFromBgr(bgr, width, height, orientation)

    override fun scanFromJpeg(image: ByteArray?, width: Int, height: Int, orientation: Int) =
            scanner.scanFromJpeg(image, width, height, orientation)

    override fun scanFromJpegInArea(image: ByteArray?, width: Int, height: Int, orientation: Int, areaRect: Rect, detectMRZ: Boolean) =
            scanner.scanFromJpegInArea(image, width, height, orientation, areaRect, detectMRZ)

    override fun scanFromBitmap(bitmap: Bitmap?, orientation: Int) =
            scanner.scanFromBitmap(bitmap, orientation)

    override fun scanInArea(nv21: ByteArray?, width: Int, height: Int, orientation: Int, areaRect: Rect, detectMRZ: Boolean) =
            scanner.scanInArea(nv21, width, height, orientation, areaRect, detectMRZ)

    override fun parseString(mrzString: String) =
            scanner.parseMrzString(mrzString)
}
