/*
 * Implements MrzScanner without recognizing anything: every method only checks the license for MRZ
 * recognition and then returns null. The check's result is ignored, and it is skipped entirely
 * when no SapManager is given. Callers therefore always get no result, whatever the input.
 */
package io.gallero.sdk.mrz

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature

class StubMrzScanner(private val sapManager: SapManager?) : MrzScanner {

    /**
     * The setter discards every assigned value, so reading the property always yields the default
     * configuration.
     */
    override var configuration: MrzScannerConfiguration = MrzScannerConfiguration.default()
        set(value) {}

    override fun scan(nv21: ByteArray?, width: Int, height: Int, orientation: Int): MrzScannerResult? {
        // Returns null whether or not the license check passes; each method below follows the same
        // pattern.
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

    override fun scanFromJpegInArea(image: ByteArray?, width: Int, height: Int, orientation: Int, areaRect: Rect, detectMRZ: Boolean): MrzScannerResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }

    override fun scanFromBitmap(bitmap: Bitmap?, orientation: Int): MrzScannerResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }

    override fun scanInArea(nv21: ByteArray?, width: Int, height: Int, orientation: Int, areaRect: Rect, detectMRZ: Boolean): MrzScannerResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }

    override fun parseString(mrzString: String): MrzScannerResult? {
        // Returns null even for well-formed MRZ text, because no parsing happens here.
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)
        return null
    }

}
