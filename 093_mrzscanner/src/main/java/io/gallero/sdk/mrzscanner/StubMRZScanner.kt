/*
 * Implements MRZScanner with no recognition engine. Every method runs the same MRZRecognition
 * license check and ignores its Boolean result. Callers therefore always get null, whatever the
 * input or license state. Only the check's side effects inside SapManager, if it has any, can
 * differ from one call to the next.
 */
package io.gallero.sdk.mrzscanner

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature

/**
 * MRZScanner that only checks the license status and never returns a result.
 */

class StubMRZScanner(private var sapManager: SapManager?) : MRZScanner {

    override fun recognizeMRZ(nv21: ByteArray?, width: Int, height: Int, orientation: Int): MRZRecognitionResult? {
        // The safe call means that a null sapManager skips the check completely. The method then
        // does nothing at all.
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }

    override fun recognizeMRZBGR(bgr: ByteArray?, width: Int, height: Int, orientation: Int): MRZRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }

    override fun recognizeMRZJPEG(image: ByteArray?, width: Int, height: Int, orientation: Int): MRZRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }

    /**
     * The finder rect and detectMRZ are ignored, as are all image arguments in this class.
     */
    override fun recognizeMRZJPEGWithFinderOverlay(image: ByteArray?, width: Int, height: Int, orientation: Int,
                                                   finderRect: Rect, detectMRZ: Boolean): MRZRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }

    override fun recognizeMRZBitmap(bitmap: Bitmap?, orientation: Int): MRZRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }

    override fun recognizeMRZWithFinderOverlay(nv21: ByteArray?, width: Int, height: Int, orientation: Int,
                                               finderRect: Rect, detectMRZ: Boolean): MRZRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }

    /**
     * Unlike DefaultMRZScanner, even a well-formed MRZ string gives null here, because nothing is
     * parsed.
     */
    override fun parseString(mrzString: String): MRZRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }
}
