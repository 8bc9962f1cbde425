/*
 * Implements MedicalCertificateScanner by passing every call, with its arguments unchanged, to one
 * JniMedicalCertificateScanner and returning that scanner's nullable result as is.
 */
package io.gallero.sdk.mc

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.mc.JniMedicalCertificateScanner

class DefaultMedicalCertificateScanner : MedicalCertificateScanner {

    /**
     * One native scanner is created per instance and shared by all five scan methods; this class
     * adds no locking of its own around it.
     */
    private val jniMcScanner = JniMedicalCertificateScanner()

    override fun scan(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        parameters: MedicalCertificateScanningParameters
    ): MedicalCertificateScanningResult? {
        return jniMcScanner.scan(nv21, width, height, orientation, parameters)
    }

    override fun scanInArea(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        parameters: MedicalCertificateScanningParameters,
        areaRect: Rect
    ): MedicalCertificateScanningResult? {
        // areaRect is in frame pixel coordinates, and MedicalCertificateFrameHandler passes an
        // empty Rect when the frame has no visible rect; a null result there means handlers are
        // not notified and handleFrame returns false.
        return jniMcScanner.scanInArea(nv21, width, height, orientation, parameters, areaRect)
    }


    override fun scanFromBgr(
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        parameters: MedicalCertificateScanningParameters
    ): MedicalCertificateScanningResult? {
        return jniMcScanner.scanFromBgr(bgr, width, height, orientation, parameters)
    }

    override fun scanFromJpeg(
        image: ByteArray,
        orientation: Int,
        parameters: MedicalCertificateScanningParameters
    ): MedicalCertificateScanningResult? {
        // No width or height is passed, so the size is taken from the encoded data.
        return jniMcScanner.scanFromJpeg(image, orientation, parameters)
    }

    override fun scanFromBitmap(
        image: Bitmap,
        orientation: Int,
        parameters: MedicalCertificateScanningParameters
    ): MedicalCertificateScanningResult? {
        return jniMcScanner.scanFromBitmap(image, orientation, parameters)
    }


}
