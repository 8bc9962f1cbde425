/*
 * Satisfies HealthInsuranceCardScanner without doing any recognition. Each recognition method only
 * asks the optional SapManager for the EHICRecognition license status, discards the answer, and
 * returns null. reinitWithValidationType does nothing at all. When no SapManager is given, the
 * null-safe call skips the check, so the outcome is null in every case.
 */
package io.gallero.sdk.hicscanner

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.hicscanner.HealthInsuranceCardValidationType
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature

class StubHealthInsuranceCardScanner(private val sapManager: SapManager?) : HealthInsuranceCardScanner {

    /**
     * There is no recognizer to rebuild, so the validation type is ignored.
     */
    override fun reinitWithValidationType(validationType: HealthInsuranceCardValidationType) {
        // do nothing
    }

    override fun recognize(image: ByteArray, width: Int, height: Int, orientation: Int): HealthInsuranceCardRecognitionResult? {
        // The Boolean status is not used; the check runs for its side effects inside SapManager,
        // if any, and the null return does not depend on it.
        sapManager?.checkLicenseStatus(SdkFeature.EHICRecognition)
        return null // do nothing
    }

    override fun recognizeWithFinderOverlay(image: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect): HealthInsuranceCardRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.EHICRecognition)
        return null // do nothing
    }

    override fun recognizeJPEG(image: ByteArray, width: Int, height: Int, orientation: Int): HealthInsuranceCardRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.EHICRecognition)
        return null // do nothing
    }

    override fun recognizeBitmap(image: Bitmap, orientation: Int): HealthInsuranceCardRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.EHICRecognition)
        return null // do nothing
    }

    /**
     * HealthInsuranceCardScannerFrameHandler calls this when a frame has no finder rect. It wraps
     * the null in FrameHandlerResult.Success, so the handlers see success with no card.
     */
    override fun detectAndRecognize(image: ByteArray, width: Int, height: Int, orientation: Int): HealthInsuranceCardRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.EHICRecognition)
        return null // do nothing
    }

    /**
     * Given null here, HealthInsuranceCardScannerFrameHandler falls back to detectAndRecognize,
     * which also returns null.
     */
    override fun detectAndRecognizeWithFinderOverlay(image: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect): HealthInsuranceCardRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.EHICRecognition)
        return null // do nothing
    }

    override fun detectAndRecognizeJPEG(image: ByteArray, width: Int, height: Int, orientation: Int): HealthInsuranceCardRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.EHICRecognition)
        return null // do nothing
    }

    override fun detectAndRecognizeBitmap(image: Bitmap, orientation: Int): HealthInsuranceCardRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.EHICRecognition)
        return null // do nothing
    }

}
