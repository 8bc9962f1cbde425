/*
 * Adapts a ChequeRecognizer to the ChequeScanner interface, passing each call through with
 * unchanged arguments and returning its result. One recognizer is built per instance, at
 * construction, from the path of the cheque digit prediction model file supplied by the
 * BlobManager.
 */
package io.gallero.sdk.chequescanner

import android.graphics.Bitmap
import io.gallero.chequescanner.ChequeRecognizer
import io.gallero.chequescanner.model.Result
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.exceptions.cheque.ChequeBlobRuntimeException
import java.io.IOException

class DefaultChequeScanner(
    blobManager: BlobManager,
) : ChequeScanner {
    private val recognizer: ChequeRecognizer = ChequeRecognizer(
        try {
            blobManager.chequeDigitPredictionModelFile.path
        } catch (e: IOException) {
            // An IOException while getting the model file makes construction fail with this
            // exception, carrying only this message.
            throw ChequeBlobRuntimeException("Could not get Cheque scanner model blobs.")
        }
    )

    override fun recognizeCheque(nv21: ByteArray, width: Int, height: Int, orientation: Int): Result?
            = recognizer.recognizeCheque(nv21, width, height, orientation)
    override fun recognizeChequeBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): Result?
            = recognizer.recognizeChequeBGR(bgr, width, height, orientation)
    override fun recognizeChequeJPEG(image: ByteArray, width: Int, height: Int, orientation: Int): Result?
            = recognizer.recognizeChequeJPEG(image, width, height, orientation)
    override fun recognizeChequeBitmap(image: Bitmap, orientation: Int): Result?
            = recognizer.recognizeChequeBitmap(image, orientation)
}
