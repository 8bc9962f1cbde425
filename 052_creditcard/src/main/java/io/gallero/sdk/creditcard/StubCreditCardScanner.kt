package io.gallero.sdk.creditcard

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature

/** A stub implementation of the Credit card scanner. */
internal class StubCreditCardScanner(private var sapManager: SapManager? = null) : CreditCardScanner {

    /**
     * Credit card scanner configuration.
     */
    override var configuration: CreditCardScannerConfiguration = CreditCardScannerConfiguration.default()

    /**
     * Scan a still raw image frame in NV21 format.
     *
     * @param nv21             a raw image file in NV21 format
     * @param width            image width
     * @param height           image height
     * @param orientation      image orientation in degrees
     *
     * @return always null, only the license check is run.
     */
    override fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int): CreditCardScanningResult? {
        // With the default null sapManager the check is skipped. Otherwise its result is not used.
        sapManager?.checkLicenseStatus(SdkFeature.CreditCardRecognition)
        // Always null, so callers such as the frame handler treat every frame as having no card.
        return null
    }

    /**
     * Scan a still raw image frame in NV21 format.
     *
     * @param nv21             a raw image file in NV21 format
     * @param width            image width
     * @param height           image height
     * @param orientation      image orientation in degrees
     * @param areaRect         the area of interest
     *
     * @return always null, only the license check is run.
     */
    override fun scanInArea(nv21: ByteArray, width: Int, height: Int, orientation: Int, areaRect: Rect): CreditCardScanningResult? {
        // Same as scan: an optional license check, then no result.
        sapManager?.checkLicenseStatus(SdkFeature.CreditCardRecognition)
        return null
    }

    /**
     * Scan an image frame in uncompressed BGR format.
     *
     * @param bgr              image data in BGR format
     * @param width            image width
     * @param height           image height
     * @param orientation      image orientation in degrees
     *
     * @return always null, only the license check is run.
     */
    override fun scanFromBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int): CreditCardScanningResult? {
        // Same as scan. The pixel data is never read.
        sapManager?.checkLicenseStatus(SdkFeature.CreditCardRecognition)
        return null
    }

    /**
     * Scan a still image frame in JPEG format.
     *
     * @param image           image in JPEG format
     * @param orientation     image orientation in degrees
     *
     * @return always null, only the license check is run.
     */
    override fun scanFromJpeg(image: ByteArray, orientation: Int): CreditCardScanningResult? {
        // Same as scan. The JPEG bytes are never decoded.
        sapManager?.checkLicenseStatus(SdkFeature.CreditCardRecognition)
        return null
    }

    /**
     * Scan a frame from bitmap.
     *
     * @param image           image in Bitmap class
     * @param orientation     image orientation in degrees
     *
     * @return always null, only the license check is run.
     */
    override fun scanFromBitmap(image: Bitmap, orientation: Int): CreditCardScanningResult? {
        // Same as scan. The bitmap is never read.
        sapManager?.checkLicenseStatus(SdkFeature.CreditCardRecognition)
        return null
    }
}
