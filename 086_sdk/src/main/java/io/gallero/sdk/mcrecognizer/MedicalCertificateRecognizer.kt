/*
 * Declares the medical certificate recognition calls for raw frame bytes with a given width and
 * height, for image bytes with no size given, and for a Bitmap. Each returns a nullable
 * MedicalCertificateRecognizerResult.
 */
package io.gallero.sdk.mcrecognizer

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult

interface MedicalCertificateRecognizer {
    /**
     * The short overload takes no flags and no visible area, so those choices are left to the
     * implementation.
     */
    fun recognizeMc(nv21: ByteArray, width: Int, height: Int, orientation: Int): MedicalCertificateRecognizerResult?
    fun recognizeMc(nv21: ByteArray, width: Int, height: Int, orientation: Int, recognizePatientInfo: Boolean, returnCroppedDocument: Boolean, recognizeBarcode: Boolean, visibleRect: Rect): MedicalCertificateRecognizerResult?
    fun recognizeMcBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int, shouldCropDocument: Boolean = true, returnCroppedDocument: Boolean = true, recognizePatientInfo: Boolean = true, recognizeBarcode: Boolean = true): MedicalCertificateRecognizerResult?
    fun recognizeMcJpeg(image: ByteArray, orientation: Int, shouldCropDocument: Boolean = true, returnCroppedDocument: Boolean = true, recognizePatientInfo: Boolean = true, recognizeBarcode: Boolean = true): MedicalCertificateRecognizerResult?
    fun recognizeMcBitmap(image: Bitmap, orientation: Int, shouldCropDocument: Boolean = true, returnCroppedDocument: Boolean = true, recognizePatientInfo: Boolean = true, recognizeBarcode: Boolean = true): MedicalCertificateRecognizerResult?
}
