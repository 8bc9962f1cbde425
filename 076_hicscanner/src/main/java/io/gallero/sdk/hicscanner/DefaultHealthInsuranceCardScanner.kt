/*
 * Wraps one HICRecognizer behind the HealthInsuranceCardScanner interface. Each call is passed
 * straight through, and the recognizer's result comes back unchanged. The constructor reads the
 * OCR blob directory path from the BlobManager once and keeps it. It then builds the first
 * recognizer with automatic validation, and reinitWithValidationType later swaps in a new
 * recognizer built from the same path. The frame handler calls only the two NV21
 * detectAndRecognize variants, and picks the finder-overlay one when a frame carries a finder
 * rect.
 */
package io.gallero.sdk.hicscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.hicscanner.HICRecognizer
import io.gallero.hicscanner.HealthInsuranceCardValidationType
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sdk.blob.BlobManager
import java.io.IOException

/**
 * Default ("real") implementation of [HealthInsuranceCardScanner] using [HICRecognizer].
 *
 * Actually performs Health Insurance Card recognition.
 */
class DefaultHealthInsuranceCardScanner(
        blobManager: BlobManager
) : HealthInsuranceCardScanner {

    private var recognizer: HICRecognizer

    /**
     * An IOException from the blob manager becomes a RuntimeException, so construction fails
     * outright when the OCR blobs are unavailable.
     */
    private var ocrBlobsPath: String? = try {
        blobManager.ocrBlobsDirectory.path
    } catch (e: IOException) {
        throw RuntimeException("HIC scanner OCR blob is not available.")
    }

    /**
     * Property initializers and init blocks run in declaration order, so ocrBlobsPath is already
     * set when this block reads it.
     */
    init {
        recognizer = HICRecognizer(ocrBlobsPath ?: "", HealthInsuranceCardValidationType.ValidationAutoSupported)
    }

    /**
     * Replaces the recognizer instead of reconfiguring it, so every later call uses the new
     * validation type.
     */
    override fun reinitWithValidationType(validationType: HealthInsuranceCardValidationType) {
        recognizer = HICRecognizer(ocrBlobsPath ?: "", validationType)
    }

    override fun recognize(image: ByteArray, width: Int, height: Int, orientation: Int): HealthInsuranceCardRecognitionResult? =
            recognizer.recognizeFromNV21(image, width, height, orientation)

    /**
     * The recognizer takes finderRect before orientation, the reverse of this method's parameter
     * order, and the detect variant below does the same.
     */
    override fun recognizeWithFinderOverlay(image: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect): HealthInsuranceCardRecognitionResult? =
            recognizer.recognizeInAreaFromNV21(image, width, height, finderRect, orientation)

    override fun recognizeJPEG(image: ByteArray, width: Int, height: Int, orientation: Int): HealthInsuranceCardRecognitionResult? =
            recognizer.recognizeFromJPEG(image, width, height, orientation)

    override fun recognizeBitmap(image: Bitmap, orientation: Int): HealthInsuranceCardRecognitionResult? =
            recognizer.recognizeFromBitmap(image, orientation)


    override fun detectAndRecognize(image: ByteArray, width: Int, height: Int, orientation: Int): HealthInsuranceCardRecognitionResult? =
            recognizer.detectAndRecognizeFromNV21(image, width, height, orientation)

    override fun detectAndRecognizeWithFinderOverlay(image: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect): HealthInsuranceCardRecognitionResult? =
            recognizer.detectAndRecognizeInAreaFromNV21(image, width, height, finderRect, orientation)

    override fun detectAndRecognizeJPEG(image: ByteArray, width: Int, height: Int, orientation: Int): HealthInsuranceCardRecognitionResult? =
            recognizer.detectAndRecognizeFromJPEG(image, width, height, orientation)

    override fun detectAndRecognizeBitmap(image: Bitmap, orientation: Int): HealthInsuranceCardRecognitionResult? =
            recognizer.detectAndRecognizeFromBitmap(image, orientation)

}
