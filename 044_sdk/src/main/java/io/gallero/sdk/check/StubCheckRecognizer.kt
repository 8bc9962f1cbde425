/*
 * Implements CheckRecognizer without doing any recognition. Every method calls checkLicenseStatus
 * for the Check feature on the given SapManager and ignores the returned value. All recognize
 * methods then return null whatever the license state. A caller such as a frame handler therefore
 * never gets a result from this class, though each call still goes through the license check.
 */
package io.gallero.sdk.check

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.check.entity.RootDocumentType
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.check.entity.CheckRecognizerResult

import java.util.ArrayList

internal class StubCheckRecognizer(
    private var sapManager: SapManager
) : CheckRecognizer {
    /**
     * The standards passed in are not stored or used; only the license check runs.
     */
    override fun setAcceptedCheckStandards(acceptedCheckStandards: ArrayList<RootDocumentType>) {
        sapManager.checkLicenseStatus(SdkFeature.Check)
    }

    override fun recognize(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        returnImageOnSuccess: Boolean,
    ): CheckRecognizerResult? {
        sapManager.checkLicenseStatus(SdkFeature.Check)
        // Null is returned even when the license check passes, so no input ever produces a result.
        return null
    }

    override fun recognizeWithFinderOverlay(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect,
        returnImageOnSuccess: Boolean,
    ): CheckRecognizerResult? {
        sapManager.checkLicenseStatus(SdkFeature.Check)
        return null
    }

    override fun recognizeBgr(
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): CheckRecognizerResult? {
        sapManager.checkLicenseStatus(SdkFeature.Check)
        return null
    }

    override fun recognizeJpeg(
        image: ByteArray,
        orientation: Int
    ): CheckRecognizerResult? {
        sapManager.checkLicenseStatus(SdkFeature.Check)
        return null
    }

    override fun recognizeBitmap(
        image: Bitmap,
        orientation: Int
    ): CheckRecognizerResult? {
        sapManager.checkLicenseStatus(SdkFeature.Check)
        return null
    }
}
