/*
 * Implements CheckScanner so that every method checks the license status for the Check feature and
 * then returns null, without reading the image or its parameters. With this scanner,
 * CheckScannerFrameHandler never dispatches a Success, and every frame that passes its own license
 * check is reported as unhandled.
 */
package io.gallero.sdk.checkscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.checkscanner.entity.CheckScannerResult

class StubCheckScanner(private val sapManager: SapManager) : CheckScanner {

    override fun recognizeCheck(nv21: ByteArray, width: Int, height: Int, orientation: Int): CheckScannerResult? {
        // The boolean from the license check is discarded, so the outcome is null whether or not
        // the license is valid.
        sapManager.checkLicenseStatus(SdkFeature.Check)
        return null
    }

    override fun recognizeCheckWithFinderOverlay(nv21: ByteArray, width: Int, height: Int, orientation: Int,
                                                 finderRect: Rect): CheckScannerResult? {
        sapManager.checkLicenseStatus(SdkFeature.Check)
        return null
    }

    /**
     * The BGR, JPEG and Bitmap variants behave the same way: a license check whose result is
     * ignored, then null.
     */
    override fun recognizeCheckBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): CheckScannerResult? {
        sapManager.checkLicenseStatus(SdkFeature.Check)
        return null
    }

    override fun recognizeCheckJPEG(image: ByteArray, orientation: Int): CheckScannerResult? {
        sapManager.checkLicenseStatus(SdkFeature.Check)
        return null
    }

    override fun recognizeCheckBitmap(image: Bitmap, orientation: Int): CheckScannerResult? {
        sapManager.checkLicenseStatus(SdkFeature.Check)
        return null
    }
}
