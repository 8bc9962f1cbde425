package io.gallero.sdk.barcode

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sdk.barcodescanner.BarcodeDocumentFormat
import io.gallero.sdk.barcodescanner.BarcodeScannerConfiguration
import io.gallero.sdk.barcodescanner.BarcodeScannerResult

/**
 * The BarcodeScanner is a helper class for detecting barcodes of all formats
 * on images provided as either YUV NV21, RGB (RGBA)
 * or JPEG byte array.
 * You can choose particular barcode recognition formats by using the available [configuration].
 */
interface BarcodeScanner {

    /**
     * The current [BarcodeScannerConfiguration],
     * initialized with meaningful defaults, see [BarcodeScannerConfiguration.default_].
     */
    var configuration: BarcodeScannerConfiguration

    /**
     * Set any or all of the main configurations.
     */
    fun setConfigurations(
        barcodeFormats: List<BarcodeFormat> = BarcodeFormatCommonConfiguration.default_().formats,
        extractedDocumentFormats: List<BarcodeDocumentFormat> = BarcodeScannerConfiguration.default_().extractedDocumentFormats,
        onlyAcceptDocuments: Boolean = BarcodeScannerConfiguration.default_().onlyAcceptDocuments
    )

    /**
     * After enabling barcodes scan it will be performed.
     * @param barcodeScanEnabled, indicates if barcode scan enabled
     */
    fun enableBarcodeScan(barcodeScanEnabled: Boolean)

    /**
     * Applies [BarcodeScannerConfiguration] and tries to recognize the barcodes in the provided [nv21] byte array.
     */
    fun scanFromNv21(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int): BarcodeScannerResult?

    /**
     * Applies [BarcodeScannerConfiguration] and tries to recognize the barcodes in the provided [nv21] byte array.
     */
    fun scanFromNv21(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int, finderRect: Rect?): BarcodeScannerResult?

    /**
     * Applies [BarcodeScannerConfiguration] and tries to recognize the barcodes in the [jpeg] byte array.
     *
     * @param jpeg the jpeg image
     * @param frameOrientation the orientation where images are displayed correctly.
     * @return The [BarcodeScannerResult] with the scan results, containing the barcode items.
     */
    fun scanFromJpeg(jpeg: ByteArray, frameOrientation: Int): BarcodeScannerResult?

    /**
     * Applies [BarcodeScannerConfiguration] and tries to recognize the barcodes in the provided [img] byte array.
     * Expected is [img] byte array to be in RGB(A) byte format.
     */
    fun scanFromRgba(img: ByteArray, width: Int, height: Int, frameOrientation: Int): BarcodeScannerResult?

    /**
     * Applies [BarcodeScannerConfiguration] and tries to recognize the barcodes in the provided [bitmap].
     */
    fun scanFromBitmap(bitmap: Bitmap, frameOrientation: Int): BarcodeScannerResult?
}
