package io.gallero.sdk.mc

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningParameters
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult

/**
 * Kotlin overrides inherit these parameter defaults. Java callers see no defaults and must pass
 * every argument. Orientation is passed to the implementation unchanged.
 */
interface MedicalCertificateScanner {
    /**
     * <p>Performs a Medical Certificate Recognition.</p>
     *
     * @param nv21       Input camera frame in NV21 format from Android camera API
     * @param width      Frame width
     * @param height     Frame height
     * @param orientation            Frame orientation
     * @param parameters Optional scanning parameters
     * @return result of Medical Certificate Recognition or NULL
     */
    fun scan(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        parameters: MedicalCertificateScanningParameters = MedicalCertificateScanningParameters.default()
    ): MedicalCertificateScanningResult?

    /**
     * <p>Performs a Medical Certificate Recognition on the given ROI in the frame.</p>
     *
     * @param nv21       Input camera frame in NV21 format from Android camera API
     * @param width      Frame width
     * @param height     Frame height
     * @param orientation            Frame orientation
     * @param parameters Optional scanning parameters
     * @param areaRect   Region of Interest
     * @return result of Medical Certificate Recognition or NULL
     */
    fun scanInArea(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        parameters: MedicalCertificateScanningParameters = MedicalCertificateScanningParameters.default(),
        areaRect: Rect
    ): MedicalCertificateScanningResult?

    /**
     * <p>Performs a Medical Certificate Recognition on BGR image.</p>
     *
     * @param bgr     Input image in BGR format
     * @param width   Frame width
     * @param height  Frame height
     * @param orientation         Frame orientation
     * @param parameters           Optional scanning parameters
     * @return result of Medical Certificate Recognition or NULL
     */
    fun scanFromBgr(
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        parameters: MedicalCertificateScanningParameters = MedicalCertificateScanningParameters.default()
    ): MedicalCertificateScanningResult?

    /**
     * <p>Performs a Medical Certificate Recognition on JPEG image.</p>
     *
     * @param image Encoded JPEG image data
     * @param orientation Frame orientation
     * @param parameters  Optional scanning parameters
     * @return result of Medical Certificate Recognition or NULL
     */
    fun scanFromJpeg(
        image: ByteArray,
        orientation: Int,
        parameters: MedicalCertificateScanningParameters = MedicalCertificateScanningParameters.default()
    ): MedicalCertificateScanningResult?

    /**
     * <p>Performs a Medical Certificate Recognition on the given [Bitmap].</p>
     *
     * @param image       Input image
     * @param orientation Frame orientation
     * @param parameters  Optional scanning parameters
     * @return result of Medical Certificate Recognition or NULL
     */
    fun scanFromBitmap(
        image: Bitmap,
        orientation: Int,
        parameters: MedicalCertificateScanningParameters = MedicalCertificateScanningParameters.default()
    ): MedicalCertificateScanningResult?
}
