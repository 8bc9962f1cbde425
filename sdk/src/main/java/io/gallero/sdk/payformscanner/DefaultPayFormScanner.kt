/*
 * Builds a single PayFormRecogniser from two files supplied by the BlobManager and passes every
 * scanning call straight to it. The constructor resolves the OCR blobs directory first and the
 * banks data file second. An IOException from either becomes an unchecked exception named for that
 * resource, so a constructed instance always holds a recogniser. Null results and the handling of
 * each pixel format come from the recogniser.
 */
package io.gallero.sdk.payformscanner

import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.core.payformscanner.DetectionResult
import io.gallero.sdk.core.payformscanner.PayFormRecogniser
import io.gallero.sdk.core.payformscanner.model.PayFormRecognitionResult
import io.gallero.sdk.exceptions.ocr.OcrBlobRuntimeException
import io.gallero.sdk.exceptions.payform.PayformBlobRuntimeException
import java.io.IOException

class DefaultPayFormScanner(blobManager: BlobManager) : PayFormScanner {

    /**
     * Assigned once in init and shared by all five methods.
     */
    private val recogniser: PayFormRecogniser

    init {
        // Resolved before the banks file, so when both are unavailable the OCR exception is the
        // one thrown.
        val ocrDir = try {
            blobManager.getOcrBlobsDirectory()
        } catch (e: IOException) {
            throw OcrBlobRuntimeException("OCR blobs directory is not available.")
        }
        val bankFile = try {
            blobManager.banksDataFile
        } catch (e: IOException) {
            throw PayformBlobRuntimeException("Banks data file is not available.")
        }

        // The recogniser receives file system paths as strings, not File objects.
        this.recogniser = PayFormRecogniser(ocrDir.path, bankFile.path)
    }

    /**
     * Each override passes the byte buffer, dimensions and orientation through unchanged.
     */
    override fun recognizeForm(nv21: ByteArray, width: Int, height: Int, orientation: Int): PayFormRecognitionResult? =
        recogniser.recognizeForm(nv21, width, height, orientation)

    override fun recognizeFormBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): PayFormRecognitionResult? =
        recogniser.recognizeFormBGR(bgr, width, height, orientation)

    override fun recognizeFormJPEG(jpeg: ByteArray, width: Int, height: Int, orientation: Int): PayFormRecognitionResult? =
        recogniser.recognizeFormJPEG(jpeg, width, height, orientation)

    override fun preVerifyForm(
        nv21: ByteArray,
        previewWidth: Int,
        previewHeight: Int,
        orientation: Int
    ): DetectionResult? = recogniser.preVerifyForm(nv21, previewWidth, previewHeight, orientation)

    override fun preVerifyFormBGR(
        bgr: ByteArray,
        previewWidth: Int,
        previewHeight: Int,
        orientation: Int
    ): DetectionResult? = recogniser.preVerifyFormBGR(bgr, previewWidth, previewHeight, orientation)

}
