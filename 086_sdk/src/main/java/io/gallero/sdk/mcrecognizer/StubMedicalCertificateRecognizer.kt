/*
 * Implements the recognizer contract without doing any recognition. Every overload ignores its
 * image and flags, asks the optional SapManager to check the license status for medical
 * certificate recognition, and returns null. A caller therefore never gets a result from this
 * class, whatever the input. The manager is the only state the methods share.
 */
package io.gallero.sdk.mcrecognizer

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult

/**
 * sapManager is a public mutable field, so it can be replaced or set to null after construction,
 * and later calls use the current value.
 */
class StubMedicalCertificateRecognizer(@JvmField var sapManager: SapManager?) : MedicalCertificateRecognizer {

    override fun recognizeMc(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): MedicalCertificateRecognizerResult? {
        // The ?. call skips the license check when sapManager is null. The check's outcome is not
        // used, and null is returned either way.
        sapManager?.checkLicenseStatus(SdkFeature.MedicalCertRecognition)
        return null
    }

    override fun recognizeMc(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        recognizePatientInfo: Boolean,
        returnCroppedDocument: Boolean,
        recognizeBarcode: Boolean,
        visibleRect: Rect
    ): MedicalCertificateRecognizerResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MedicalCertRecognition)
        return null
    }

    /**
     * Overrides cannot redeclare default values, so the interface's defaults still apply when a
     * caller omits flags through this class.
     */
    override fun recognizeMcBgr(
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        shouldCropDocument: Boolean,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MedicalCertRecognition)
        return null
    }

    override fun recognizeMcJpeg(
        image: ByteArray,
        orientation: Int,
        shouldCropDocument: Boolean,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MedicalCertRecognition)
        return null
    }

    override fun recognizeMcBitmap(
        image: Bitmap,
        orientation: Int,
        shouldCropDocument: Boolean,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MedicalCertRecognition)
        return null
    }
}
