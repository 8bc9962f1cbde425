/*
 * Wraps a native HICRecognizer behind the HealthInsuranceCardScanner interface and hands each
 * recognition call straight to it. The constructor reads the OCR data directory from the blob
 * manager once, stores the path, and builds a recognizer with ValidationAutoSupported.
 * reinitWithValidationType swaps in a fresh recognizer built from that same stored path. NV21,
 * JPEG and Bitmap inputs each get a plain recognize method and a detect-and-recognize method, and
 * NV21 also has finder-rect variants of both.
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
 *
 * Default implementation of the [HealthInsuranceCardScanner] interface,
 * based on the native  health insurance card recognizer of the Gallero SDK.
 *
 */
internal class DefaultHealthInsuranceCardScanner(blobManager: BlobManager) : HealthInsuranceCardScanner {

    /**
     * Kept after construction so reinitWithValidationType can rebuild the recognizer without
     * asking the blob manager again.
     */
    private var traineddataPath: String?

    /**
     * Instance of the HICRecognizer class from the Gallero SDK.
     */
    private var hicRecognizer: HICRecognizer

    init {
        traineddataPath = try {
            blobManager.ocrBlobsDirectory.path
        } catch (e: IOException) {
            // Turns the checked IOException into an unchecked failure, so construction stops
            // instead of yielding a scanner with no OCR data path.
            throw RuntimeException("HIC scanner OCR blob is not available.")

        }
        hicRecognizer = HICRecognizer(traineddataPath ?: "",HealthInsuranceCardValidationType.ValidationAutoSupported)
    }

    override fun reinitWithValidationType(validationType: HealthInsuranceCardValidationType) {
        // Replaces the recognizer outright; every call made afterwards uses the new validation
        // type.
        hicRecognizer = HICRecognizer(traineddataPath ?: "", validationType)
    }

    override fun recognize(image: ByteArray, width: Int, height: Int, orientation: Int): HealthInsuranceCardRecognitionResult? {
        return hicRecognizer.recognizeFromNV21(image, width, height, orientation)
    }

    /**
     * The recognizer's area method takes finderRect before orientation, so the arguments are
     * reordered from this interface's order.
     */
    override fun recognizeWithFinderOverlay(image: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect): HealthInsuranceCardRecognitionResult? {
        return hicRecognizer.recognizeInAreaFromNV21(image, width, height, finderRect, orientation)
    }

    override fun recognizeJPEG(image: ByteArray, width: Int, height: Int, orientation: Int): HealthInsuranceCardRecognitionResult? {
        return hicRecognizer.recognizeFromJPEG(image, width, height, orientation)
    }

    override fun recognizeBitmap(image: Bitmap, orientation: Int): HealthInsuranceCardRecognitionResult? {
        return hicRecognizer.recognizeFromBitmap(image, orientation)
    }

    /**
     * Unlike recognize, this variant locates the card first and returns null when none is found.
     */
    override fun detectAndRecognize(image: ByteArray, width: Int, height: Int, orientation: Int): HealthInsuranceCardRecognitionResult? {
        return hicRecognizer.detectAndRecognizeFromNV21(image, width, height, orientation)
    }

    /**
     * The arguments are reordered the same way as in recognizeWithFinderOverlay.
     */
    override fun detectAndRecognizeWithFinderOverlay(image: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect): HealthInsuranceCardRecognitionResult? {
        return hicRecognizer.detectAndRecognizeInAreaFromNV21(image, width, height, finderRect, orientation)
    }

    override fun detectAndRecognizeJPEG(image: ByteArray, width: Int, height: Int, orientation: Int): HealthInsuranceCardRecognitionResult? {
        return hicRecognizer.detectAndRecognizeFromJPEG(image, width, height, orientation)
    }

    override fun detectAndRecognizeBitmap(image: Bitmap, orientation: Int): HealthInsuranceCardRecognitionResult? {
        return hicRecognizer.detectAndRecognizeFromBitmap(image, orientation)
    }

}
