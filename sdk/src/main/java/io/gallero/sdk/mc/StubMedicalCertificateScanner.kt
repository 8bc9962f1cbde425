/*
 * Every scan entry point, whether fed NV21, BGR, JPEG or Bitmap data, asks the optional SapManager
 * to check the license status for medical certificate recognition and then returns null. When the
 * manager is null the check is skipped, so each call returns null with no side effect here.
 */
package io.gallero.sdk.mc

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningParameters
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature

/** Placeholder scanner: it only checks the license status and never returns a result. */
class StubMedicalCertificateScanner(
        private var sapManager: SapManager?
) : MedicalCertificateScanner {

    /**
     * The frame bytes, size, orientation and parameters are never read, so callers get null
     * whatever they pass.
     */
    override fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int, parameters: MedicalCertificateScanningParameters): MedicalCertificateScanningResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MedicalCertRecognition)
        return null
    }

    /**
     * areaRect is ignored, so this behaves exactly like scan.
     */
    override fun scanInArea(nv21: ByteArray, width: Int, height: Int, orientation: Int, parameters: MedicalCertificateScanningParameters, areaRect: Rect): MedicalCertificateScanningResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MedicalCertRecognition)
        return null
    }

    override fun scanFromBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int, parameters: MedicalCertificateScanningParameters): MedicalCertificateScanningResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MedicalCertRecognition)
        return null
    }

    /**
     * Unlike the raw-buffer variants, JPEG and Bitmap inputs carry their own size, yet the result
     * is still null.
     */
    override fun scanFromJpeg(image: ByteArray, orientation: Int, parameters: MedicalCertificateScanningParameters): MedicalCertificateScanningResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MedicalCertRecognition)
        return null
    }

    override fun scanFromBitmap(image: Bitmap, orientation: Int, parameters: MedicalCertificateScanningParameters): MedicalCertificateScanningResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MedicalCertRecognition)
        return null
    }
}
