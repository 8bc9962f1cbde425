package io.gallero.sdk.check

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sdk.check.entity.RootDocumentType

/**
 * Contract shared by every check scanner. Each scan method returns null when no check is found,
 * and also when the found check's standard is not among the accepted ones. Orientation is given in
 * degrees and is one of 0, 90, 180 or 270. copyCurrentConfiguration returns a copy, so editing it
 * changes nothing until it is passed back through setConfiguration. An empty accepted-standards
 * list means every standard is kept.
 */
interface CheckScanner {
    /**
     * Creates a copy of the scanner configuration.
     *
     * @return The copy of the configuration.
     */
    fun copyCurrentConfiguration(): CheckScannerConfiguration

    /**
     * Sets which check standards to accept.
     * Results of any other check standard are dropped.
     *
     * @param acceptedCheckStandards The check standards to accept, or an empty list to accept all check standards.
     */
    fun setAcceptedCheckStandards(acceptedCheckStandards: ArrayList<RootDocumentType>)

    /**
     * Sets new configuration to Check Scanner
     *
     * @param configuration Configuration of the check scanner
     */
    fun setConfiguration(configuration: CheckScannerConfiguration)

    /**
     * Scans check fields from a provided NV21 frame.
     *
     * @param nv21 Image encoded in YUV standard.
     * @param width Width of image.
     * @param height Height of image.
     * @param orientation Orientation of image in degrees {0, 90, 180 ,270}.
     * @param returnImageOnSuccess Whether an image should be returned on success.
     *
     * @return A check result object, or NULL, if no accepted check was found.
     */
    fun scan(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        returnImageOnSuccess: Boolean = false
    ): CheckScanningResult?

    /**
     * Scans a check from a provided NV21 frame.
     *
     * @param nv21 Image encoded in YUV standard.
     * @param width Width of the image.
     * @param height Height of the image.
     * @param orientation Orientation of the image in degrees {0, 90, 180 ,270}.
     * @param areaRect The area to search for the check.
     * @param returnImageOnSuccess Whether an image should be returned on success.
     *
     * @return A check result object, or NULL, if no accepted check was found.
     */
    fun scanInArea(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        areaRect: Rect,
        returnImageOnSuccess: Boolean = false
    ): CheckScanningResult?

    /**
     * Scans a check from a provided BGR buffer.
     *
     * @param bgr The data contained in a BGR buffer.
     * @param width Width of the BGR buffer.
     * @param height Height of the BGR buffer.
     * @param orientation Orientation of the image in degrees {0, 90, 180 ,270}.
     *
     * @return A check result object, or NULL, if no accepted check was found.
     */
    fun scanFromBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int): CheckScanningResult?

    /**
     * Scans a check from a provided JPEG buffer.
     *
     * @param image The data contained in a JPEG buffer.
     * @param orientation Orientation of the image in degrees {0, 90, 180 ,270}.
     *
     * @return A check result object, or NULL, if no accepted check was found.
     */
    fun scanFromJpeg(image: ByteArray, orientation: Int): CheckScanningResult?

    /**
     * Scans a check from a bitmap.
     *
     * @param image The bitmap to scan.
     * @param orientation Orientation of the image in degrees {0, 90, 180 ,270}.
     *
     * @return A check result object, or NULL, if no accepted check was found.
     */
    fun scanFromBitmap(image: Bitmap, orientation: Int): CheckScanningResult?
}
