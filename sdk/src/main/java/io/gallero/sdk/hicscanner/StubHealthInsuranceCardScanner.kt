/*
 * Implements the scanner interface without any recognition. Every recognition call returns null,
 * and setting parameters or clearing does nothing beyond a license check. Each method asks the
 * optional SapManager to check the EHICRecognition feature and ignores the answer. With a null
 * manager, even that check is skipped.
 */
package io.gallero.sdk.hicscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration as EHICRecognizerParameters
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult as EHICRecognitionResult
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature

internal class StubHealthInsuranceCardScanner(private val sapManager: SapManager?) :
    HealthInsuranceCardScanner {
    override fun recognizeNv21(
        image: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): EHICRecognitionResult? {
        // The check's outcome is discarded, so a valid or an invalid license gives the same null.
        sapManager?.checkLicenseStatus(SdkFeature.EHICRecognition)
        return null
    }

    override fun recognizeNv21WithFinderOverlay(
        image: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect
    ): EHICRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.EHICRecognition)
        return null
    }

    override fun recognizeJPEG(image: ByteArray, orientation: Int): EHICRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.EHICRecognition)
        return null
    }

    override fun recognizeBitmap(image: Bitmap, orientation: Int): EHICRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.EHICRecognition)
        return null
    }

    /**
     * The parameters are not stored, so later calls behave the same whatever was passed.
     */
    override fun setLiveDetectionParameters(parameters: EHICRecognizerParameters) {
        sapManager?.checkLicenseStatus(SdkFeature.EHICRecognition)
    }

    override fun clear() {
        sapManager?.checkLicenseStatus(SdkFeature.EHICRecognition)
    }

}
