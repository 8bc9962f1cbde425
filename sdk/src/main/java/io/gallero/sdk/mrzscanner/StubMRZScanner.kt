/*
 * Implements MRZScanner so that every method returns null. Each method first calls
 * checkLicenseStatus for MRZRecognition on the optional SapManager and ignores the Boolean it
 * returns. When sapManager is null, the safe call skips that check and the method returns null
 * directly. MRZScannerFrameHandler treats a null result as no MRZ found and notifies no result
 * handler.
 */
package io.gallero.sdk.mrzscanner

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature

/**
 * Because sapManager is a var, each call uses whatever manager is set at that moment, including
 * null.
 */
class StubMRZScanner(var sapManager: SapManager?) : MRZScanner {

    override fun recognizeMRZ(nv21: ByteArray?, width: Int, height: Int, orientation: Int): MRZGenericDocument? {
        // The result is null whether the license check passes or fails.
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }

    override fun recognizeMRZBGR(bgr: ByteArray?, width: Int, height: Int, orientation: Int): MRZGenericDocument? {
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }

    override fun recognizeMRZJPEG(image: ByteArray?, width: Int, height: Int, orientation: Int): MRZGenericDocument? {
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }

    override fun recognizeMRZJPEGWithFinderOverlay(image: ByteArray?, width: Int, height: Int, orientation: Int, finderRect: Rect, detectMRZ: Boolean): MRZGenericDocument? {
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }

    override fun recognizeMRZBitmap(bitmap: Bitmap?, orientation: Int): MRZGenericDocument? {
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }

    override fun recognizeMRZWithFinderOverlay(nv21: ByteArray?, width: Int, height: Int, orientation: Int, finderRect: Rect, detectMRZ: Boolean): MRZGenericDocument? {
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }

    /**
     * Any input string gives null here, including a well-formed MRZ string.
     */
    override fun parseString(mrzString: String): MRZGenericDocument? {
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }
}
