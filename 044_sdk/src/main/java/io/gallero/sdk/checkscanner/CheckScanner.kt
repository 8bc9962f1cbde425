/*
 * Declares the recognition contract used by the live frame handler and the concrete scanners. Each
 * method takes an image in one format plus an orientation and returns a result, or null when
 * nothing is recognized.
 */
package io.gallero.sdk.checkscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sdk.checkscanner.entity.CheckScannerResult

interface CheckScanner {
    fun recognizeCheck(nv21: ByteArray, width: Int, height: Int, orientation: Int): CheckScannerResult?
    fun recognizeCheckWithFinderOverlay (nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect): CheckScannerResult?
    fun recognizeCheckBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): CheckScannerResult?
    fun recognizeCheckJPEG(image: ByteArray, orientation: Int): CheckScannerResult?
    fun recognizeCheckBitmap(image: Bitmap, orientation: Int): CheckScannerResult?
}
