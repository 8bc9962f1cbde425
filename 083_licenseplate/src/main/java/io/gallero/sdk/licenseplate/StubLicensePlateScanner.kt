/*
 * A no-op scanner whose settings are only stored and read back, without affecting anything.
 * scanNv21 always returns null and cleanRecognitionQueue does nothing, so callers never receive a
 * result.
 */
package io.gallero.sdk.licenseplate

import android.graphics.Rect

class StubLicensePlateScanner : LicensePlateScanner {
    override var shouldProvideCroppedImage = true
    /**
     * Frame-count defaults are 0 here, whereas DefaultLicensePlateScanner starts at 2 and 3.
     */
    private var minimumFramesWithEqualResult = 0
    private var maximumAccumulatedFrames = 0
    override var scanStrategy = LicensePlateScanStrategy.LicensePlateML

    override var minimumNumberOfRequiredFramesWithEqualScanResult: Int
        get() = minimumFramesWithEqualResult
        set(value) {
            minimumFramesWithEqualResult = value
        }

    override var maximumNumberOfAccumulatedFrames: Int
        get() = maximumAccumulatedFrames
        set(value) {
            maximumAccumulatedFrames = value
        }

    override fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): LicensePlateScanResult? {
        return null
    }

    override fun cleanRecognitionQueue() {
        return
    }

}
