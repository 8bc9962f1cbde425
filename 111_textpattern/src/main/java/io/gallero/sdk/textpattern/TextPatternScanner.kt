/*
 * Contract shared by the native-backed and no-op scanners; scan defaults to orientation 0 and no
 * area rectangle.
 */
package io.gallero.sdk.textpattern

import android.graphics.Rect

interface TextPatternScanner {
    fun copyCurrentConfiguration(): TextPatternScannerConfiguration
    fun setConfiguration(configuration: TextPatternScannerConfiguration)
    fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int = 0, areaRect: Rect? = null): TextPatternScannerResult?
    fun cleanRecognitionQueue()
}
