/*
 * Declares the contract shared by DefaultMrzScanner and StubMrzScanner. It covers reading and
 * replacing the configuration, scanning NV21, BGR, JPEG or Bitmap input, optionally limited to an
 * area, and parsing an MRZ string. Every scan and parse result is nullable.
 */
package io.gallero.sdk.mrz

import android.graphics.Bitmap
import android.graphics.Rect

interface MrzScanner {

    /**
     * In DefaultMrzScanner, edits to the returned object reach scanning only when it is passed
     * back through setConfiguration.
     */
    fun copyCurrentConfiguration() : MrzScannerConfiguration

    fun setConfiguration(configuration : MrzScannerConfiguration)

    fun scan(nv21: ByteArray?, width: Int, height: Int, orientation: Int): MrzScannerResult?

    fun scanFromBgr(bgr: ByteArray?, width: Int, height: Int, orientation: Int): MrzScannerResult?

    fun scanFromJpeg(image: ByteArray?, width: Int, height: Int, orientation: Int): MrzScannerResult?

    fun scanFromJpegInArea(
        image: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int,
        areaRect: Rect
    ): MrzScannerResult?

    fun scanFromBitmap(bitmap: Bitmap?, orientation: Int): MrzScannerResult?

    fun scanInArea(nv21: ByteArray?, width: Int, height: Int, orientation: Int, areaRect: Rect): MrzScannerResult?

    fun parseString(mrzString: String): MrzScannerResult?
}
