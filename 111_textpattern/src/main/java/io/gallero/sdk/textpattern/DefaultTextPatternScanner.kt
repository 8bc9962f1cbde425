/*
 * Wraps a native scanner: configuration and scan calls go straight to JniTextPatternScanner, while
 * the last configuration is also kept here so it can be read back without a native call.
 */
package io.gallero.sdk.textpattern

import android.graphics.Rect
import io.gallero.textpattern.JniTextPatternScanner

class DefaultTextPatternScanner : TextPatternScanner {
    private val jniTextPatternScanner: JniTextPatternScanner = JniTextPatternScanner()
    /**
     * Starts as the default, but the native scanner receives a configuration only once
     * setConfiguration is called.
     */
    private var configuration = TextPatternScannerConfiguration.default_()

    override fun copyCurrentConfiguration(): TextPatternScannerConfiguration {
        return configuration.copy()
    }

    override fun setConfiguration(configuration: TextPatternScannerConfiguration) {
        this.configuration = configuration
        this.jniTextPatternScanner.setConfiguration(configuration)
    }

    override fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int, areaRect: Rect?): TextPatternScannerResult? {
        return this.jniTextPatternScanner.scan(nv21, width, height, orientation, areaRect)
    }

    override fun cleanRecognitionQueue() {
        this.jniTextPatternScanner.cleanRecognitionQueue()
    }
}
