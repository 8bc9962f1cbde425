/*
 * Holds fixed lookup tables that pair SDK values with the strings written for them in JSON:
 * barcode formats, barcode document formats, check document types and MRZ document types. Each
 * table is a single converter built once, when the object is first used, from a list of
 * value-to-string pairs passed to jsonConverterWith. The tables share no state and need no
 * particular call order. Three tables are keyed by enum constants, while the check table is keyed
 * by the check document's type name as a plain String, for example "FRACheck" paired with "FRA".
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.sdk.mrz.MrzDocumentType
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWJsonConverter
import io.gallero.sdk.sdk_native_wrapper.utils.jsonConverterWith

/**
 * Every property is a read-only val, so each caller reading a table gets the same converter
 * instance. A new value has a string only once its pair is added to the matching table.
 */
object SBNWJsonConverters {

    /**
     * Each string spells the enum constant name exactly, but the DataBar formats keep their older
     * names RSS_14 and RSS_EXPANDED. A format with no pair here has no string in this table.
     */
    val barcodeFormat: SBNWJsonConverter<io.gallero.sdk.barcode.BarcodeFormat, String> = jsonConverterWith(
        io.gallero.sdk.barcode.BarcodeFormat.AZTEC to "AZTEC",
        io.gallero.sdk.barcode.BarcodeFormat.CODABAR to "CODABAR",
        io.gallero.sdk.barcode.BarcodeFormat.CODE_25 to "CODE_25",
        io.gallero.sdk.barcode.BarcodeFormat.CODE_39 to "CODE_39",
        io.gallero.sdk.barcode.BarcodeFormat.CODE_93 to "CODE_93",
        io.gallero.sdk.barcode.BarcodeFormat.CODE_128 to "CODE_128",
        io.gallero.sdk.barcode.BarcodeFormat.DATA_MATRIX to "DATA_MATRIX",
        io.gallero.sdk.barcode.BarcodeFormat.EAN_8 to "EAN_8",
        io.gallero.sdk.barcode.BarcodeFormat.EAN_13 to "EAN_13",
        io.gallero.sdk.barcode.BarcodeFormat.ITF to "ITF",
        io.gallero.sdk.barcode.BarcodeFormat.PDF_417 to "PDF_417",
        io.gallero.sdk.barcode.BarcodeFormat.QR_CODE to "QR_CODE",
        io.gallero.sdk.barcode.BarcodeFormat.DATABAR to "RSS_14",
        io.gallero.sdk.barcode.BarcodeFormat.DATABAR_EXPANDED to "RSS_EXPANDED",
        io.gallero.sdk.barcode.BarcodeFormat.UPC_A to "UPC_A",
        io.gallero.sdk.barcode.BarcodeFormat.UPC_E to "UPC_E",
        io.gallero.sdk.barcode.BarcodeFormat.MSI_PLESSEY to "MSI_PLESSEY",
        io.gallero.sdk.barcode.BarcodeFormat.IATA_2_OF_5 to "IATA_2_OF_5",
        io.gallero.sdk.barcode.BarcodeFormat.INDUSTRIAL_2_OF_5 to "INDUSTRIAL_2_OF_5",
        io.gallero.sdk.barcode.BarcodeFormat.MICRO_QR_CODE to "MICRO_QR_CODE",
        io.gallero.sdk.barcode.BarcodeFormat.USPS_INTELLIGENT_MAIL to "USPS_INTELLIGENT_MAIL",
        io.gallero.sdk.barcode.BarcodeFormat.ROYAL_MAIL to "ROYAL_MAIL",
        io.gallero.sdk.barcode.BarcodeFormat.ROYAL_TNT_POST to "ROYAL_TNT_POST",
        io.gallero.sdk.barcode.BarcodeFormat.JAPAN_POST to "JAPAN_POST",
        io.gallero.sdk.barcode.BarcodeFormat.AUSTRALIA_POST to "AUSTRALIA_POST",
        io.gallero.sdk.barcode.BarcodeFormat.DATABAR_LIMITED to "DATABAR_LIMITED",
        io.gallero.sdk.barcode.BarcodeFormat.GS1_COMPOSITE to "GS1_COMPOSITE"
    )

    /**
     * Unlike barcodeFormat, no entry is renamed here: all nine strings spell their enum constant
     * names exactly, so GS1 pairs with "GS1" and SWISS_QR with "SWISS_QR". A document format left
     * out of this list has no string in this table.
     */
    val barcodeDocumentFormat: SBNWJsonConverter<io.gallero.sdk.barcode.BarcodeDocumentFormat, String> = jsonConverterWith(
        io.gallero.sdk.barcode.BarcodeDocumentFormat.AAMVA to "AAMVA",
        io.gallero.sdk.barcode.BarcodeDocumentFormat.BOARDING_PASS to "BOARDING_PASS",
        io.gallero.sdk.barcode.BarcodeDocumentFormat.DE_MEDICAL_PLAN to "DE_MEDICAL_PLAN",
        io.gallero.sdk.barcode.BarcodeDocumentFormat.MEDICAL_CERTIFICATE to "MEDICAL_CERTIFICATE",
        io.gallero.sdk.barcode.BarcodeDocumentFormat.ID_CARD_PDF_417 to "ID_CARD_PDF_417",
        io.gallero.sdk.barcode.BarcodeDocumentFormat.SEPA to "SEPA",
        io.gallero.sdk.barcode.BarcodeDocumentFormat.SWISS_QR to "SWISS_QR",
        io.gallero.sdk.barcode.BarcodeDocumentFormat.GS1 to "GS1",
        io.gallero.sdk.barcode.BarcodeDocumentFormat.VCARD to "VCARD"
    )

    /**
     * Strings drop the "Check" suffix of the check document's type name and keep the country code,
     * so USACheck becomes "USA".
     * "Unknown" is the only mixed-case value in this table.
     */
    val checkDocumentType = jsonConverterWith<String, String>(
            "USACheck" to "USA",
            "FRACheck" to "FRA",
            "KWTCheck" to "KWT",
            "AUSCheck" to "AUS",
            "INDCheck" to "IND",
            "ISRCheck" to "ISR",
            "UnknownCheck" to "Unknown"
    )

    /**
     * Strings are upper snake case of the older type names, so CH_DRIVING_LICENSE becomes
     * "SWISS_DRIVER_LICENSE" and UNKNOWN becomes "UNDEFINED".
     */
    val mrzDocumentType: SBNWJsonConverter<MrzDocumentType, String> = jsonConverterWith(
            MrzDocumentType.ID_CARD to "ID_CARD",
            MrzDocumentType.PASSPORT to "PASSPORT",
            MrzDocumentType.CH_DRIVING_LICENSE to "SWISS_DRIVER_LICENSE",
            MrzDocumentType.CREW_MEMBER_CERTIFICATE to "CREW_MEMBER_CERTIFICATE",
            MrzDocumentType.VISA to "VISA",
            MrzDocumentType.UNKNOWN to "UNDEFINED"
    )
}
