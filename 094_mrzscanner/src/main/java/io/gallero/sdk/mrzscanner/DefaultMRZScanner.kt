/*
 * Implements MRZScanner by forwarding every call to one MRZRecognizer and returning its result
 * unchanged, null included. Most methods keep the recognizer's method name, but the two
 * finder-overlay variants map to recognizeMRZInAreaJPEG and recognizeInAreaNV21, and parseString
 * maps to parseMRZString. MRZScannerFrameHandler calls recognizeMRZ or
 * recognizeMRZWithFinderOverlay on whatever MRZScanner it holds.
 */
package io.gallero.sdk.mrzscanner

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.mrzscanner.MRZRecognizer
import io.gallero.mrzscanner.model.MRZGenericDocument

class DefaultMRZScanner : MRZScanner {

    /**
     * Created once per scanner instance and public, so all methods share this one recognizer.
     */
    val recognizer = MRZRecognizer()

    override fun recognizeMRZ(nv21: ByteArray?, width: Int, height: Int, orientation: Int): MRZGenericDocument? {
        return recognizer.recognizeMRZ(nv21, width, height, orientation)
    }

    override fun recognizeMRZBGR(bgr: ByteArray?, width: Int, height: Int, orientation: Int): MRZGenericDocument? {
        return recognizer.recognizeMRZBGR(bgr, width, height, orientation)
    }

    override fun recognizeMRZJPEG(image: ByteArray?, width: Int, height: Int, orientation: Int): MRZGenericDocument? {
        return recognizer.recognizeMRZJPEG(image, width, height, orientation)
    }

    /**
     * finderRect and detectMRZ are passed through as given, so the area restriction is applied by
     * the recognizer.
     */
    override fun recognizeMRZJPEGWithFinderOverlay(image: ByteArray?, width: Int, height: Int, orientation: Int, finderRect: Rect, detectMRZ: Boolean): MRZGenericDocument? {
        return recognizer.recognizeMRZInAreaJPEG(image, width, height, orientation, finderRect, detectMRZ)
    }

    override fun recognizeMRZBitmap(bitmap: Bitmap?, orientation: Int): MRZGenericDocument? {
        return recognizer.recognizeMRZBitmap(bitmap, orientation)
    }

    /**
     * MRZScannerFrameHandler calls this with detectMRZ false whenever the frame has a finder rect.
     */
    override fun recognizeMRZWithFinderOverlay(nv21: ByteArray?, width: Int, height: Int, orientation: Int, finderRect: Rect, detectMRZ: Boolean): MRZGenericDocument? {
        return recognizer.recognizeInAreaNV21(nv21, width, height, orientation, finderRect, detectMRZ)
    }

    override fun parseString(mrzString: String): MRZGenericDocument? {
        return recognizer.parseMRZString(mrzString)
    }
}
