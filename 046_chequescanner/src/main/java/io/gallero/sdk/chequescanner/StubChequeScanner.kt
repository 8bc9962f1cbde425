/*
 * Implements ChequeScanner without any recognition: every method runs the Cheque feature license
 * check and then returns null, whatever image or orientation it was given.
 */
package io.gallero.sdk.chequescanner

import android.graphics.Bitmap
import io.gallero.chequescanner.model.Result
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature

class StubChequeScanner(
        private val sapManager: SapManager,
) : ChequeScanner {

    override fun recognizeCheque(nv21: ByteArray, width: Int, height: Int, orientation: Int): Result? {
        // The check's Boolean result is discarded; a null return means ChequeScannerFrameHandler
        // dispatches nothing for the frame.
        sapManager.checkLicenseStatus(SdkFeature.Cheque)
        return null
    }
    override fun recognizeChequeBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): Result? {
        sapManager.checkLicenseStatus(SdkFeature.Cheque)
        return null
    }
    override fun recognizeChequeJPEG(image: ByteArray, width: Int, height: Int, orientation: Int): Result? {
        sapManager.checkLicenseStatus(SdkFeature.Cheque)
        return null
    }
    override fun recognizeChequeBitmap(image: Bitmap, orientation: Int): Result? {
        sapManager.checkLicenseStatus(SdkFeature.Cheque)
        return null
    }
}
