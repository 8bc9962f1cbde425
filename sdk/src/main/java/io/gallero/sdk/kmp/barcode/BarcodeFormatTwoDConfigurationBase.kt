/*
 * Builds configurations for six 2D barcode formats from one sealed base, either as default
 * instances or from a decoded map. The companion's `invoke` reads the map's "_type" entry to
 * choose the subclass and hands that subclass the whole map, so the map must carry a "_type"
 * entry.
 */
package io.gallero.sdk.kmp.barcode

/**
 * Class to conveniently configure all 2D barcode formats.
 */
sealed class BarcodeFormatTwoDConfigurationBase() : BarcodeFormatConfigurationBase() {

    /**
     * Each factory here calls its subclass's no-argument constructor, so the result holds that
     * class's default values.
     */
    companion object {
        fun barcodeFormatAztecConfiguration(): BarcodeFormatAztecConfiguration = BarcodeFormatAztecConfiguration()

        fun barcodeFormatQrCodeConfiguration(): BarcodeFormatQrCodeConfiguration = BarcodeFormatQrCodeConfiguration()

        fun barcodeFormatPdf417Configuration(): BarcodeFormatPdf417Configuration = BarcodeFormatPdf417Configuration()

        fun barcodeFormatMicroPdf417Configuration(): BarcodeFormatMicroPdf417Configuration = BarcodeFormatMicroPdf417Configuration()

        fun barcodeFormatDataMatrixConfiguration(): BarcodeFormatDataMatrixConfiguration = BarcodeFormatDataMatrixConfiguration()

        fun barcodeFormatMaxiCodeConfiguration(): BarcodeFormatMaxiCodeConfiguration = BarcodeFormatMaxiCodeConfiguration()

        /**
         * Matches exact "_type" strings, whose casing can differ from the class name:
         * "BarcodeFormatQRCodeConfiguration" yields `BarcodeFormatQrCodeConfiguration`. A missing,
         * null or unmatched "_type" throws `IllegalArgumentException` naming that value.
         */
        operator fun invoke(source: Map<String, Any?>): BarcodeFormatTwoDConfigurationBase =
            when (source["_type"]) {
                "BarcodeFormatAztecConfiguration" -> BarcodeFormatAztecConfiguration(source = source)
                "BarcodeFormatQRCodeConfiguration" -> BarcodeFormatQrCodeConfiguration(source = source)
                "BarcodeFormatPDF417Configuration" -> BarcodeFormatPdf417Configuration(source = source)
                "BarcodeFormatMicroPDF417Configuration" -> BarcodeFormatMicroPdf417Configuration(source = source)
                "BarcodeFormatDataMatrixConfiguration" -> BarcodeFormatDataMatrixConfiguration(source = source)
                "BarcodeFormatMaxiCodeConfiguration" -> BarcodeFormatMaxiCodeConfiguration(source = source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
    }
}
