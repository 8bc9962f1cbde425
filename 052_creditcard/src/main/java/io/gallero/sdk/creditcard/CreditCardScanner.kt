package io.gallero.sdk.creditcard

import android.graphics.Bitmap
import android.graphics.Rect

/** A credit card scanner interface. */
interface CreditCardScanner {

    /**
     * Credit card scanner configuration.
     */
    var configuration: CreditCardScannerConfiguration

    /**
     * Scan a still raw image frame in NV21 format.
     *
     * @param nv21             a raw image file in NV21 format
     * @param width            image width
     * @param height           image height
     * @param orientation      image orientation in degrees
     *
     * @return the scanning result or null if no credit
     * card found in the recognized area.
     */
    fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int): CreditCardScanningResult?

    /**
     * Scan a still raw image frame in NV21 format.
     *
     * @param nv21             a raw image file in NV21 format
     * @param width            image width
     * @param height           image height
     * @param orientation      image orientation in degrees
     * @param areaRect         the area of interest
     *
     * @return the scanning result or null if no credit
     * card found in the recognized area.
     */
    fun scanInArea(nv21: ByteArray, width: Int, height: Int, orientation: Int, areaRect: Rect): CreditCardScanningResult?

    /**
     * Scan an image frame in uncompressed BGR format.
     *
     * @param bgr              image data in BGR format
     * @param width            image width
     * @param height           image height
     * @param orientation      image orientation in degrees
     *
     * @return the scanning result or null if no credit
     * card found in the recognized area.
     */
    fun scanFromBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int): CreditCardScanningResult?

    /**
     * Scan a still image frame in JPEG format.
     *
     * @param image            image in JPEG format
     * @param orientation      image orientation in degrees
     *
     * @return the scanning result or null if no credit
     * card found in the recognized area.
     */
    fun scanFromJpeg(image: ByteArray, orientation: Int): CreditCardScanningResult?

    /**
     * Scan a frame from bitmap.
     *
     * @param image            image in Bitmap class
     * @param orientation      image orientation in degrees
     *
     * @return the scanning result or null if no credit
     * card found in the recognized area.
     */
    fun scanFromBitmap(image: Bitmap, orientation: Int): CreditCardScanningResult?
}
