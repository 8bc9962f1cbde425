/*
 * Stands in for a check scanner that never returns results. Every scan method and
 * setAcceptedCheckStandards first call checkLicenseStatus for the Check feature on the given
 * SapManager. The scans then return null, which callers see the same way as when no accepted check
 * was found. No configuration is kept: setConfiguration ignores its argument and
 * copyCurrentConfiguration returns fresh defaults.
 */
package io.gallero.sdk.check

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.check.entity.RootDocumentType

internal class StubCheckScanner(private var sapManager: SapManager): CheckScanner {

    override fun copyCurrentConfiguration(): CheckScannerConfiguration {
        // Returns a new default each time, since setConfiguration stores nothing.
        return CheckScannerConfiguration.default_()
    }

    override fun setConfiguration(configuration: CheckScannerConfiguration) {
    }

    override fun setAcceptedCheckStandards(acceptedCheckStandards: ArrayList<RootDocumentType>) {
        // Only the license check runs; the list is not stored.
        sapManager.checkLicenseStatus(SdkFeature.Check)
    }

    override fun scan(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        returnImageOnSuccess: Boolean
    ): CheckScanningResult? {
       sapManager.checkLicenseStatus(SdkFeature.Check)
       return null

    }

    override fun scanInArea(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        areaRect: Rect,
        returnImageOnSuccess: Boolean
    ): CheckScanningResult? {
       sapManager.checkLicenseStatus(SdkFeature.Check)
       return null

    }

    override fun scanFromBgr(
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): CheckScanningResult? {
       sapManager.checkLicenseStatus(SdkFeature.Check)
       return null

    }

    override fun scanFromJpeg(image: ByteArray, orientation: Int): CheckScanningResult? {
        sapManager.checkLicenseStatus(SdkFeature.Check)
        return null
    }

    override fun scanFromBitmap(image: Bitmap, orientation: Int): CheckScanningResult? {
       sapManager.checkLicenseStatus(SdkFeature.Check)

       return null
    }
}
