/*
 * Stands in for the recognizer without creating any native scanner. Every entry point only asks
 * the optional SapManager for the medical certificate license status, discards the answer and
 * returns null. Callers therefore get the same null as for an unrecognized image, whatever the
 * license state. The internal constructor keeps creation inside this module.
 */
package io.gallero.sdk.mcrecognizer

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult

/**
 * Stub class that simulates the Medical Certificate recognizer.
 * It does not create any Native objects inside core JNI.
 */
class StubMedicalCertificateRecognizer internal constructor(private val sapManager: SapManager?) : MedicalCertificateRecognizer {
    override fun recognizeMc(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): MedicalCertificateRecognizerResult? {
        // With a null sapManager no license check runs at all. The return value is null either
        // way.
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
        // Same as the short form: the area and option flags are ignored.
        sapManager?.checkLicenseStatus(SdkFeature.MedicalCertRecognition)
        return null
    }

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
        // The BGR bytes, size and flags are unused; only the license check call remains.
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
        // The JPEG bytes are never decoded.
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
        // The bitmap is never read, so the caller keeps full use of it.
        sapManager?.checkLicenseStatus(SdkFeature.MedicalCertRecognition)
        return null
    }
}
