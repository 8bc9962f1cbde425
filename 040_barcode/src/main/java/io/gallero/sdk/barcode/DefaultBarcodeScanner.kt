/*
 * Runs barcode recognition on the device by handing each image to a JniBarcodeScanner, which keeps
 * its own copy of the configuration. Assigning configuration, directly or through
 * setConfigurations, pushes the new value to the native scanner. Each scan method returns null
 * while scanning is disabled or the license check for the barcode feature fails, and calls the
 * native scanner only otherwise.
 */
package io.gallero.sdk.barcode

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.barcodescanner.JniBarcodeScanner
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.barcodescanner.BarcodeDocumentFormat
import io.gallero.sdk.barcodescanner.BarcodeScannerConfiguration
import io.gallero.sdk.barcodescanner.BarcodeScannerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.util.concurrent.atomic.AtomicBoolean

/**
 * This class is the default implementation of [BarcodeScanner], which performs the local on-device barcode scanning.
 *
 */
internal class DefaultBarcodeScanner : BarcodeScanner {

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * The initializer sets the backing field without running the setter, so the native scanner
     * gets its starting configuration from its constructor instead.
     */
    override var configuration = BarcodeScannerConfiguration.default_()
        set(value) {
            field = value
            nativeScanner.setConfiguration(value)
        }

    private val scanEnabled = AtomicBoolean(true)

    /**
     * Must stay declared after configuration, because it is built from that value and property
     * initializers run from top to bottom.
     */
    private val nativeScanner = JniBarcodeScanner(configuration)

    private val sapManager: SapManager = SapSingleton.getInstance()

    override fun setConfigurations(
        barcodeFormats: List<BarcodeFormat>,
        extractedDocumentFormats: List<BarcodeDocumentFormat>,
        onlyAcceptDocuments: Boolean
    ) {
        // Changes the current configuration object in place, then assigns it back in also so the
        // setter forwards it to the native scanner. The format list becomes exactly one default
        // common entry carrying the given formats, so any other per-format entries are dropped.
        configuration.apply {
            this.barcodeFormatConfigurations =
                    listOf(
                        BarcodeFormatCommonConfiguration.default_().copy(
                            formats = barcodeFormats
                        )
                    )
            this.extractedDocumentFormats = extractedDocumentFormats
            this.onlyAcceptDocuments = onlyAcceptDocuments
        }.also {
            this.configuration = it
        }
    }

    override fun enableBarcodeScan(barcodeScanEnabled: Boolean) {
        scanEnabled.set(barcodeScanEnabled)
    }

    override fun scanFromNv21(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int): BarcodeScannerResult? {
        return scanFromNv21(nv21, width, height, frameOrientation, null)
    }

    override fun scanFromNv21(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int, finderRect: Rect?): BarcodeScannerResult? {
        // compareAndSet(false, false) succeeds only when the flag is false and leaves it
        // unchanged, so it acts as a plain read: a disabled scanner returns null before the
        // license check.
        if (scanEnabled.compareAndSet(false, false)) {
            return null
        }
        if (sapManager.checkLicenseStatus(SdkFeature.Barcode)) {
            // A non-null finderRect limits recognition to that area. The four-argument overload
            // passes null, so it scans the whole frame.
            return if (finderRect != null) {
                nativeScanner.scanInArea(nv21, finderRect, width, height, frameOrientation)
            } else {
                nativeScanner.scan(nv21, width, height, frameOrientation)
            }
        } else {
            // A failed license check also gives null, so the result alone does not tell it apart
            // from a disabled scanner.
            return null
        }
    }

    override fun scanFromJpeg(jpeg: ByteArray, frameOrientation: Int): BarcodeScannerResult? {
        if (scanEnabled.compareAndSet(false, false)) {
            return null
        }
        if (sapManager.checkLicenseStatus(SdkFeature.Barcode)) {
            return nativeScanner.scanFromJpeg(jpeg, frameOrientation)
        } else {
            return null
        }
    }

    override fun scanFromRgba(img: ByteArray, width: Int, height: Int, frameOrientation: Int): BarcodeScannerResult? {
        if (scanEnabled.compareAndSet(false, false)) {
            return null
        }
        if (sapManager.checkLicenseStatus(SdkFeature.Barcode)) {
            return nativeScanner.scanFromRgba(img, width, height, frameOrientation)
        } else {
            return null
        }
    }

    override fun scanFromBitmap(bitmap: Bitmap, frameOrientation: Int): BarcodeScannerResult? {
        if (scanEnabled.compareAndSet(false, false)) {
            return null
        }
        if (sapManager.checkLicenseStatus(SdkFeature.Barcode)) {
            return nativeScanner.scanFromBitmap(bitmap, frameOrientation)
        } else {
            return null
        }
    }

}
