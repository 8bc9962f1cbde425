/*
 * Converts barcode items and results between the v2 UI types and their internal counterparts,
 * field for field in both directions. It also builds an SDK scanner configuration from a v2
 * configuration. That configuration always holds one common format configuration, plus a
 * format-specific configuration for each special format family that appears in barcodeFormats.
 */
package io.gallero.sdk.ui_v2.barcode.common.mappers

import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeFormatAustraliaPostConfiguration
import io.gallero.sdk.barcode.BarcodeFormatCode11Configuration
import io.gallero.sdk.barcode.BarcodeFormatCode2Of5Configuration
import io.gallero.sdk.barcode.BarcodeFormatCommonConfiguration
import io.gallero.sdk.barcode.BarcodeFormatConfiguration
import io.gallero.sdk.barcode.BarcodeFormatMsiPlesseyConfiguration
import io.gallero.sdk.barcode.BarcodeFormatUpcEanConfiguration
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerConfiguration as SdkBarcodeScannerConfiguration
import io.gallero.sdk.barcode.UpcEanExtensionBehavior
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiItemInternal
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult

internal fun BarcodeItem.toV2(count: Int): BarcodeScannerUiItem {
    return BarcodeScannerUiItem(
        this, count
    )
}

internal fun BarcodeScannerUiItemInternal.toV2(): BarcodeScannerUiItem {
    return BarcodeScannerUiItem(
        barcode, count
    )
}

/**
 * The zoom factor passes through unchanged and each item is converted one by one, so toInternal
 * followed by toV2 keeps the same barcodes, counts and order.
 */
internal fun BarcodeScannerUiResultInternal.toV2(): BarcodeScannerUiResult {
    return BarcodeScannerUiResult(selectedZoomFactor, items.map { it.toV2() })
}

internal fun BarcodeScannerUiItem.toInternal(): BarcodeScannerUiItemInternal {
    return BarcodeScannerUiItemInternal(
        barcode, count
    )
}

internal fun BarcodeScannerUiResult.toInternal(): BarcodeScannerUiResultInternal {
    return BarcodeScannerUiResultInternal(selectedZoomFactor, items.map { it.toInternal() })
}

fun BarcodeScannerConfiguration.toSdk(): SdkBarcodeScannerConfiguration {
    val configs = arrayListOf<BarcodeFormatConfiguration>()

    // strictMode is forced to true whatever the v2 configuration says. An empty barcodeFormats
    // list falls back to the default format set here instead of meaning no formats.
    val config = BarcodeFormatCommonConfiguration.default().copy(
        barcodeRegexFilter = barcodesRegexFilter,
        minimumSizeScore = minimumSizeScore,
        minimum1DBarcodeQuietZone = minimum1DBarcodesQuietZone,
        stripCheckDigits = stripCheckDigits,
        minimumTextLength = minimumTextLength,
        maximumTextLength = maximumTextLength,
        gs1Handling = gs1Handling,
        strictMode = true,
        formats = barcodeFormats.ifEmpty { BarcodeFormatCommonConfiguration.default().formats }
    )

    configs += config

    // These checks read barcodeFormats directly, so an empty list gives the common configuration
    // its defaults but adds no format-specific configuration at all.
    if (barcodeFormats.contains(BarcodeFormat.AUSTRALIA_POST)) {
        configs += BarcodeFormatAustraliaPostConfiguration(
            barcodesRegexFilter,
            australiaPostCustomerFormat = australiaPostCustomerFormat
        )
    }

    if (barcodeFormats.contains(BarcodeFormat.MSI_PLESSEY)) {
        configs += BarcodeFormatMsiPlesseyConfiguration(
            barcodesRegexFilter,
            minimumSizeScore,
            minimum1DBarcodeQuietZone = minimum1DBarcodesQuietZone,
            stripCheckDigits = stripCheckDigits,
            minimumTextLength = minimumTextLength,
            maximumTextLength = maximumTextLength,
            checksumAlgorithms = listOf(msiPlesseyChecksumAlgorithm)
        )
    }

    if (barcodeFormats.contains(BarcodeFormat.CODE_11)) {
        configs += BarcodeFormatCode11Configuration(
            barcodesRegexFilter,
            minimumSizeScore,
            minimum1DBarcodeQuietZone = minimum1DBarcodesQuietZone,
            stripCheckDigits = stripCheckDigits,
            minimumTextLength = minimumTextLength,
            maximumTextLength = maximumTextLength,
            checksum = useCode11Checksum
        )
    }

    // One shared configuration covers all three 2-of-5 variants, with a flag for each. For
    // example, selecting only CODE_25 yields code25Allowed true and iataAllowed and
    // industrialAllowed false, with the IATA checksum flag applied either way.
    if (barcodeFormats.contains(BarcodeFormat.IATA_2_OF_5) || barcodeFormats.contains(BarcodeFormat.INDUSTRIAL_2_OF_5) || barcodeFormats.contains(BarcodeFormat.CODE_25)){
        configs += BarcodeFormatCode2Of5Configuration(
            barcodesRegexFilter,
            minimumSizeScore,
            minimum1DBarcodeQuietZone = minimum1DBarcodesQuietZone,
            stripCheckDigits = stripCheckDigits,
            minimumTextLength = minimumTextLength,
            maximumTextLength = maximumTextLength,
            code25Allowed = barcodeFormats.contains(BarcodeFormat.CODE_25),
            useCode2Of5Checksum = useIATA2OF5Checksum,
            iataAllowed = barcodeFormats.contains(BarcodeFormat.IATA_2_OF_5),
            industrialAllowed = barcodeFormats.contains(BarcodeFormat.INDUSTRIAL_2_OF_5)
        )
    }

    // A UPC/EAN configuration is added only when extensions is not ALLOW_ANY and at least one of
    // UPC_A, UPC_E, EAN_13 or EAN_8 is selected. The braceless inner if governs just the single
    // configs += statement.
    if (extensions != UpcEanExtensionBehavior.ALLOW_ANY) {
        if (barcodeFormats.contains(BarcodeFormat.UPC_A) || barcodeFormats.contains(BarcodeFormat.UPC_E) || barcodeFormats.contains(BarcodeFormat.EAN_13) || barcodeFormats.contains(BarcodeFormat.EAN_8))
        configs += BarcodeFormatUpcEanConfiguration(
            extendedEanBarcodeBehaviour = extensions,
            ean8Allowed = barcodeFormats.contains(BarcodeFormat.EAN_8),
            ean13Allowed = barcodeFormats.contains(BarcodeFormat.EAN_13),
            upcaAllowed = barcodeFormats.contains(BarcodeFormat.UPC_A),
            upceAllowed = barcodeFormats.contains(BarcodeFormat.UPC_E)
        )
    }

    // Starting from the SDK default means every setting not assigned below keeps its default
    // value. The qualified this@toSdk reads the v2 configuration rather than the SDK object being
    // built.
    return SdkBarcodeScannerConfiguration.default().apply {
        barcodeFormatConfigurations = configs
        extractedDocumentFormats = this@toSdk.extractedDocumentFormats
        onlyAcceptDocuments = this@toSdk.onlyAcceptDocuments
        returnBarcodeImage = this@toSdk.returnBarcodeImage
    }
}
