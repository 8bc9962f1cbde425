/*
 * Adapts the public recognizer interface onto one scanner object, which is built once from the OCR
 * blob directory. Every entry point forwards its image data, size, orientation and flags to the
 * matching scanner call. It then turns the scanner's result info into the public result type with
 * toPublicResult. A null scanner result is passed through as null. The class keeps no other state,
 * so the only ordering need is that construction has succeeded.
 */
package io.gallero.sdk.mcrecognizer

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.mcscanner.model.MedicalCertificateRecognizerResultInfo
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.exceptions.mc.MedicalCertificateBlobRuntimeException
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.mcrecognizer.entity.toPublicResult

import java.io.IOException

/**
 * Default implementation of [MedicalCertificateRecognizer].
 */
class DefaultMedicalCertificateRecognizer(blobManager: BlobManager) : MedicalCertificateRecognizer {

    /**
     * The scanner is created eagerly when the object is constructed. An IOException while
     * resolving the blob directory is rethrown as the unchecked
     * MedicalCertificateBlobRuntimeException, so the constructor itself fails and no recognizer
     * without a scanner can exist.
     */
    private val scanner: io.gallero.mcscanner.MedicalCertificateRecognizer =
        io.gallero.mcscanner.MedicalCertificateRecognizer(
            try {
                blobManager.ocrBlobsDirectory.path
            } catch (ex: IOException) {
                throw MedicalCertificateBlobRuntimeException("Medical Certificate recognizer OCR blob is not available.")
            }
        )

    override fun recognizeMc(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): MedicalCertificateRecognizerResult? {
        // Short form: all three trailing boolean options go to the scanner as false, and no
        // visible area is given.
        val result: MedicalCertificateRecognizerResultInfo? = scanner.recognizeMc(
            nv21,
            width,
            height,
            orientation,
            false,
            false,
            false
        )
        // Null means the scanner found nothing to report. Otherwise the result is mapped to the
        // public entity.
        return result?.toPublicResult()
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
        // Restricts recognition to visibleRect, which is in frame pixel coordinates.
        // MedicalCertificateFrameHandler passes an empty Rect when a frame carries no visible
        // area.
        val result: MedicalCertificateRecognizerResultInfo? = scanner.recognizeMcInArea(
            nv21,
            width,
            height,
            orientation,
            returnCroppedDocument,
            recognizePatientInfo,
            recognizeBarcode,
            visibleRect
        )
        return result?.toPublicResult()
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
        // Raw BGR bytes need explicit width and height. shouldCropDocument is forwarded with the
        // other flags unchanged.
        val result: MedicalCertificateRecognizerResultInfo? = scanner.recognizeMcBgr(
            bgr,
            width,
            height,
            orientation,
            shouldCropDocument,
            returnCroppedDocument,
            recognizePatientInfo,
            recognizeBarcode
        )
        return result?.toPublicResult()
    }

    override fun recognizeMcJpeg(
        image: ByteArray,
        orientation: Int,
        shouldCropDocument: Boolean,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResult? {
        // Encoded JPEG bytes carry their own size, so only orientation and the four flags are
        // forwarded.
        val result: MedicalCertificateRecognizerResultInfo? = scanner.recognizeMcJpeg(
            image,
            orientation,
            shouldCropDocument,
            returnCroppedDocument,
            recognizePatientInfo,
            recognizeBarcode
        )
        return result?.toPublicResult()
    }

    override fun recognizeMcBitmap(
        image: Bitmap,
        orientation: Int,
        shouldCropDocument: Boolean,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResult? {
        // Bitmap input follows the same flag order as the JPEG path.
        val result: MedicalCertificateRecognizerResultInfo? = scanner.recognizeMcBitmap(
            image,
            orientation,
            shouldCropDocument,
            returnCroppedDocument,
            recognizePatientInfo,
            recognizeBarcode
        )
        return result?.toPublicResult()
    }
}
