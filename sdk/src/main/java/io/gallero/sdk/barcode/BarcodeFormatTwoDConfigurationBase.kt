/*
 * Base type for the two-dimensional barcode format configurations, each carrying a fallback
 * character encoding. Its companion rebuilds the right subclass from a map by reading the map's
 * "_type" key. It also offers a no-argument factory function for each of the six subclasses. The
 * "_type" strings keep spellings such as "QRCode" and "PDF417", while the class names use "QrCode"
 * and "Pdf417".
 */
package io.gallero.sdk.barcode

import android.os.Parcelable

sealed class BarcodeFormatTwoDConfigurationBase : BarcodeFormatConfigurationBase(), Parcelable {

    abstract var fallbackEncoding: CharacterEncoding

    /**
     * Narrowing the return type lets callers clone through this base type without casting back.
     */
    abstract override fun clone(): BarcodeFormatTwoDConfigurationBase

    companion object {
        /**
         * Lets callers write BarcodeFormatTwoDConfigurationBase(map). A missing or unmatched
         * "_type" throws IllegalArgumentException, so a map with no "_type" key fails with
         * "Unknown child class name: null".
         */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): BarcodeFormatTwoDConfigurationBase = when (source["_type"]) {
            "BarcodeFormatAztecConfiguration" -> BarcodeFormatAztecConfiguration(source)
            "BarcodeFormatQRCodeConfiguration" -> BarcodeFormatQrCodeConfiguration(source)
            "BarcodeFormatPDF417Configuration" -> BarcodeFormatPdf417Configuration(source)
            "BarcodeFormatMicroPDF417Configuration" -> BarcodeFormatMicroPdf417Configuration(source)
            "BarcodeFormatDataMatrixConfiguration" -> BarcodeFormatDataMatrixConfiguration(source)
            "BarcodeFormatMaxiCodeConfiguration" -> BarcodeFormatMaxiCodeConfiguration(source)
            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }

        /**
         * Each factory returns a subclass built with all of its constructor defaults.
         */
        @JvmStatic
        fun barcodeFormatAztecConfiguration(): BarcodeFormatAztecConfiguration = BarcodeFormatAztecConfiguration()

        @JvmStatic
        fun barcodeFormatQrCodeConfiguration(): BarcodeFormatQrCodeConfiguration = BarcodeFormatQrCodeConfiguration()

        @JvmStatic
        fun barcodeFormatPdf417Configuration(): BarcodeFormatPdf417Configuration = BarcodeFormatPdf417Configuration()

        @JvmStatic
        fun barcodeFormatMicroPdf417Configuration(): BarcodeFormatMicroPdf417Configuration = BarcodeFormatMicroPdf417Configuration()

        @JvmStatic
        fun barcodeFormatDataMatrixConfiguration(): BarcodeFormatDataMatrixConfiguration = BarcodeFormatDataMatrixConfiguration()

        @JvmStatic
        fun barcodeFormatMaxiCodeConfiguration(): BarcodeFormatMaxiCodeConfiguration = BarcodeFormatMaxiCodeConfiguration()
    }
}
