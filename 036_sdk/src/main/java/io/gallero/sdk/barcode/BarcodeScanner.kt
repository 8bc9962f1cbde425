package io.gallero.sdk.barcode

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * Interface class for Barcode scanner API
 *
 */
@Suppress("PropertyName")
interface BarcodeScanner {
    /**
     * Make a copy of the current barcode scanner configuration
     */
    fun copyCurrentConfiguration(): BarcodeScannerConfiguration

    /**
     * Apply a new configuration for a barcode scanner instance
     */
    fun setConfiguration(configuration: BarcodeScannerConfiguration)

    /**
     * Activate/deactivate barcode scanner
     * @param barcodeScanEnabled active if true, deactivated otherwise
     */
    fun enableBarcodeScan(barcodeScanEnabled: Boolean)

    /**
     * Start scanning of inputImage in NV21 format
     *
     * @param[nv21] NV21Image to scan.
     * @param[width]: NV21Image real width
     * @param[height]: NV21Image real height
     * @param[frameOrientation] Clockwise orientation of the input image (rotation of the text lines).
     * @return A new barcodeScannerResult instance or null on errors
     */
    fun scanFromNv21(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int = 0): BarcodeScannerResult?

    /**
     *
     * Start scanning of inputImage in NV21 format
     *
     * @param[nv21] NV21Image to scan.
     * @param[width]: NV21Image real width
     * @param[height]: NV21Image real height
     * @param[frameOrientation] Clockwise orientation of the input image (rotation of the text lines).
     * @param[finderRect] Rectangle in the inputImage to limit the scan region.
     * @return A new barcodeScannerResult instance or null on errors
     */
    fun scanFromNv21(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int = 0, finderRect: Rect?): BarcodeScannerResult?

    /**
     * Start scanning of inputImage in JPEG format
     *
     * @param[jpeg] JPEG to scan.
     * @param[frameOrientation] Clockwise orientation of the input image (rotation of the text lines).
     * @return A new barcodeScannerResult instance or null on errors
     */
    fun scanFromJpeg(jpeg: ByteArray, frameOrientation: Int = 0): BarcodeScannerResult?

    /**
     * Start scanning of inputImage in Rgba format
     *
     * @param[img] Rgba to scan.
     * @param[width]: Rgba real width
     * @param[height]: Rgba real height
     * @param[frameOrientation] Clockwise orientation of the input image (rotation of the text lines).
     * @return A new barcodeScannerResult instance or null on errors
     */
    fun scanFromRgba(img: ByteArray, width: Int, height: Int, frameOrientation: Int = 0): BarcodeScannerResult?

    /**
     * Start scanning of inputImage in Bitmap format
     *
     * @param[bitmap] Bitmap to scan.
     * @param[frameOrientation] Clockwise orientation of the input image (rotation of the text lines).
     * @return A new barcodeScannerResult instance or null on errors
     */
    fun scanFromBitmap(bitmap: Bitmap, frameOrientation: Int = 0): BarcodeScannerResult?


}
