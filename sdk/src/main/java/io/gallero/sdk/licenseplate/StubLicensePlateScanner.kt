/*
 * Implements the scanner without recognizing anything. scanNv21 always returns null, and
 * cleanRecognitionQueue does nothing.
 */
package io.gallero.sdk.licenseplate

import android.graphics.Rect

class StubLicensePlateScanner : LicensePlateScanner {
    /**
     * Both frame counts start at zero, and assigning any of these settings changes nothing else.
     */
    override var minimumNumberOfRequiredFramesWithEqualScanResult: Int = 0
    override var maximumNumberOfAccumulatedFrames: Int = 0
    override var shouldProvideCroppedImage: Boolean = true
    override var scanStrategy: LicensePlateScanStrategy = LicensePlateScanStrategy.LicensePlateML
    override fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect?,
    ): LicensePlateScanResult? = null
    override fun cleanRecognitionQueue() = Unit
}
