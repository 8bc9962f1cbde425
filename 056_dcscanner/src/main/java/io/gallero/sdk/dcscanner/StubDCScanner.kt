/*
 * Implements DCScanner without doing any recognition. Each of its six methods runs the license
 * check for the disability certificate feature when a SapManager was given, ignores the answer and
 * returns null. DCScannerFrameHandler therefore treats every frame from this scanner as
 * unrecognized and notifies no handlers.
 */
package io.gallero.sdk.dcscanner

import android.graphics.Bitmap
import io.gallero.dcscanner.model.DisabilityCertificateRecognizerResultInfo
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature

/**
 * Stub implementation that only checks the license status and returns no result.
 *
 */
class StubDCScanner(private var sapManager: SapManager? = null) : DCScanner {

    override fun recognizeDC(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): DisabilityCertificateRecognizerResultInfo? {
        // The ?. call skips the check when sapManager is null, which is the default. The Boolean
        // result is dropped, so a failed check does not change the null return.
        sapManager?.checkLicenseStatus(SdkFeature.DisabilityCertRecognition)
        // Null stands for no certificate found, which handleFrame turns into false without calling
        // any handler.
        return null
    }

    override fun recognizeDCBGR(
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): DisabilityCertificateRecognizerResultInfo? {
        sapManager?.checkLicenseStatus(SdkFeature.DisabilityCertRecognition)
        return null
    }

    override fun recognizeDCJPEG(
        image: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): DisabilityCertificateRecognizerResultInfo? {
        sapManager?.checkLicenseStatus(SdkFeature.DisabilityCertRecognition)
        return null
    }

    override fun recognizeDCBitmap(
        image: Bitmap,
        orientation: Int
    ): DisabilityCertificateRecognizerResultInfo? {
        sapManager?.checkLicenseStatus(SdkFeature.DisabilityCertRecognition)
        return null
    }

    override fun detectAndRecognizeDCJPEG(
        image: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): DisabilityCertificateRecognizerResultInfo? {
        sapManager?.checkLicenseStatus(SdkFeature.DisabilityCertRecognition)
        return null
    }

    override fun detectAndRecognizeDCBitmap(
        image: Bitmap,
        orientation: Int
    ): DisabilityCertificateRecognizerResultInfo? {
        // Same pattern as the other five methods: a bitmap input gets the same optional license
        // check and a null result.
        sapManager?.checkLicenseStatus(SdkFeature.DisabilityCertRecognition)
        return null
    }
}
