/*
 * Wraps a native VIN scanner. Each of the three tuning properties is pushed to the native side as
 * soon as it is assigned, and native scan results are converted into VinScanResult objects.
 */
package io.gallero.sdk.vin

import android.graphics.Rect
import io.gallero.vin.NativeVinScanner
import io.gallero.vin.NativeVinScannerConfig

class DefaultVinScanner : VinScanner {
    private val nativeVinScanner = NativeVinScanner()

    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult = 2
        set(value) {
            field = value
            // The setter sends all three current values, not only the one that changed, so the
            // native scanner always receives a complete configuration.
            updateConfiguration()
        }

    override var maximumNumberOfAccumulatedFrames = 3
        set(value) {
            field = value
            updateConfiguration()
        }

    override var ocrResolutionLimit = 0
        set(value) {
            field = value
            updateConfiguration()
        }

    override fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect?,
    ): VinScanResult? {
        // A null native result means nothing was recognized in this frame, and it is passed on as
        // null.
        val rawResult = nativeVinScanner.scanNv21(nv21, width, height, orientation, finderRect)
        return rawResult?.let {
            // The native rawString becomes rawText, and the confidence and validation flag are
            // carried across unchanged.
            VinScanResult(it.rawString, it.confidenceValue, it.validationSuccessful)
        }
    }

    private fun updateConfiguration() {
        val config = NativeVinScannerConfig(
            minimumNumberOfRequiredFramesWithEqualRecognitionResult,
            maximumNumberOfAccumulatedFrames,
            ocrResolutionLimit
        )
        nativeVinScanner.setConfiguration(config)
    }
}
