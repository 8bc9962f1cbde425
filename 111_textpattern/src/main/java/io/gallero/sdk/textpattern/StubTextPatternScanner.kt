/*
 * No-op TextPatternScanner: every scan yields null and configuration changes are dropped.
 */
package io.gallero.sdk.textpattern

import android.graphics.Rect

class StubTextPatternScanner : TextPatternScanner {
    override fun copyCurrentConfiguration(): TextPatternScannerConfiguration {
        // Returns a fresh default each time, so values passed to setConfiguration are never
        // reflected here.
        return TextPatternScannerConfiguration.default_()
    }

    override fun setConfiguration(configuration: TextPatternScannerConfiguration) {}

    override fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int, areaRect: Rect?): TextPatternScannerResult? {
        return null
    }

    override fun cleanRecognitionQueue() {}
}
