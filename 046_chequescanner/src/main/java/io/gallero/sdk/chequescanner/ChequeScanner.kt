/*
 * Declares cheque recognition for four image inputs (NV21 bytes, BGR bytes, JPEG bytes and a
 * Bitmap), each with an orientation and each returning a nullable Result.
 */
package io.gallero.sdk.chequescanner

import android.graphics.Bitmap
import io.gallero.chequescanner.model.Result

interface ChequeScanner {
    fun recognizeCheque(nv21: ByteArray, width: Int, height: Int, orientation: Int): Result?
    fun recognizeChequeBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): Result?
    fun recognizeChequeJPEG(image: ByteArray, width: Int, height: Int, orientation: Int): Result?
    fun recognizeChequeBitmap(image: Bitmap, orientation: Int): Result?
}
