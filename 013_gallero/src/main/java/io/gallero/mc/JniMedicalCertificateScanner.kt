/*
 * Wraps a native medical certificate scanner behind Kotlin methods that take NV21 camera frames,
 * BGR buffers, JPEG bytes or a Bitmap. Each public method calls runDisposing from SelfDisposable,
 * which hands a native handle to its lambda. The lambda forwards that handle and the caller's
 * arguments to the matching private external function. The nullable result from the native side is
 * returned without change. ctor returns a Long handle and dtor takes one; both are native
 * overrides of SelfDisposable members.
 */
package io.gallero.mc

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.sdk.mc.MedicalCertificateScanningParameters
import io.gallero.sdk.mc.MedicalCertificateScanningResult

/**
 * Internal Facade class for native Medical Certificate Scanner interface.
 */
internal class JniMedicalCertificateScanner: SelfDisposable() {
    external override fun ctor(): Long;
    external override fun dtor(nativeImplPtr: Long);

    /**
     * Every external scan function receives, as coreInstancePtr, the handle given to the
     * runDisposing lambda, and all of them are private, so callers go through the public
     * overloads.
     */
    private external fun scan(coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, parameters: MedicalCertificateScanningParameters): MedicalCertificateScanningResult?
    private external fun scanInArea(coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, parameters: MedicalCertificateScanningParameters, areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int): MedicalCertificateScanningResult?;
    private external fun scanFromBgr(coreInstancePtr: Long, bgr: ByteArray, width: Int, height: Int, orientation: Int, parameters: MedicalCertificateScanningParameters): MedicalCertificateScanningResult?;
    /**
     * Despite its name, the bgr parameter receives the encoded JPEG bytes passed to scanFromJpeg
     * as image; no width or height is passed because none is given.
     */
    private external fun scanFromJpeg(coreInstancePtr: Long, bgr: ByteArray, orientation: Int, parameters: MedicalCertificateScanningParameters): MedicalCertificateScanningResult?;
    private external fun scanFromBitmap(coreInstancePtr: Long, image: Bitmap, orientation: Int, parameters: MedicalCertificateScanningParameters): MedicalCertificateScanningResult?;

    fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int, parameters: MedicalCertificateScanningParameters): MedicalCertificateScanningResult? =
        runDisposing { nativeImplPtr -> scan(nativeImplPtr, nv21, width, height, orientation, parameters)
        }

    /**
     * A null visibleRect sends zero for all four area values. A rect of left 10, top 20, right
     * 110, bottom 220 sends 10, 20, 100, 200, because width() and height() subtract left and top.
     */
    fun scanInArea(
        nv21: ByteArray, width: Int, height: Int, orientation: Int,
        parameters: MedicalCertificateScanningParameters,
        visibleRect: Rect?
    ): MedicalCertificateScanningResult? =
        runDisposing { nativeImplPtr ->
            scanInArea(
                nativeImplPtr, nv21, width, height, orientation, parameters,
                visibleRect?.left ?: 0,
                visibleRect?.top ?: 0,
                visibleRect?.width() ?: 0,
                visibleRect?.height() ?: 0
            )
        }

    fun scanFromBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int,
                    parameters: MedicalCertificateScanningParameters): MedicalCertificateScanningResult? =
        runDisposing { nativeImplPtr -> scanFromBgr(nativeImplPtr, bgr, width, height, orientation, parameters) }

    fun scanFromJpeg(image: ByteArray, orientation: Int,
                     parameters: MedicalCertificateScanningParameters): MedicalCertificateScanningResult? =
        runDisposing { nativeImplPtr -> scanFromJpeg(nativeImplPtr, image, orientation, parameters) }

    fun scanFromBitmap(image: Bitmap, orientation: Int,
                       parameters: MedicalCertificateScanningParameters): MedicalCertificateScanningResult? =
        runDisposing { nativeImplPtr -> scanFromBitmap(nativeImplPtr, image, orientation, parameters) }
}
