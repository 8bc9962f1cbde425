package io.gallero.sdk.dcscanner

import android.graphics.Bitmap
import io.gallero.dcscanner.model.DisabilityCertificateRecognizerResultInfo

/** A helper interface for accessing DisabilityCertificate recognition functionality. */
interface DCScanner {
    /** Analyzes a single video frame provided by the underlying camera of an `IGalleroCameraView`.
     *
     * @param nv21 image data in android NV21 format (raw image data from video frame)
     * @param orientation orientation of the image
     * @param width Width of the image
     * @param height Height of the image
     */
    fun recognizeDC(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): DisabilityCertificateRecognizerResultInfo?

    /**
     * Analyzes a single image given as BGR data for disability certificates.
     *
     * @param bgr image data as byte array
     * @param orientation orientation of the image
     * @param width Width of the image
     * @param height Height of the image
     */
    fun recognizeDCBGR(
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): DisabilityCertificateRecognizerResultInfo?


    /**
     * Analyzes a single JPEG encoded image for disability certificates.
     *
     * @param image byte array of JPEG encoded image
     * @param orientation orientation of the image
     * @param width Width of the image
     * @param height Height of the image
     */
    fun recognizeDCJPEG(image: ByteArray, width: Int, height: Int, orientation: Int): DisabilityCertificateRecognizerResultInfo?

    /**
     * Analyzes a single Bitmap for disability certificates.
     * @param image Bitmap to analyze
     * @param orientation orientation of the image
     */
    fun recognizeDCBitmap(
        image: Bitmap,
        orientation: Int
    ): DisabilityCertificateRecognizerResultInfo?

    /**
     * Detects and analyzes a disability certificate in a single JPEG encoded image.
     *
     * @param image byte array of JPEG encoded image
     * @param orientation orientation of the image
     * @param width Width of the image
     * @param height Height of the image
     */
    fun detectAndRecognizeDCJPEG(
        image: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): DisabilityCertificateRecognizerResultInfo?

    /**
     * Detects and analyzes a disability certificate in a single Bitmap.
     *
     * @param image Bitmap to analyze
     * @param orientation orientation of the image
     */
    fun detectAndRecognizeDCBitmap(image: Bitmap, orientation: Int): DisabilityCertificateRecognizerResultInfo?

}
