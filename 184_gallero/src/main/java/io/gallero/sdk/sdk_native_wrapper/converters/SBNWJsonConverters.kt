package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.check.entity.RootDocumentType
import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWJsonConverter
import io.gallero.sdk.sdk_native_wrapper.utils.jsonConverterWith

/**
 * Pairs of native SDK enum values and the strings written into JSON maps. The strings are the
 * serialized form, so editing one changes the output for that value.
 */
object SBNWJsonConverters {

    /**
     * Each string spells the enum constant name exactly. A format with no pair here has no string
     * in this table.
     */
    val barcodeFormat: SBNWJsonConverter<io.gallero.sdk.barcode.entity.BarcodeFormat, String> = jsonConverterWith(
        io.gallero.sdk.barcode.entity.BarcodeFormat.AZTEC to "AZTEC",
        io.gallero.sdk.barcode.entity.BarcodeFormat.CODABAR to "CODABAR",
        io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_25 to "CODE_25",
        io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_39 to "CODE_39",
        io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_93 to "CODE_93",
        io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_128 to "CODE_128",
        io.gallero.sdk.barcode.entity.BarcodeFormat.DATA_MATRIX to "DATA_MATRIX",
        io.gallero.sdk.barcode.entity.BarcodeFormat.EAN_8 to "EAN_8",
        io.gallero.sdk.barcode.entity.BarcodeFormat.EAN_13 to "EAN_13",
        io.gallero.sdk.barcode.entity.BarcodeFormat.ITF to "ITF",
        io.gallero.sdk.barcode.entity.BarcodeFormat.PDF_417 to "PDF_417",
        io.gallero.sdk.barcode.entity.BarcodeFormat.QR_CODE to "QR_CODE",
        io.gallero.sdk.barcode.entity.BarcodeFormat.RSS_14 to "RSS_14",
        io.gallero.sdk.barcode.entity.BarcodeFormat.RSS_EXPANDED to "RSS_EXPANDED",
        io.gallero.sdk.barcode.entity.BarcodeFormat.UPC_A to "UPC_A",
        io.gallero.sdk.barcode.entity.BarcodeFormat.UPC_E to "UPC_E",
        io.gallero.sdk.barcode.entity.BarcodeFormat.MSI_PLESSEY to "MSI_PLESSEY",
        io.gallero.sdk.barcode.entity.BarcodeFormat.IATA_2_OF_5 to "IATA_2_OF_5",
        io.gallero.sdk.barcode.entity.BarcodeFormat.INDUSTRIAL_2_OF_5 to "INDUSTRIAL_2_OF_5",
        io.gallero.sdk.barcode.entity.BarcodeFormat.MICRO_QR_CODE to "MICRO_QR_CODE",
        io.gallero.sdk.barcode.entity.BarcodeFormat.USPS_INTELLIGENT_MAIL to "USPS_INTELLIGENT_MAIL",
        io.gallero.sdk.barcode.entity.BarcodeFormat.ROYAL_MAIL to "ROYAL_MAIL",
        io.gallero.sdk.barcode.entity.BarcodeFormat.ROYAL_TNT_POST to "ROYAL_TNT_POST",
        io.gallero.sdk.barcode.entity.BarcodeFormat.JAPAN_POST to "JAPAN_POST",
        io.gallero.sdk.barcode.entity.BarcodeFormat.AUSTRALIA_POST to "AUSTRALIA_POST",
        io.gallero.sdk.barcode.entity.BarcodeFormat.DATABAR_LIMITED to "DATABAR_LIMITED",
        io.gallero.sdk.barcode.entity.BarcodeFormat.GS1_COMPOSITE to "GS1_COMPOSITE"
    )

    /**
     * Document formats read from barcode content follow the same rule: the string equals the
     * constant name.
     */
    val barcodeDocumentFormat: SBNWJsonConverter<io.gallero.sdk.barcode.entity.BarcodeDocumentFormat, String> = jsonConverterWith(
        io.gallero.sdk.barcode.entity.BarcodeDocumentFormat.AAMVA to "AAMVA",
        io.gallero.sdk.barcode.entity.BarcodeDocumentFormat.BOARDING_PASS to "BOARDING_PASS",
        io.gallero.sdk.barcode.entity.BarcodeDocumentFormat.DE_MEDICAL_PLAN to "DE_MEDICAL_PLAN",
        io.gallero.sdk.barcode.entity.BarcodeDocumentFormat.MEDICAL_CERTIFICATE to "MEDICAL_CERTIFICATE",
        io.gallero.sdk.barcode.entity.BarcodeDocumentFormat.ID_CARD_PDF_417 to "ID_CARD_PDF_417",
        io.gallero.sdk.barcode.entity.BarcodeDocumentFormat.SEPA to "SEPA",
        io.gallero.sdk.barcode.entity.BarcodeDocumentFormat.SWISS_QR to "SWISS_QR",
        io.gallero.sdk.barcode.entity.BarcodeDocumentFormat.GS1 to "GS1",
        io.gallero.sdk.barcode.entity.BarcodeDocumentFormat.VCARD to "VCARD"
    )

    /**
     * Strings drop the "Check" suffix and keep the country code, so USACheck becomes "USA".
     * "Unknown" is the only mixed-case value in this table.
     */
    val checkDocumentType = jsonConverterWith<RootDocumentType, String>(
            RootDocumentType.USACheck to "USA",
            RootDocumentType.FRACheck to "FRA",
            RootDocumentType.KWTCheck to "KWT",
            RootDocumentType.AUSCheck to "AUS",
            RootDocumentType.INDCheck to "IND",
            RootDocumentType.ISRCheck to "ISR",
            RootDocumentType.UnknownCheck to "Unknown"
    )

    /**
     * Strings are upper snake case of the type name, so IDCard becomes "ID_CARD" and Undefined
     * becomes "UNDEFINED".
     */
    val mrzDocumentType: SBNWJsonConverter<MRZGenericDocument.MRZDocumentType, String> = jsonConverterWith(
            MRZGenericDocument.MRZDocumentType.IDCard to "ID_CARD",
            MRZGenericDocument.MRZDocumentType.Passport to "PASSPORT",
            MRZGenericDocument.MRZDocumentType.SwissDriverLicense to "SWISS_DRIVER_LICENSE",
            MRZGenericDocument.MRZDocumentType.CrewMemberCertificate to "CREW_MEMBER_CERTIFICATE",
            MRZGenericDocument.MRZDocumentType.Visa to "VISA",
            MRZGenericDocument.MRZDocumentType.Undefined to "UNDEFINED"
    )
}
