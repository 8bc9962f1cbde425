/*
 * Implements DCScanner with a DisabilityCertificateRecognizer that is built once at construction
 * from two directory paths supplied by the BlobManager. Each recognition call is forwarded to it
 * unchanged with the same arguments. The init block finishes before any method can run, so the
 * recognizer is always set when a call reaches it.
 */
package io.gallero.sdk.dcscanner

import android.graphics.Bitmap
import io.gallero.dcscanner.DisabilityCertificateRecognizer
import io.gallero.dcscanner.model.DisabilityCertificateRecognizerResultInfo
import io.gallero.sdk.blob.BlobManager
import java.io.IOException

/**
 * Default implementation.
 *
 */
class DefaultDCScanner(blobManager: BlobManager) : DCScanner {
    /**
     * Assigned once in init; if either blob path lookup fails, construction throws before this is
     * set.
     */
    private val dcRecognizer: DisabilityCertificateRecognizer

    override fun recognizeDC(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): DisabilityCertificateRecognizerResultInfo? {
        // Input is passed as an NV21 buffer with the given size and orientation, and nothing is
        // checked in this class.
        return dcRecognizer.recognizeDC(nv21, width, height, orientation)
    }

    override fun recognizeDCBGR(
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): DisabilityCertificateRecognizerResultInfo? {
        return dcRecognizer.recognizeDCBGR(bgr, width, height, orientation)
    }

    override fun recognizeDCJPEG(
        image: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): DisabilityCertificateRecognizerResultInfo? {
        return dcRecognizer.recognizeDCJPEG(image, width, height, orientation)
    }

    override fun recognizeDCBitmap(
        image: Bitmap,
        orientation: Int
    ): DisabilityCertificateRecognizerResultInfo? {
        return dcRecognizer.recognizeDCBitmap(image, orientation)
    }

    /**
     * The detectAndRecognize variants differ from the recognize ones only in which recognizer
     * method they call; this class adds no logic to either.
     */
    override fun detectAndRecognizeDCJPEG(
        image: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): DisabilityCertificateRecognizerResultInfo? {
        return dcRecognizer.detectAndRecognizeDCJPEG(image, width, height, orientation)
    }

    override fun detectAndRecognizeDCBitmap(
        image: Bitmap,
        orientation: Int
    ): DisabilityCertificateRecognizerResultInfo? {
        return dcRecognizer.detectAndRecognizeDCBitmap(image, orientation)
    }

    init {
        var dcTraineddataPath: String
        var dcModelsFolderPath: String
        try {
            // Get OCR blobs folder path
            dcTraineddataPath = blobManager.ocrBlobsDirectory.path

            // Get DC models folder path
            dcModelsFolderPath = blobManager.dcModelsFolderFile.path
        } catch (e: IOException) {
            // An IOException from either path lookup becomes an unchecked RuntimeException, so the
            // constructor throws instead of leaving the recognizer unset; the original exception
            // is not attached as the cause.
            throw RuntimeException("DC blob is not available.")
        }

        // The OCR blobs directory goes first and the DC models folder second, matching the order
        // in which they were read above.
        dcRecognizer =
            DisabilityCertificateRecognizer(dcTraineddataPath, dcModelsFolderPath)
    }
}
