/*
 * A VinScanner that does nothing. Every property reads as 0 and ignores assignments, and every
 * scan returns null, so callers never receive a result.
 */
package io.gallero.sdk.vin

import android.graphics.Rect

class StubVinScanner : VinScanner {
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int
        get() = 0
        set(value) {}
    override var maximumNumberOfAccumulatedFrames: Int
        get() = 0
        set(value) {}

    override var ocrResolutionLimit: Int
        get() = 0
        set(value) {}

    override fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect?,
    ): VinScanResult? = null
}
