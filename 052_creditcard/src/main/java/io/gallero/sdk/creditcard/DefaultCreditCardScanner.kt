package io.gallero.sdk.creditcard

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.creditcard.JniCreditCardScanner

/** A native implementation of the credit card scanner. */
class DefaultCreditCardScanner constructor() : CreditCardScanner{
    /**
     * Every method forwards its arguments unchanged to this one native scanner. This class does no
     * checking of sizes, orientation or area itself, so whatever the native call does with bad
     * input, including throwing, reaches the caller directly.
     */
    private val scanner: JniCreditCardScanner = JniCreditCardScanner()
    /**
     * Credit card scanner configuration.
     */
    override var configuration: CreditCardScannerConfiguration
        get() = scanner.configuration
        set(value) {
            // The configuration lives in the native scanner, not in this class. Reading it back
            // returns whatever the native getter gives, not necessarily this same object.
            scanner.configuration = value
        }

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
    override fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int): CreditCardScanningResult? =
        scanner.scan(nv21 , width , height , orientation)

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
    override fun scanInArea(nv21: ByteArray, width: Int, height: Int, orientation: Int, areaRect: Rect): CreditCardScanningResult? =
        scanner.scanInArea(nv21 , width , height , orientation , areaRect )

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
    override fun scanFromBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int): CreditCardScanningResult? =
        scanner.scanFromBgr(bgr, width, height, orientation)

    /**
     * Scan a still image frame in JPEG format.
     *
     * @param image            image in JPEG format
     * @param orientation      image orientation in degrees
     *
     * @return the scanning result or null if no credit
     * card found in the recognized area.
     */
    override fun scanFromJpeg(image: ByteArray, orientation: Int): CreditCardScanningResult? =
        scanner.scanFromJpeg(image , orientation)

    /**
     * Scan a frame from bitmap.
     *
     * @param image            image in Bitmap class
     * @param orientation      image orientation in degrees
     *
     * @return the scanning result or null if no credit
     * card found in the recognized area.
     */
    override fun scanFromBitmap(image: Bitmap, orientation: Int): CreditCardScanningResult?  =
        scanner.scanFromBitmap(image , orientation)

}
