/*
 * Contract for scanning NV21 camera frames for a VIN. Callers may omit orientation, which defaults
 * to 0, and finderRect, which defaults to null.
 */
package io.gallero.sdk.vin

import android.graphics.Rect

interface VinScanner {
    var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int

    var maximumNumberOfAccumulatedFrames: Int

    var ocrResolutionLimit: Int

    fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int = 0,
        finderRect: Rect? = null,
    ): VinScanResult?
}
