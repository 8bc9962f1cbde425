/*
 * Groups optional barcode scanner settings, each with a default, so callers set only the fields
 * they need by name or through copy().
 */
package io.gallero.sdk.ui.view.barcode.configuration

import io.gallero.sdk.barcode.AustraliaPostCustomerFormat
import io.gallero.sdk.barcode.BarcodeFormatMsiPlesseyConfiguration
import io.gallero.sdk.barcode.Gs1Handling
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm

/**
 * Both text length bounds default to 0, and the MSI Plessey checksum list comes from that format's
 * default configuration.
 */
data class BarcodeScannerAdditionalConfiguration(
    val minimumTextLength: Int = 0,
    val maximumTextLength: Int = 0,

    val minimum1DQuietZoneSize: Int = 10,

    val gs1HandlingMode: Gs1Handling = Gs1Handling.PARSE,

    val msiPlesseyChecksumAlgorithms: List<MsiPlesseyChecksumAlgorithm> = BarcodeFormatMsiPlesseyConfiguration.default().checksumAlgorithms,

    val stripCheckDigits: Boolean = false,

    val lowPowerMode: Boolean = false,

    val useIata2Of5Checksum: Boolean = true,
    val useCode11Checksum: Boolean = true,

    val australiaPostCustomerFormat: AustraliaPostCustomerFormat = AustraliaPostCustomerFormat.ALPHA_NUMERIC
)
