/*
 * Implements DCScanner by forwarding every call, with its arguments unchanged, to one
 * DisabilityCertificateRecognizer built in the constructor from two directory paths supplied by
 * the BlobManager. Each result, including null, comes straight from the recognizer.
 */
package io.gallero.sdk.dcscanner

import android.graphics.Bitmap
import io.gallero.dcscanner.DisabilityCertificateRecognizer
import io.gallero.dcscanner.model.DisabilityCertificateRecognizerResultInfo
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.exceptions.dc.DCBlobRuntimeException
import java.io.IOException

class DefaultDCScanner(blobManager: BlobManager) : DCScanner {
    /**
     * Created once in init and shared by all six methods; it is never replaced afterwards.
     */
    private val recognizer: DisabilityCertificateRecognizer

    /**
     * Both paths are read before the recognizer is created, so an IOException from either lookup
     * ends construction with DCBlobRuntimeException and no instance is left with an unset
     * recognizer.
     */
    init {
        val blobsDir: String
        val dcModelsPath: String
        try {
            blobsDir = blobManager.getOcrBlobsDirectory().path
            dcModelsPath = blobManager.dcModelsFolderFile.path
        } catch (e: IOException) {
            throw DCBlobRuntimeException("DC blob is not available.")
        }
        recognizer = DisabilityCertificateRecognizer(blobsDir, dcModelsPath)
    }

    /**
     * NV21 camera path: DCScannerFrameHandler calls this for each frame and treats a null result
     * as nothing to report.
     */
    override fun recognizeDC(nv21: ByteArray, width: Int, height: Int, orientation: Int): DisabilityCertificateRecognizerResultInfo? {
        return recognizer.recognizeDC(nv21, width, height, orientation)
    }

    override fun recognizeDCBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): DisabilityCertificateRecognizerResultInfo? {
        return recognizer.recognizeDCBGR(bgr, width, height, orientation)
    }

    override fun recognizeDCJPEG(image: ByteArray, width: Int, height: Int, orientation: Int): DisabilityCertificateRecognizerResultInfo? {
        return recognizer.recognizeDCJPEG(image, width, height, orientation)
    }

    override fun recognizeDCBitmap(image: Bitmap, orientation: Int): DisabilityCertificateRecognizerResultInfo? {
        return recognizer.recognizeDCBitmap(image, orientation)
    }

    override fun detectAndRecognizeDCJPEG(image: ByteArray, width: Int, height: Int, orientation: Int): DisabilityCertificateRecognizerResultInfo? {
        return recognizer.detectAndRecognizeDCJPEG(image, width, height, orientation)
    }

    override fun detectAndRecognizeDCBitmap(image: Bitmap, orientation: Int): DisabilityCertificateRecognizerResultInfo? {
        return recognizer.detectAndRecognizeDCBitmap(image, orientation)
    }
}
