/*
 * Implements MrzScanner without any recognition. Every scan and parse returns null after asking
 * the optional SapManager about the MRZRecognition license. The answer from that check is
 * discarded, and a null sapManager skips the check entirely. The configuration is fixed:
 * setConfiguration ignores its argument and copyCurrentConfiguration builds a new default on each
 * call.
 */
package io.gallero.sdk.mrz

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature

class StubMrzScanner(private var sapManager: SapManager?) : MrzScanner {

    /**
     * Each call returns a new default, so changes to it are never kept.
     */
    override fun copyCurrentConfiguration() : MrzScannerConfiguration = MrzScannerConfiguration.default()

    /**
     * The argument is dropped, and later calls to copyCurrentConfiguration still report defaults.
     */
    override fun setConfiguration(configuration : MrzScannerConfiguration) {}

    override fun scan(nv21: ByteArray?, width: Int, height: Int, orientation: Int): MrzScannerResult? {
        // The boolean result is ignored, so null comes back whether the feature is licensed or
        // not.
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }

    override fun scanFromBgr(bgr: ByteArray?, width: Int, height: Int, orientation: Int): MrzScannerResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }

    override fun scanFromJpeg(image: ByteArray?, width: Int, height: Int, orientation: Int): MrzScannerResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }

    override fun scanFromJpegInArea(
        image: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int,
        areaRect: Rect
    ): MrzScannerResult? {
        // The area argument is never read; this behaves exactly like scanFromJpeg.
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }

    override fun scanFromBitmap(bitmap: Bitmap?, orientation: Int): MrzScannerResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }

    override fun scanInArea(
        nv21: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int,
        areaRect: Rect
    ): MrzScannerResult? {
        // As in scan, the rect is unused and the license result is discarded before returning
        // null.
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }

    override fun parseString(mrzString: String): MrzScannerResult? {
        // Even well-formed MRZ text yields null here, since no parsing is done.
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }
}
