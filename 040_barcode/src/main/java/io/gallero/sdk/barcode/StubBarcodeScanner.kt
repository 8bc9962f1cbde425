/*
 * Implements BarcodeScanner without recognizing anything: every scan method returns null. When a
 * SapManager is given, each scan first runs the license check for the barcode feature and ignores
 * its result. Configuration changes and enabling are accepted but do nothing, so configuration
 * only holds whatever value is assigned.
 */
package io.gallero.sdk.barcode

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.barcodescanner.BarcodeDocumentFormat
import io.gallero.sdk.barcodescanner.BarcodeScannerConfiguration
import io.gallero.sdk.barcodescanner.BarcodeScannerResult

class StubBarcodeScanner(
    private val sapManager: SapManager?,
    configuration: BarcodeScannerConfiguration = BarcodeScannerConfiguration.default_()
) : BarcodeScanner {

    override var configuration = configuration

    /**
     * No-op: configuration is left unchanged and scanning is not affected.
     */
    override fun setConfigurations(
        barcodeFormats: List<BarcodeFormat>,
        extractedDocumentFormats: List<BarcodeDocumentFormat>,
        onlyAcceptDocuments: Boolean
    ) {
    }

    override fun enableBarcodeScan(barcodeScanEnabled: Boolean) {
    }

    override fun scanFromNv21(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int): BarcodeScannerResult? {
        // The result of the check is ignored, and with a null sapManager the check is skipped.
        sapManager?.checkLicenseStatus(SdkFeature.Barcode)
        return null
    }

    override fun scanFromNv21(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int, finderRect: Rect?): BarcodeScannerResult? {
        sapManager?.checkLicenseStatus(SdkFeature.Barcode)
        return null
    }

    override fun scanFromJpeg(jpeg: ByteArray, frameOrientation: Int): BarcodeScannerResult? {
        sapManager?.checkLicenseStatus(SdkFeature.Barcode)
        return null
    }

    override fun scanFromRgba(img: ByteArray, width: Int, height: Int, frameOrientation: Int): BarcodeScannerResult? {
        sapManager?.checkLicenseStatus(SdkFeature.Barcode)
        return null
    }

    override fun scanFromBitmap(bitmap: Bitmap, frameOrientation: Int): BarcodeScannerResult? {
        sapManager?.checkLicenseStatus(SdkFeature.Barcode)
        return null
    }

}
