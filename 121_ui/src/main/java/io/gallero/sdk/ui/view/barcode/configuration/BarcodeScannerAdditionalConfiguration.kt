package io.gallero.sdk.ui.view.barcode.configuration

import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfig
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import java.util.EnumSet

/**
 * Additional configuration for barcode scanning.
 *
 * @property minimumTextLength Ignores lines which are shorter than _minimumTextLength_. Default: 0.
 * @property maximumTextLength Ignores lines which are longer than _maximumTextLength_. Default: 0.
 * @property minimum1DQuietZoneSize The quiet zone size the decoder should find to recognize a 1D barcode in the image in pixel. Default: 10.
 * @property gs1DecodingEnabled Enables decoding of GS1 barcodes. Default: true.
 * @property msiPlesseyChecksumAlgorithms For MSI/Plessey barcode recognition, you can control which checksum algorithm to use. Default: [BarcodeScannerAdditionalConfig.DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS]
 * @property stripCheckDigits Defines whether the check digit is returned as part of the raw text of the barcode result. Default: false
 */
data class BarcodeScannerAdditionalConfiguration(
    val minimumTextLength: Int = 0,
    val maximumTextLength: Int = 0,
    val minimum1DQuietZoneSize: Int = 10,
    val gs1DecodingEnabled: Boolean = true,
    val msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm> = BarcodeScannerAdditionalConfig.DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS,
    val stripCheckDigits: Boolean = false
)
