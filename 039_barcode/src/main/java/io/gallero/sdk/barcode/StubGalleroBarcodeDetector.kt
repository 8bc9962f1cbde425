/*
 * Stands in for the barcode detector when real detection is not to run. Configuration and enable
 * calls do nothing. Every detect method only asks the optional SapManager for the Barcode license
 * status, ignores the answer and returns null.
 */
package io.gallero.sdk.barcode

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.barcode.entity.BarcodeScannerConfig
import io.gallero.sdk.barcode.entity.BarcodeScannerConfigBuilder
import io.gallero.sdk.barcode.entity.BarcodeScanningResult

/**
 * This proxy instance of the GalleroBarcodeDetector should be used to check if the App License status allows the usage of the Classes involved.
 */
internal class StubGalleroBarcodeDetector(
    private val sapManager: SapManager?,
) : GalleroBarcodeDetector {

    /**
     * Config is discarded and nothing is kept between calls, so modifyConfig has no state to build
     * on either.
     */
    override fun setConfig(config: BarcodeScannerConfig) = Unit

    override fun modifyConfig(mutatingFunc: BarcodeScannerConfigBuilder.() -> Unit) = Unit

    override fun enableBarcodeScan(barcodeScanEnabled: Boolean) = Unit

    override fun detectFromNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        frameOrientation: Int
    ): BarcodeScanningResult? {
        // The safe call skips the check when no SapManager was given; the status it returns is
        // unused, so the result is null either way.
        sapManager?.checkLicenseStatus(SdkFeature.Barcode)
        return null
    }

    override fun detectFromNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        frameOrientation: Int,
        finderRect: Rect?
    ): BarcodeScanningResult? {
        sapManager?.checkLicenseStatus(SdkFeature.Barcode)
        return null
    }

    override fun detectFromJpeg(
        jpeg: ByteArray,
        frameOrientation: Int
    ): BarcodeScanningResult? {
        sapManager?.checkLicenseStatus(SdkFeature.Barcode)
        return null
    }

    override fun detectFromRgba(
        img: ByteArray,
        width: Int, height: Int,
        frameOrientation: Int
    ): BarcodeScanningResult? {
        sapManager?.checkLicenseStatus(SdkFeature.Barcode)
        return null
    }

    override fun detectFromBitmap(
        bitmap: Bitmap,
        frameOrientation: Int
    ): BarcodeScanningResult? {
        sapManager?.checkLicenseStatus(SdkFeature.Barcode)
        return null
    }
}
