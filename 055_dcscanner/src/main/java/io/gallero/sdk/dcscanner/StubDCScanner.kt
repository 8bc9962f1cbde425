/*
 * Implements DCScanner so that every method returns null without reading its image arguments; each
 * method only asks the optional SapManager for the DisabilityCertRecognition license status. With
 * no SapManager, which is the default, each call just returns null.
 */
package io.gallero.sdk.dcscanner

import android.graphics.Bitmap
import io.gallero.dcscanner.model.DisabilityCertificateRecognizerResultInfo
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature

/**
 * The class is used as a stub in case when Gallero SDK is not initialized**/
class StubDCScanner(private val sapManager: SapManager? = null) : DCScanner {
    override fun recognizeDC(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): DisabilityCertificateRecognizerResultInfo? {
        // The result of the license check is discarded, so null comes back whether or not the
        // feature is licensed; any effect of the check happens inside SapManager.
        sapManager?.checkLicenseStatus(SdkFeature.DisabilityCertRecognition)
        // When this stub backs DCScannerFrameHandler, frames never produce a success result.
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
        // Same pattern as the other five methods: check the license, ignore the answer, return
        // null.
        sapManager?.checkLicenseStatus(SdkFeature.DisabilityCertRecognition)
        return null
    }
}
