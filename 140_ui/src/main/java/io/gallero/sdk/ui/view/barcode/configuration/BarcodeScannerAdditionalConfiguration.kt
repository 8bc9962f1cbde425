package io.gallero.sdk.ui.view.barcode.configuration

import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfig
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import java.util.EnumSet

/**
 * Defines all the additional properties which are used to configure the barcode scanner.
 */
data class BarcodeScannerAdditionalConfiguration(
        val minimumTextLength: Int = 0,
        val maximumTextLength: Int = 0,
        val minimum1DQuietZoneSize: Int = 10,
        val gs1DecodingEnabled: Boolean = true,
        val msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm> = BarcodeScannerAdditionalConfig.DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS,
        val stripCheckDigits: Boolean = false,
        val lowPowerMode: Boolean = false,
        val codeDensity: BarcodeDensity = BarcodeDensity.LOW,
        val decodeStacks1D: Int = 1,
        val useIata2of5Checksum: Boolean = true,
        val useIndustrial2of5Checksum: Boolean = true
)
