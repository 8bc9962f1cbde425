/*
 * Converts data between the scanning SDK's model types and the ui_v2 configuration types, in both
 * directions. Scan results go one way: BarcodeItem.toV2 calls toV2Document, which picks a
 * per-format toV2 by the parsed result's runtime type, and that toV2 rebuilds the nested headers,
 * legs, subheadings, medicines and fields. Each field-type enum is then mapped constant by
 * constant. Configuration goes the other way, through BarcodeRecognizerConfiguration.toSdk and the
 * small enum toSdk mappers it calls. The functions keep no state; the only shared data are the two
 * private format lists behind COMMON_CODES and ALL_CODES. Each enum mapping is a when expression
 * with no else branch, so adding a constant to a source enum stops compilation until a branch for
 * it is written here.
 */
package io.gallero.sdk.ui_v2.barcode.common.mappers

import io.gallero.barcodescanner.model.BarCodeFormattedResult
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanDoctorField
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanDoctorFieldType
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanDoctorInformation
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanDocument
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicine
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicineField
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicineFieldType
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicineSubstance
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicineSubstanceField
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicineSubstanceFieldType
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanPatientField
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanPatientFieldType
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanPatientInformation
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanStandardSubheading
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanStandardSubheadingField
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanStandardSubheadingFieldType
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanSubheadingPrescription
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanSubheadingPrescriptionField
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanSubheadingPrescriptionFieldType
import io.gallero.barcodescanner.model.IDCardPDF417.IDCardPDF417Document
import io.gallero.barcodescanner.model.IDCardPDF417.IDCardPDF417DocumentField
import io.gallero.barcodescanner.model.IDCardPDF417.IDCardPDF417DocumentFieldType
import io.gallero.barcodescanner.model.MedicalCertificate.MedicalCertificateDocument
import io.gallero.barcodescanner.model.MedicalCertificate.MedicalCertificateDocumentField
import io.gallero.barcodescanner.model.MedicalCertificate.MedicalCertificateDocumentFieldType
import io.gallero.barcodescanner.model.SEPA.SEPADocument
import io.gallero.barcodescanner.model.SEPA.SEPADocumentField
import io.gallero.barcodescanner.model.SEPA.SEPADocumentFieldType
import io.gallero.barcodescanner.model.VCard.VCardDocument
import io.gallero.barcodescanner.model.VCard.VCardDocumentField
import io.gallero.barcodescanner.model.VCard.VCardDocumentFieldType
import io.gallero.barcodescanner.model.aamva.AAMVADocument
import io.gallero.barcodescanner.model.aamva.AAMVADocumentSubfile
import io.gallero.barcodescanner.model.aamva.AAMVADocumentSubfileField
import io.gallero.barcodescanner.model.aamva.AAMVARecordFieldType
import io.gallero.barcodescanner.model.boardingPass.BoardingPassDocument
import io.gallero.barcodescanner.model.boardingPass.BoardingPassDocumentFieldType
import io.gallero.barcodescanner.model.boardingPass.BoardingPassLeg
import io.gallero.barcodescanner.model.boardingPass.BoardingPassLegField
import io.gallero.barcodescanner.model.gs1.Gs1Document
import io.gallero.barcodescanner.model.gs1.Gs1DocumentField
import io.gallero.barcodescanner.model.gs1.Gs1SystemElementValidationStatus
import io.gallero.barcodescanner.model.swissqr.SwissQRDocument
import io.gallero.barcodescanner.model.swissqr.SwissQRDocumentField
import io.gallero.barcodescanner.model.swissqr.SwissQRDocumentFieldType
import io.gallero.barcodescanner.model.swissqr.SwissQRVersion
import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfig
import io.gallero.sdk.barcode.entity.BarcodeScannerConfig
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.Gs1Handling
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.ui_v2.barcode.configuration.AAMVADocumentFormat
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeRecognizerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BaseDocumentFormat
import io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFormat
import io.gallero.sdk.ui_v2.barcode.configuration.CodeDensity
import io.gallero.sdk.ui_v2.barcode.configuration.GS1DocumentField
import io.gallero.sdk.ui_v2.barcode.configuration.GS1DocumentFormat
import io.gallero.sdk.ui_v2.barcode.configuration.GS1SystemElementValidationStatus
import io.gallero.sdk.ui_v2.barcode.configuration.IDCardPDF417DocumentFormat
import io.gallero.sdk.ui_v2.barcode.configuration.MedicalCertificateDocumentFormat
import io.gallero.sdk.ui_v2.barcode.configuration.MedicalPlanDoctorField
import io.gallero.sdk.ui_v2.barcode.configuration.MedicalPlanDoctorFieldType
import io.gallero.sdk.ui_v2.barcode.configuration.MedicalPlanDoctorInformation
import io.gallero.sdk.ui_v2.barcode.configuration.MedicalPlanDocumentFormat
import io.gallero.sdk.ui_v2.barcode.configuration.MedicalPlanMedicine
import io.gallero.sdk.ui_v2.barcode.configuration.MedicalPlanMedicineField
import io.gallero.sdk.ui_v2.barcode.configuration.MedicalPlanMedicineFieldType
import io.gallero.sdk.ui_v2.barcode.configuration.MedicalPlanMedicineSubstance
import io.gallero.sdk.ui_v2.barcode.configuration.MedicalPlanMedicineSubstanceField
import io.gallero.sdk.ui_v2.barcode.configuration.MedicalPlanMedicineSubstanceFieldType
import io.gallero.sdk.ui_v2.barcode.configuration.MedicalPlanPatientField
import io.gallero.sdk.ui_v2.barcode.configuration.MedicalPlanPatientFieldType
import io.gallero.sdk.ui_v2.barcode.configuration.MedicalPlanPatientInformation
import io.gallero.sdk.ui_v2.barcode.configuration.MedicalPlanStandardSubheading
import io.gallero.sdk.ui_v2.barcode.configuration.MedicalPlanStandardSubheadingField
import io.gallero.sdk.ui_v2.barcode.configuration.MedicalPlanStandardSubheadingFieldType
import io.gallero.sdk.ui_v2.barcode.configuration.MedicalPlanSubheadingPrescription
import io.gallero.sdk.ui_v2.barcode.configuration.MedicalPlanSubheadingPrescriptionField
import io.gallero.sdk.ui_v2.barcode.configuration.MedicalPlanSubheadingPrescriptionFieldType
import io.gallero.sdk.ui_v2.barcode.configuration.SwissQRCodeDocumentField
import io.gallero.sdk.ui_v2.barcode.configuration.SwissQRCodeDocumentFieldType
import io.gallero.sdk.ui_v2.barcode.configuration.SwissQRCodeDocumentFormat
import io.gallero.sdk.ui_v2.barcode.configuration.SwissQRCodeVersion
import io.gallero.sdk.ui_v2.barcode.configuration.VCardDocumentFormat
import io.gallero.sdk.ui_v2.barcode.configuration.VCardDocumentFormatField
import io.gallero.sdk.ui_v2.barcode.configuration.VCardDocumentFormatFieldType

import java.util.EnumSet

/**
 * Extension on the ui_v2 BarcodeFormat companion. The getter returns the same private list
 * instance on every read, so all callers share one read-only List of the 17 formats in
 * barcodeFormatCommonCodes. It is separate from the SDK-side COMMON_CODES that
 * BarcodeRecognizerConfiguration.toSdk falls back to, and nothing here keeps the two in step.
 */
val BarcodeFormat.Companion.COMMON_CODES: List<BarcodeFormat>
    get() = barcodeFormatCommonCodes

/**
 * Returns each constant of the ui_v2 BarcodeFormat in declaration order. The list is built once,
 * when the file's top-level properties are initialised, not on each read. BarcodeFormat.toSdk is
 * an exhaustive when with 27 branches, so this list has 27 entries and every one converts to the
 * SDK without error.
 */
val BarcodeFormat.Companion.ALL_CODES: List<BarcodeFormat>
    get() = barcodeFormatAllCodes

/**
 * Wraps one SDK detection as a ui_v2 BarcodeItem. The count is not taken from the detection; the
 * caller passes it in, so any tallying of repeated reads must happen before this call. rawBytes is
 * copied from the array into a new List<Byte>, so later writes to the array do not show in the
 * item. A null formattedResult gives a null document. A non-null result whose type toV2Document
 * does not list makes this whole call throw IllegalArgumentException.
 */
fun io.gallero.sdk.barcode.entity.BarcodeItem.toV2(count: Int) =
    BarcodeItem(
        type = barcodeFormat.toV2(),
        count = count,
        text = text,
        textWithExtension = textWithExtension,
        rawBytes = rawBytes.toList(),
        document = formattedResult?.toV2Document()
    )

/**
 * Maps each ui_v2 document-format choice to the SDK constant of the same name, one branch per
 * constant, nine in all. BarcodeRecognizerConfiguration.toSdk applies it to each entry of
 * acceptedDocumentFormats. Because the when has no else branch, a document format added to the
 * ui_v2 enum must get a branch here before the module compiles again.
 */
fun io.gallero.sdk.ui_v2.barcode.configuration.BarcodeDocumentFormat.toSdk() : BarcodeDocumentFormat =
    when (this) {
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeDocumentFormat.AAMVA -> BarcodeDocumentFormat.AAMVA
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeDocumentFormat.BOARDING_PASS -> BarcodeDocumentFormat.BOARDING_PASS
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeDocumentFormat.DE_MEDICAL_PLAN -> BarcodeDocumentFormat.DE_MEDICAL_PLAN
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeDocumentFormat.MEDICAL_CERTIFICATE -> BarcodeDocumentFormat.MEDICAL_CERTIFICATE
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeDocumentFormat.ID_CARD_PDF_417 -> BarcodeDocumentFormat.ID_CARD_PDF_417
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeDocumentFormat.SEPA -> BarcodeDocumentFormat.SEPA
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeDocumentFormat.SWISS_QR -> BarcodeDocumentFormat.SWISS_QR
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeDocumentFormat.GS1 -> BarcodeDocumentFormat.GS1
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeDocumentFormat.VCARD -> BarcodeDocumentFormat.VCARD
    }

/**
 * Maps the SDK symbology to the ui_v2 enum constant with the identical name. It is the exact
 * inverse of BarcodeFormat.toSdk below: for each of the 27 formats, format.toV2().toSdk() returns
 * the starting constant, for example CODE_25 to CODE_25 and back again. BarcodeItem.toV2 uses it
 * to fill the item's type, so any SDK format without a branch here could never reach the ui_v2
 * layer.
 */
fun io.gallero.sdk.barcode.entity.BarcodeFormat.toV2() : BarcodeFormat =
    when (this) {
        io.gallero.sdk.barcode.entity.BarcodeFormat.AZTEC -> BarcodeFormat.AZTEC
        io.gallero.sdk.barcode.entity.BarcodeFormat.CODABAR -> BarcodeFormat.CODABAR
        io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_39 -> BarcodeFormat.CODE_39
        io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_93 -> BarcodeFormat.CODE_93
        io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_128 -> BarcodeFormat.CODE_128
        io.gallero.sdk.barcode.entity.BarcodeFormat.DATA_MATRIX -> BarcodeFormat.DATA_MATRIX
        io.gallero.sdk.barcode.entity.BarcodeFormat.EAN_8 -> BarcodeFormat.EAN_8
        io.gallero.sdk.barcode.entity.BarcodeFormat.EAN_13 -> BarcodeFormat.EAN_13
        io.gallero.sdk.barcode.entity.BarcodeFormat.ITF -> BarcodeFormat.ITF
        io.gallero.sdk.barcode.entity.BarcodeFormat.PDF_417 -> BarcodeFormat.PDF_417
        io.gallero.sdk.barcode.entity.BarcodeFormat.QR_CODE -> BarcodeFormat.QR_CODE
        io.gallero.sdk.barcode.entity.BarcodeFormat.MICRO_QR_CODE -> BarcodeFormat.MICRO_QR_CODE
        io.gallero.sdk.barcode.entity.BarcodeFormat.DATABAR -> BarcodeFormat.DATABAR
        io.gallero.sdk.barcode.entity.BarcodeFormat.DATABAR_EXPANDED -> BarcodeFormat.DATABAR_EXPANDED
        io.gallero.sdk.barcode.entity.BarcodeFormat.UPC_A -> BarcodeFormat.UPC_A
        io.gallero.sdk.barcode.entity.BarcodeFormat.UPC_E -> BarcodeFormat.UPC_E
        io.gallero.sdk.barcode.entity.BarcodeFormat.MSI_PLESSEY -> BarcodeFormat.MSI_PLESSEY
        io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_25 -> BarcodeFormat.CODE_25
        io.gallero.sdk.barcode.entity.BarcodeFormat.IATA_2_OF_5 -> BarcodeFormat.IATA_2_OF_5
        io.gallero.sdk.barcode.entity.BarcodeFormat.INDUSTRIAL_2_OF_5 -> BarcodeFormat.INDUSTRIAL_2_OF_5
        io.gallero.sdk.barcode.entity.BarcodeFormat.USPS_INTELLIGENT_MAIL -> BarcodeFormat.USPS_INTELLIGENT_MAIL
        io.gallero.sdk.barcode.entity.BarcodeFormat.ROYAL_MAIL -> BarcodeFormat.ROYAL_MAIL
        io.gallero.sdk.barcode.entity.BarcodeFormat.JAPAN_POST -> BarcodeFormat.JAPAN_POST
        io.gallero.sdk.barcode.entity.BarcodeFormat.ROYAL_TNT_POST -> BarcodeFormat.ROYAL_TNT_POST
        io.gallero.sdk.barcode.entity.BarcodeFormat.AUSTRALIA_POST -> BarcodeFormat.AUSTRALIA_POST
        io.gallero.sdk.barcode.entity.BarcodeFormat.DATABAR_LIMITED -> BarcodeFormat.DATABAR_LIMITED
        io.gallero.sdk.barcode.entity.BarcodeFormat.GS1_COMPOSITE -> BarcodeFormat.GS1_COMPOSITE
    }


/**
 * Maps a ui_v2 format to the SDK format of the same name when configuration is built. The branch
 * order differs from toV2, with CODE_25 third here, but order does not matter in a when over enum
 * constants; only the pairing does. Since the when covers all 27 constants, both COMMON_CODES and
 * ALL_CODES convert fully when passed through it.
 */
fun BarcodeFormat.toSdk() : io.gallero.sdk.barcode.entity.BarcodeFormat =
    when (this) {
        BarcodeFormat.AZTEC -> io.gallero.sdk.barcode.entity.BarcodeFormat.AZTEC
        BarcodeFormat.CODABAR -> io.gallero.sdk.barcode.entity.BarcodeFormat.CODABAR
        BarcodeFormat.CODE_25 -> io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_25
        BarcodeFormat.CODE_39 -> io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_39
        BarcodeFormat.CODE_93 -> io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_93
        BarcodeFormat.CODE_128 -> io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_128
        BarcodeFormat.DATA_MATRIX -> io.gallero.sdk.barcode.entity.BarcodeFormat.DATA_MATRIX
        BarcodeFormat.EAN_8 -> io.gallero.sdk.barcode.entity.BarcodeFormat.EAN_8
        BarcodeFormat.EAN_13 -> io.gallero.sdk.barcode.entity.BarcodeFormat.EAN_13
        BarcodeFormat.ITF -> io.gallero.sdk.barcode.entity.BarcodeFormat.ITF
        BarcodeFormat.PDF_417 -> io.gallero.sdk.barcode.entity.BarcodeFormat.PDF_417
        BarcodeFormat.QR_CODE -> io.gallero.sdk.barcode.entity.BarcodeFormat.QR_CODE
        BarcodeFormat.MICRO_QR_CODE -> io.gallero.sdk.barcode.entity.BarcodeFormat.MICRO_QR_CODE
        BarcodeFormat.DATABAR -> io.gallero.sdk.barcode.entity.BarcodeFormat.DATABAR
        BarcodeFormat.DATABAR_EXPANDED -> io.gallero.sdk.barcode.entity.BarcodeFormat.DATABAR_EXPANDED
        BarcodeFormat.UPC_A -> io.gallero.sdk.barcode.entity.BarcodeFormat.UPC_A
        BarcodeFormat.UPC_E -> io.gallero.sdk.barcode.entity.BarcodeFormat.UPC_E
        BarcodeFormat.MSI_PLESSEY -> io.gallero.sdk.barcode.entity.BarcodeFormat.MSI_PLESSEY
        BarcodeFormat.IATA_2_OF_5 -> io.gallero.sdk.barcode.entity.BarcodeFormat.IATA_2_OF_5
        BarcodeFormat.INDUSTRIAL_2_OF_5 -> io.gallero.sdk.barcode.entity.BarcodeFormat.INDUSTRIAL_2_OF_5
        BarcodeFormat.USPS_INTELLIGENT_MAIL -> io.gallero.sdk.barcode.entity.BarcodeFormat.USPS_INTELLIGENT_MAIL
        BarcodeFormat.ROYAL_MAIL -> io.gallero.sdk.barcode.entity.BarcodeFormat.ROYAL_MAIL
        BarcodeFormat.JAPAN_POST -> io.gallero.sdk.barcode.entity.BarcodeFormat.JAPAN_POST
        BarcodeFormat.ROYAL_TNT_POST -> io.gallero.sdk.barcode.entity.BarcodeFormat.ROYAL_TNT_POST
        BarcodeFormat.AUSTRALIA_POST -> io.gallero.sdk.barcode.entity.BarcodeFormat.AUSTRALIA_POST
        BarcodeFormat.DATABAR_LIMITED -> io.gallero.sdk.barcode.entity.BarcodeFormat.DATABAR_LIMITED
        BarcodeFormat.GS1_COMPOSITE -> io.gallero.sdk.barcode.entity.BarcodeFormat.GS1_COMPOSITE
    }

/**
 * Translates the ui_v2 MSI Plessey checksum choice into the SDK enum, whose constants use
 * different casing: MOD_1110_NCR becomes Mod1110NCR and MOD_11_IBM becomes Mod11IBM. The ui_v2
 * setting holds a single algorithm. BarcodeRecognizerConfiguration.toSdk wraps the result in a
 * one-element EnumSet, so each configuration sends the SDK exactly one algorithm.
 */
fun io.gallero.sdk.ui_v2.barcode.configuration.MSIPlesseyChecksumAlgorithm.toSdk() : MSIPlesseyChecksumAlgorithm =
    when (this) {
        // NONE does not become an empty set. It becomes a set holding None, because the EnumSet is
        // built around whatever this branch returns.
        io.gallero.sdk.ui_v2.barcode.configuration.MSIPlesseyChecksumAlgorithm.NONE -> MSIPlesseyChecksumAlgorithm.None
        io.gallero.sdk.ui_v2.barcode.configuration.MSIPlesseyChecksumAlgorithm.MOD_10 -> MSIPlesseyChecksumAlgorithm.Mod10
        io.gallero.sdk.ui_v2.barcode.configuration.MSIPlesseyChecksumAlgorithm.MOD_1010 -> MSIPlesseyChecksumAlgorithm.Mod1010
        io.gallero.sdk.ui_v2.barcode.configuration.MSIPlesseyChecksumAlgorithm.MOD_11_IBM -> MSIPlesseyChecksumAlgorithm.Mod11IBM
        io.gallero.sdk.ui_v2.barcode.configuration.MSIPlesseyChecksumAlgorithm.MOD_11_NCR -> MSIPlesseyChecksumAlgorithm.Mod11NCR
        io.gallero.sdk.ui_v2.barcode.configuration.MSIPlesseyChecksumAlgorithm.MOD_1110_IBM -> MSIPlesseyChecksumAlgorithm.Mod1110IBM
        io.gallero.sdk.ui_v2.barcode.configuration.MSIPlesseyChecksumAlgorithm.MOD_1110_NCR -> MSIPlesseyChecksumAlgorithm.Mod1110NCR
    }
/**
 * Builds the SDK scanner configuration from the ui_v2 recognizer settings. An empty barcodeFormats
 * list is replaced by the SDK BarcodeFormat's COMMON_CODES, so empty means the default set, not no
 * formats. acceptedDocumentFormats has no such fallback, so an empty list stays empty. engineMode
 * is fixed to NextGen whatever the settings hold. The text-length limits, quiet zone, check-digit
 * stripping and low-power flag are copied with no range checks here. GS1 handling, code density
 * and the checksum algorithm each go through their own toSdk mapper.
 */
fun BarcodeRecognizerConfiguration.toSdk() : BarcodeScannerConfig =
    BarcodeScannerConfig(
        formats = if (barcodeFormats.isEmpty()) io.gallero.sdk.barcode.entity.BarcodeFormat.COMMON_CODES else barcodeFormats.map(BarcodeFormat::toSdk),
        acceptedDocumentFormats = acceptedDocumentFormats.map(io.gallero.sdk.ui_v2.barcode.configuration.BarcodeDocumentFormat::toSdk),
        engineMode = EngineMode.NextGen,
        additionalConfig = BarcodeScannerAdditionalConfig(
            minimumTextLength = minimumTextLength,
            maximumTextLength = maximumTextLength,
            minimum1DBarcodesQuietZone = minimum1DBarcodesQuietZone,
            gs1Handling = gs1Handling.toSdk(),
            msiPlesseyChecksumAlgorithm = EnumSet.of(msiPlesseyChecksumAlgorithm.toSdk()),
            stripCheckDigits = stripCheckDigits,
            lowPowerMode = lowPowerMode,
            codeDensityInput = codeDensity.toSdk()
        )
    )

/**
 * A two-way density choice. LOW and HIGH map to the SDK constants of the same name and become
 * codeDensityInput in BarcodeRecognizerConfiguration.toSdk.
 */
fun CodeDensity.toSdk() : BarcodeDensity =
    when (this) {
        CodeDensity.LOW -> BarcodeDensity.LOW
        CodeDensity.HIGH -> BarcodeDensity.HIGH
    }

/**
 * Carries the GS1 handling mode across by name. Each of the four ui_v2 modes maps to its own
 * distinct SDK constant, so no two modes merge on the way and the SDK gets exactly the mode
 * chosen.
 */
fun io.gallero.sdk.ui_v2.barcode.configuration.Gs1Handling.toSdk(): Gs1Handling =
    when (this) {
        io.gallero.sdk.ui_v2.barcode.configuration.Gs1Handling.NONE -> Gs1Handling.NONE
        io.gallero.sdk.ui_v2.barcode.configuration.Gs1Handling.PARSE -> Gs1Handling.PARSE
        io.gallero.sdk.ui_v2.barcode.configuration.Gs1Handling.VALIDATE -> Gs1Handling.VALIDATE
        io.gallero.sdk.ui_v2.barcode.configuration.Gs1Handling.DECODE -> Gs1Handling.DECODE
    }

/**
 * Picks the ui_v2 builder by the runtime type of the SDK's parsed result, so the declared return
 * type is only the shared BaseDocumentFormat. Unlike the enum mappers, this when matches with
 * is-checks and ends in an else branch. A result type not listed here therefore reaches no compile
 * check: it throws IllegalArgumentException at runtime, and the exception leaves through
 * BarcodeItem.toV2. Each is-branch smart-casts this, so the bare toV2() call resolves to the
 * overload for that type; for example, an SEPADocument goes to SEPADocument.toV2.
 */
fun BarCodeFormattedResult.toV2Document() : BaseDocumentFormat =
    when (this) {
        is AAMVADocument -> toV2()
        is BoardingPassDocument -> toV2()
        is DEMedicalPlanDocument -> toV2()
        is Gs1Document -> toV2()
        is IDCardPDF417Document -> toV2()
        is MedicalCertificateDocument -> toV2()
        is SEPADocument -> toV2()
        is SwissQRDocument -> toV2()
        is VCardDocument -> toV2()
        else -> throw IllegalArgumentException("Unknown document format")
    }

/**
 * Rebuilds an AAMVA document header and its subfiles in ui_v2 form. Header values pass through
 * unparsed. The source property is AAMVAVersionNumber, while the target parameter is
 * aamvaVersionNumber. numberOfEntries is copied as given, not derived from subfiles.size, so
 * nothing here ties the two together. Subfiles keep their order because map keeps it.
 */
fun AAMVADocument.toV2() = AAMVADocumentFormat(
    headerRawString = headerRawString,
    fileType = fileType,
    issuerIdentificationNumber = issuerIdentificationNumber,
    aamvaVersionNumber = AAMVAVersionNumber,
    jurisdictionVersionNumber = jurisdictionVersionNumber,
    numberOfEntries = numberOfEntries,
    subfiles = subfiles.map(AAMVADocumentSubfile::toV2),
    parsedSuccessful = parsedSuccessful,
)

/**
 * The SDK and ui_v2 packages both define AAMVADocumentSubfile, and the import names the SDK one,
 * so the target is written with its full package name. The source list called fields becomes
 * subFileFields, in the same order, and the raw header string is carried across unchanged next to
 * the parsed fields.
 */
fun AAMVADocumentSubfile.toV2() =
    io.gallero.sdk.ui_v2.barcode.configuration.AAMVADocumentSubfile(
        subFileType = subFileType,
        subFileRawHeader = subFileRawHeader,
        subFileFields = fields.map(AAMVADocumentSubfileField::toV2)
    )

/**
 * Keeps the mapped enum type and also the original typeString, plus both the parsed value and
 * rawValue. A field whose type comes through as UNKNOWN therefore still carries the string it had
 * in the source.
 */
fun AAMVADocumentSubfileField.toV2() =
    io.gallero.sdk.ui_v2.barcode.configuration.AAMVADocumentSubfileField(
        type = type.toV2(),
        typeString = typeString,
        value = value,
        rawValue = rawValue
    )

/**
 * Maps each AAMVA record field type to the ui_v2 constant in upper snake case; for example,
 * MiddleNameOrInitial becomes MIDDLE_NAME_OR_INITIAL. Unknown has its own branch to UNKNOWN, so
 * fields of that type still convert rather than fail. With no else branch, any constant added to
 * the SDK enum breaks compilation here until a branch is written for it.
 */
fun AAMVARecordFieldType.toV2() =
    when (this) {
        AAMVARecordFieldType.Unknown -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.UNKNOWN
        AAMVARecordFieldType.FullName -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.FULL_NAME
        AAMVARecordFieldType.LastName -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.LAST_NAME
        AAMVARecordFieldType.FamilyName -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.FAMILY_NAME
        AAMVARecordFieldType.FirstName -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.FIRST_NAME
        AAMVARecordFieldType.MiddleNameOrInitial -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.MIDDLE_NAME_OR_INITIAL
        AAMVARecordFieldType.NameSuffix -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.NAME_SUFFIX
        AAMVARecordFieldType.NamePrefix -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.NAME_PREFIX
        AAMVARecordFieldType.MailingStreetAddress1 -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.MAILING_STREET_ADDRESS_1
        AAMVARecordFieldType.MailingStreetAddress2 -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.MAILING_STREET_ADDRESS_2
        AAMVARecordFieldType.MailingCity -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.MAILING_CITY
        AAMVARecordFieldType.MailingJurisdictionCode -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.MAILING_JURISDICTION_CODE
        AAMVARecordFieldType.MailingPostalCode -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.MAILING_POSTAL_CODE
        AAMVARecordFieldType.ResidenceStreetAddress1 -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.RESIDENCE_STREET_ADDRESS_1
        AAMVARecordFieldType.ResidenceStreetAddress2 -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.RESIDENCE_STREET_ADDRESS_2
        AAMVARecordFieldType.ResidenceCity -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.RESIDENCE_CITY
        AAMVARecordFieldType.ResidenceJurisdictionCode -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.RESIDENCE_JURISDICTION_CODE
        AAMVARecordFieldType.ResidencePostalCode -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.RESIDENCE_POSTAL_CODE
        AAMVARecordFieldType.LicenseOrIdNumber -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.LICENSE_OR_ID_NUMBER
        AAMVARecordFieldType.LicenseClassificationCode -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.LICENSE_CLASSIFICATION_CODE
        AAMVARecordFieldType.LicenseRestrictionCode -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.LICENSE_RESTRICTION_CODE
        // One of the branches where the names differ by more than casing: the plural
        // LicenseEndorsementsCode becomes the singular LICENSE_ENDORSEMENT_CODE. A mechanical
        // rename of the source name would not find the target.
        AAMVARecordFieldType.LicenseEndorsementsCode -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.LICENSE_ENDORSEMENT_CODE
        AAMVARecordFieldType.HeightInFeetInches -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.HEIGHT_IN_FEET_INCHES
        AAMVARecordFieldType.HeightInCM -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.HEIGHT_IN_CM
        AAMVARecordFieldType.WeightInLBS -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.WEIGHT_IN_LBS
        AAMVARecordFieldType.WeightInKG -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.WEIGHT_IN_KG
        AAMVARecordFieldType.EyesColor -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.EYES_COLOR
        AAMVARecordFieldType.HairColor -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.HAIR_COLOR
        AAMVARecordFieldType.LicenseExpirationDate -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.LICENSE_EXPIRATION_DATE
        AAMVARecordFieldType.DateOfBirth -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.DATE_OF_BIRTH
        AAMVARecordFieldType.Sex -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.SEX
        AAMVARecordFieldType.LicenseOrIdDocumentIssueDate -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.LICENSE_OR_ID_DOCUMENT_ISSUE_DATE
        AAMVARecordFieldType.IssueTimestamp -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.ISSUE_TIMESTAMP
        AAMVARecordFieldType.NumberOfDuplicates -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.NUMBER_OF_DUPLICATES
        AAMVARecordFieldType.MedicalIndicatorCodes -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.MEDICAL_INDICATOR_CODES
        AAMVARecordFieldType.OrganDonor -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.ORGAN_DONOR
        AAMVARecordFieldType.NonResidentIndicator -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.NON_RESIDENT_INDICATOR
        AAMVARecordFieldType.UniqueCustomerIdentifier -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.UNIQUE_CUSTOMER_IDENTIFIER
        AAMVARecordFieldType.SocialSecurityNumber -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.SOCIAL_SECURITY_NUMBER
        AAMVARecordFieldType.Suffix -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.SUFFIX
        AAMVARecordFieldType.Prefix -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.PREFIX
        AAMVARecordFieldType.VirginiaSpecificClass -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.VIRGINIA_SPECIFIC_CLASS
        AAMVARecordFieldType.VirginiaSpecificRestrictions -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.VIRGINIA_SPECIFIC_RESTRICTIONS
        AAMVARecordFieldType.VirginiaSpecificEndorsements -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.VIRGINIA_SPECIFIC_ENDORSEMENTS
        AAMVARecordFieldType.PhysicalDescriptionWeightRange -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.PHYSICAL_DESCRIPTION_WEIGHT_RANGE
        AAMVARecordFieldType.DocumentDiscriminator -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.DOCUMENT_DISCRIMINATOR
        AAMVARecordFieldType.CountryTerritoryOfIssuance -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.COUNTRY_TERRITORY_OF_ISSUANCE
        AAMVARecordFieldType.FederalCommercialVehicleCodes -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.FEDERAL_COMMERCIAL_VEHICLE_CODES
        AAMVARecordFieldType.PlaceOfBirth -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.PLACE_OF_BIRTH
        AAMVARecordFieldType.AuditInformation -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.AUDIT_INFORMATION
        AAMVARecordFieldType.InventoryControlNumber -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.INVENTORY_CONTROL_NUMBER
        AAMVARecordFieldType.RaceEthnicity -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.RACE_ETHNICITY
        AAMVARecordFieldType.StandardVehicleClassification -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.STANDARD_VEHICLE_CLASSIFICATION
        AAMVARecordFieldType.StandardEndorsementCode -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.STANDARD_ENDORSEMENT_CODE
        AAMVARecordFieldType.StandardRestrictionCode -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.STANDARD_RESTRICTION_CODE
        AAMVARecordFieldType.JurisdictionSpecificVehicleClassificationDescription -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.JURISDICTION_SPECIFIC_VEHICLE_CLASSIFICATION_DESCRIPTION
        AAMVARecordFieldType.JurisdictionSpecific -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.JURISDICTION_SPECIFIC
        AAMVARecordFieldType.JurisdictionSpecificRestrictionCodeDescription -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.JURISDICTION_SPECIFIC_RESTRICTION_CODE_DESCRIPTION
        AAMVARecordFieldType.ComplianceType -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.COMPLIANCE_TYPE
        AAMVARecordFieldType.CardRevisionDate -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.CARD_REVISION_DATE
        AAMVARecordFieldType.HazMatEndorsementExpiryDate -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.HAZ_MAT_ENDORSEMENT_EXPIRY_DATE
        AAMVARecordFieldType.LimitedDurationDocumentIndicator -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.LIMITED_DURATION_DOCUMENT_INDICATOR
        AAMVARecordFieldType.FamilyNameTruncation -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.FAMILY_NAME_TRUNCATION
        AAMVARecordFieldType.FirstNamesTruncation -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.FIRST_NAMES_TRUNCATION
        AAMVARecordFieldType.MiddleNamesTruncation -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.MIDDLE_NAMES_TRUNCATION
        AAMVARecordFieldType.Under18Until -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.UNDER_18_UNTIL
        AAMVARecordFieldType.Under19Until -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.UNDER_19_UNTIL
        AAMVARecordFieldType.Under21Until -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.UNDER_21_UNTIL
        AAMVARecordFieldType.OrganDonorIndicator -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.ORGAN_DONOR_INDICATOR
        AAMVARecordFieldType.VeteranIndicator -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.VETERAN_INDICATOR
        AAMVARecordFieldType.PermitClassificationCode -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.PERMIT_CLASSIFICATION_CODE
        AAMVARecordFieldType.PermitExpirationDate -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.PERMIT_EXPIRATION_DATE
        AAMVARecordFieldType.PermitIdentifier -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.PERMIT_IDENTIFIER
        AAMVARecordFieldType.PermitIssueDate -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.PERMIT_ISSUE_DATE
        AAMVARecordFieldType.PermitRestrictionCode -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.PERMIT_RESTRICTION_CODE
        AAMVARecordFieldType.PermitEndorsementCode -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.PERMIT_ENDORSEMENT_CODE
        AAMVARecordFieldType.CourtRestrictionCod -> io.gallero.sdk.ui_v2.barcode.configuration.AAMVARecordFieldType.COURT_RESTRICTION_CODE
    }

/**
 * Converts a boarding pass. legs is nullable on the SDK side, and null becomes an empty list, so
 * the ui_v2 object always holds a list. numberOfLegs is copied rather than counted from legs, so
 * the count and the list are not tied together by this code.
 */
fun BoardingPassDocument.toV2() = BoardingPassDocumentFormat(
    numberOfLegs = numberOfLegs,
    electronicTicket = electronicTicket,
    securityData = securityData,
    name = name,
    parsedSuccessful = parsedSuccessful,
    legs = legs?.map { it.toV2() } ?: emptyList()
)

/**
 * Only the leg's field list crosses into the ui_v2 leg, converted in order. The full package name
 * is needed because both packages define a BoardingPassLeg.
 */
fun BoardingPassLeg.toV2() = io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassLeg(fields.map { it.toV2() })

/**
 * Pairs the mapped field type with the value string, left as text. type.toV2() has no safe call,
 * so the SDK field type is non-null here.
 */
fun BoardingPassLegField.toV2() = io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassLegField(
    type = type.toV2(),
    value = value
)

/**
 * Maps boarding-pass field types into upper snake case; for example, OperatingCarrierPNRCode
 * becomes OPERATING_CARRIER_PNR_CODE and IDADIndicator becomes IDAD_INDICATOR. There is no unknown
 * constant and no else branch. Each SDK field type must therefore have one of these branches, or
 * the file stops compiling.
 */
fun BoardingPassDocumentFieldType.toV2() =
    when (this) {
        BoardingPassDocumentFieldType.DocumentType -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.DOCUMENT_TYPE
        BoardingPassDocumentFieldType.AirlineDesignatorOfBoardingPassIssuer -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER
        BoardingPassDocumentFieldType.BaggageTagLicensePlateNumbers -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.BAGGAGE_TAG_LICENSE_PLATE_NUMBERS
        BoardingPassDocumentFieldType.CheckInSequenceNumber -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.CHECK_IN_SEQUENCE_NUMBER
        BoardingPassDocumentFieldType.CompartmentCode -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.COMPARTMENT_CODE
        // Julian-date fields keep their type name with the JULIAN suffix. The value itself is not
        // converted to a calendar date anywhere in this mapping.
        BoardingPassDocumentFieldType.DateOfBoardingPassIssuanceJulian -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.DATE_OF_BOARDING_PASS_ISSUANCE_JULIAN
        BoardingPassDocumentFieldType.DestinationAirportCode -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.DESTINATION_AIRPORT_CODE
        BoardingPassDocumentFieldType.DocumentFormSerialNumber -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.DOCUMENT_FORM_SERIAL_NUMBER
        BoardingPassDocumentFieldType.FirstNonConsecutiveBaggageTagLicensePlateNumber -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.FIRST_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER
        BoardingPassDocumentFieldType.FlightNumber -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.FLIGHT_NUMBER
        BoardingPassDocumentFieldType.FreeBaggageAllowance -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.FREE_BAGGAGE_ALLOWANCE
        BoardingPassDocumentFieldType.InternationalDocumentationVerification -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.INTERNATIONAL_DOCUMENTATION_VERIFICATION
        BoardingPassDocumentFieldType.OperatingCarrierDesignator -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.OPERATING_CARRIER_DESIGNATOR
        BoardingPassDocumentFieldType.OperatingCarrierPNRCode -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.OPERATING_CARRIER_PNR_CODE
        BoardingPassDocumentFieldType.PassengerDescription -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.PASSENGER_DESCRIPTION
        BoardingPassDocumentFieldType.PassengerStatus -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.PASSENGER_STATUS
        BoardingPassDocumentFieldType.SeatNumber -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.SEAT_NUMBER
        BoardingPassDocumentFieldType.SecondNonConsecutiveBaggageTagLicensePlateNumber -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.SECOND_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER
        BoardingPassDocumentFieldType.SourceOfBoardingPassIssuance -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.SOURCE_OF_BOARDING_PASS_ISSUANCE
        BoardingPassDocumentFieldType.SourceOfCheckIn -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.SOURCE_OF_CHECK_IN
        BoardingPassDocumentFieldType.VersionNumber -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.VERSION_NUMBER
        BoardingPassDocumentFieldType.ForIndividualAirlineUse -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.FOR_INDIVIDUAL_AIRLINE_USE
        BoardingPassDocumentFieldType.DepartureAirportCode -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.DEPARTURE_AIRPORT_CODE
        BoardingPassDocumentFieldType.DateOfFlightJulian -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.DATE_OF_FLIGHT_JULIAN
        BoardingPassDocumentFieldType.AirlineNumericCode -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.AIRLINE_NUMERIC_CODE
        BoardingPassDocumentFieldType.SelecteeIndicator -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.SELECTEE_INDICATOR
        BoardingPassDocumentFieldType.MarketingCarrierDesignator -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.MARKETING_CARRIER_DESIGNATOR
        BoardingPassDocumentFieldType.FrequentFlyerAirlineDesignator -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.FREQUENT_FLYER_AIRLINE_DESIGNATOR
        BoardingPassDocumentFieldType.FrequentFlyerNumber -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.FREQUENT_FLYER_NUMBER
        BoardingPassDocumentFieldType.IDADIndicator -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.IDAD_INDICATOR
        BoardingPassDocumentFieldType.FastTrack -> io.gallero.sdk.ui_v2.barcode.configuration.BoardingPassDocumentFieldType.FAST_TRACK
    }

/**
 * Converts a medical plan document. GUID becomes guid, and the page counters and version numbers
 * are copied as given. patient, doctor and each subheading go through their own toV2 overloads.
 * patient and doctor are dereferenced without safe calls, so they are non-null on the SDK side.
 * Subheadings keep their order.
 */
fun DEMedicalPlanDocument.toV2() = MedicalPlanDocumentFormat(
    guid = GUID,
    currentPage = currentPage,
    totalNumberOfPages = totalNumberOfPages,
    documentVersionNumber = documentVersionNumber,
    patchVersionNumber = patchVersionNumber,
    languageCountryCode = languageCountryCode,
    patient = patient.toV2(),
    doctor = doctor.toV2(),
    subheadings = subheadings.map { it.toV2() },
    parsedSuccessful = parsedSuccessful
)

/**
 * Patient information is nothing but its list of typed fields, converted one by one in order.
 */
fun DEMedicalPlanPatientInformation.toV2() = MedicalPlanPatientInformation(fields.map { it.toV2() })
/**
 * Only the type is mapped; the value text passes through untouched.
 */
fun DEMedicalPlanPatientField.toV2() = MedicalPlanPatientField(
    type = type.toV2(),
    value = value
)
/**
 * Maps patient field types into upper snake case; for example, PreName becomes PRE_NAME and
 * PatientID becomes PATIENT_ID. Each of the fifteen source constants has its own branch, and none
 * falls back to a default.
 */
fun DEMedicalPlanPatientFieldType.toV2() = when (this) {
    DEMedicalPlanPatientFieldType.FirstName -> MedicalPlanPatientFieldType.FIRST_NAME
    DEMedicalPlanPatientFieldType.LastName -> MedicalPlanPatientFieldType.LAST_NAME
    DEMedicalPlanPatientFieldType.Title -> MedicalPlanPatientFieldType.TITLE
    DEMedicalPlanPatientFieldType.PreName -> MedicalPlanPatientFieldType.PRE_NAME
    DEMedicalPlanPatientFieldType.Suffix -> MedicalPlanPatientFieldType.SUFFIX
    DEMedicalPlanPatientFieldType.PatientID -> MedicalPlanPatientFieldType.PATIENT_ID
    DEMedicalPlanPatientFieldType.BirthDate -> MedicalPlanPatientFieldType.BIRTH_DATE
    DEMedicalPlanPatientFieldType.Gender -> MedicalPlanPatientFieldType.GENDER
    DEMedicalPlanPatientFieldType.Weight -> MedicalPlanPatientFieldType.WEIGHT
    DEMedicalPlanPatientFieldType.Height -> MedicalPlanPatientFieldType.HEIGHT
    DEMedicalPlanPatientFieldType.CreatinineValue -> MedicalPlanPatientFieldType.CREATININE_VALUE
    DEMedicalPlanPatientFieldType.AllergiesAndIntolerances -> MedicalPlanPatientFieldType.ALLERGIES_AND_INTOLERANCES
    DEMedicalPlanPatientFieldType.BreastFeeding -> MedicalPlanPatientFieldType.BREAST_FEEDING
    DEMedicalPlanPatientFieldType.Pregnant -> MedicalPlanPatientFieldType.PREGNANT
    DEMedicalPlanPatientFieldType.PatientFreeText -> MedicalPlanPatientFieldType.PATIENT_FREE_TEXT
}

/**
 * Doctor information, like patient information, is only a field list, mapped in order.
 */
fun DEMedicalPlanDoctorInformation.toV2() = MedicalPlanDoctorInformation(
    fields = fields.map { it.toV2() },
)
/**
 * Maps the type and keeps the value text unchanged.
 */
fun DEMedicalPlanDoctorField.toV2() = MedicalPlanDoctorField(
    type = type.toV2(),
    value = value
)
/**
 * Maps doctor field types by name; for example, IssuingDateAndTime becomes ISSUING_DATE_AND_TIME.
 * Values stay strings, so dates, numbers and IDs are not parsed at this layer.
 */
fun DEMedicalPlanDoctorFieldType.toV2() = when (this) {
    DEMedicalPlanDoctorFieldType.IssuerName -> MedicalPlanDoctorFieldType.ISSUER_NAME
    DEMedicalPlanDoctorFieldType.DoctorNumber -> MedicalPlanDoctorFieldType.DOCTOR_NUMBER
    DEMedicalPlanDoctorFieldType.PharmacyID -> MedicalPlanDoctorFieldType.PHARMACY_ID
    DEMedicalPlanDoctorFieldType.HospitalID -> MedicalPlanDoctorFieldType.HOSPITAL_ID
    DEMedicalPlanDoctorFieldType.Street ->  MedicalPlanDoctorFieldType.STREET
    DEMedicalPlanDoctorFieldType.PostalCode -> MedicalPlanDoctorFieldType.POSTAL_CODE
    DEMedicalPlanDoctorFieldType.Place -> MedicalPlanDoctorFieldType.PLACE
    DEMedicalPlanDoctorFieldType.TelephoneNumber ->  MedicalPlanDoctorFieldType.TELEPHONE_NUMBER
    DEMedicalPlanDoctorFieldType.Email -> MedicalPlanDoctorFieldType.EMAIL
    DEMedicalPlanDoctorFieldType.IssuingDateAndTime -> MedicalPlanDoctorFieldType.ISSUING_DATE_AND_TIME
}

/**
 * A standard subheading carries four lists. fields, medicines and prescriptions are converted
 * element by element. generalNotes are strings, and map { it } copies them into a new list, so the
 * ui_v2 object does not share the SDK's list instance.
 */
fun DEMedicalPlanStandardSubheading.toV2() = MedicalPlanStandardSubheading(
    fields = fields.map { it.toV2() },
    generalNotes = generalNotes.map { it },
    medicines = medicines.map { it.toV2() },
    prescriptions = prescriptions.map { it.toV2() }
)

/**
 * Maps the type and leaves the value text unchanged.
 */
fun DEMedicalPlanStandardSubheadingField.toV2() = MedicalPlanStandardSubheadingField(
    type = type.toV2(),
    value = value
)

/**
 * Only two subheading field types exist. A third SDK constant would stop compilation here rather
 * than fall through to a default.
 */
fun DEMedicalPlanStandardSubheadingFieldType.toV2() = when(this) {
    DEMedicalPlanStandardSubheadingFieldType.KeyWords -> MedicalPlanStandardSubheadingFieldType.KEY_WORDS
    DEMedicalPlanStandardSubheadingFieldType.SubheadingFreeText -> MedicalPlanStandardSubheadingFieldType.SUBHEADING_FREE_TEXT
}

/**
 * A medicine carries its own typed fields and a list of substances, both converted in order. The
 * substances nest one level deeper through DEMedicalPlanMedicineSubstance.toV2.
 */
fun DEMedicalPlanMedicine.toV2() = MedicalPlanMedicine(
    fields = fields.map { it.toV2() },
    substances = substances.map { it.toV2() }
    )



/**
 * Maps the field type; the value stays as text.
 */
fun DEMedicalPlanMedicineField.toV2() = MedicalPlanMedicineField(
    type = type.toV2(),
    value = value
)

/**
 * Maps medicine field types by name. Morning, Midday, Evening and Night are separate field types,
 * so a dosage schedule arrives spread across separate fields, each value left as text. The
 * free-text variants of dosage form and dosing unit are also kept apart from their coded forms.
 */
fun DEMedicalPlanMedicineFieldType.toV2() = when(this) {
    DEMedicalPlanMedicineFieldType.PharmaceuticalNumber -> MedicalPlanMedicineFieldType.PHARMACEUTICAL_NUMBER
    DEMedicalPlanMedicineFieldType.DrugName -> MedicalPlanMedicineFieldType.DRUG_NAME
    DEMedicalPlanMedicineFieldType.DosageForm -> MedicalPlanMedicineFieldType.DOSAGE_FORM
    DEMedicalPlanMedicineFieldType.DosageFormFreeText -> MedicalPlanMedicineFieldType.DOSAGE_FORM_FREE_TEXT
    DEMedicalPlanMedicineFieldType.Morning -> MedicalPlanMedicineFieldType.MORNING
    DEMedicalPlanMedicineFieldType.Midday -> MedicalPlanMedicineFieldType.MIDDAY
    DEMedicalPlanMedicineFieldType.Evening -> MedicalPlanMedicineFieldType.EVENING
    DEMedicalPlanMedicineFieldType.Night -> MedicalPlanMedicineFieldType.NIGHT
    DEMedicalPlanMedicineFieldType.DosageFreeText -> MedicalPlanMedicineFieldType.DOSAGE_FREE_TEXT
    DEMedicalPlanMedicineFieldType.DosingUnit -> MedicalPlanMedicineFieldType.DOSING_UNIT
    DEMedicalPlanMedicineFieldType.DosingUnitFreeText -> MedicalPlanMedicineFieldType.DOSING_UNIT_FREE_TEXT
    DEMedicalPlanMedicineFieldType.RelevantInfo -> MedicalPlanMedicineFieldType.RELEVANT_INFO
    DEMedicalPlanMedicineFieldType.ReasonForTreatment -> MedicalPlanMedicineFieldType.REASON_FOR_TREATMENT
    DEMedicalPlanMedicineFieldType.GeneralNotes -> MedicalPlanMedicineFieldType.GENERAL_NOTES
}

/**
 * A substance is only its field list, converted in order.
 */
fun DEMedicalPlanMedicineSubstance.toV2() = MedicalPlanMedicineSubstance(fields.map { it.toV2() })
/**
 * Maps the type and keeps the value text.
 */
fun DEMedicalPlanMedicineSubstanceField.toV2() = MedicalPlanMedicineSubstanceField(
    type = type.toV2(),
    value = value
)
/**
 * Only two substance field types exist: the active substance and its potency.
 */
fun DEMedicalPlanMedicineSubstanceFieldType.toV2() = when (this) {
    DEMedicalPlanMedicineSubstanceFieldType.ActiveSubstance -> MedicalPlanMedicineSubstanceFieldType.ACTIVE_SUBSTANCE
    DEMedicalPlanMedicineSubstanceFieldType.Potency -> MedicalPlanMedicineSubstanceFieldType.POTENCY
}

/**
 * A prescription is only its field list, converted in order.
 */
fun DEMedicalPlanSubheadingPrescription.toV2() = MedicalPlanSubheadingPrescription(fields.map { it.toV2() })
/**
 * The SDK prescription field type is nullable, and a null type is reported as
 * PRESCRIPTION_FREE_TEXT. After conversion, a field with no type and one typed
 * PrescriptionFreeText look the same.
 */
fun DEMedicalPlanSubheadingPrescriptionField.toV2() = MedicalPlanSubheadingPrescriptionField(
    type = type?.toV2() ?: MedicalPlanSubheadingPrescriptionFieldType.PRESCRIPTION_FREE_TEXT,
    value = value
)
/**
 * Two prescription field types, mapped by name.
 */
fun DEMedicalPlanSubheadingPrescriptionFieldType.toV2() = when (this) {
    DEMedicalPlanSubheadingPrescriptionFieldType.PrescriptionFreeText -> MedicalPlanSubheadingPrescriptionFieldType.PRESCRIPTION_FREE_TEXT
    DEMedicalPlanSubheadingPrescriptionFieldType.GeneralInformation -> MedicalPlanSubheadingPrescriptionFieldType.GENERAL_INFORMATION
}

/**
 * Copies parsedSuccessful next to the converted fields. The fields are converted whether or not
 * parsing succeeded, so callers should check the flag before trusting the field list.
 */
fun Gs1Document.toV2() = GS1DocumentFormat(
    fields = fields.map { it.toV2() },
    parsedSuccessful = parsedSuccessful
)

/**
 * Passes the raw value, application identifier, data title, description and standard through
 * unchanged; only the validation status is mapped.
 */
fun Gs1DocumentField.toV2() = GS1DocumentField(
    rawValue = rawValue,
    applicationIdentifier = applicationIdentifier,
    dataTitle = dataTitle,
    description = description,
    standard = standard,
    validationStatus = validationStatus.toV2()
)

/**
 * Reduces the SDK status to the two ui_v2 values. FormatInvalid is renamed INVALID, so the ui_v2
 * side no longer says what kind of invalidity it was.
 */
fun Gs1SystemElementValidationStatus.toV2() = when(this) {
    Gs1SystemElementValidationStatus.FormatInvalid -> GS1SystemElementValidationStatus.INVALID
    Gs1SystemElementValidationStatus.Valid -> GS1SystemElementValidationStatus.VALID
}

/**
 * Converts an ID card PDF417 document: its fields in order, plus the parse flag.
 */
fun IDCardPDF417Document.toV2() = IDCardPDF417DocumentFormat(
    fields = fields.map { it.toV2() },
    parsedSuccessful = parsedSuccessful
)

/**
 * A null field type becomes UNKNOWN. The SDK enum's seven constants below do not include one that
 * maps to it, so a null type is the only way to reach UNKNOWN.
 */
fun IDCardPDF417DocumentField.toV2() = io.gallero.sdk.ui_v2.barcode.configuration.IDCardPDF417DocumentField(
    type = type?.toV2() ?: io.gallero.sdk.ui_v2.barcode.configuration.IDCardPDF417DocumentFieldType.UNKNOWN,
    value = value
)

/**
 * Maps the seven ID card field types by name; for example, Optional1 becomes OPTIONAL_1.
 */
fun IDCardPDF417DocumentFieldType.toV2() = when(this) {
    IDCardPDF417DocumentFieldType.FirstName -> io.gallero.sdk.ui_v2.barcode.configuration.IDCardPDF417DocumentFieldType.FIRST_NAME
    IDCardPDF417DocumentFieldType.LastName -> io.gallero.sdk.ui_v2.barcode.configuration.IDCardPDF417DocumentFieldType.LAST_NAME
    IDCardPDF417DocumentFieldType.DocumentCode -> io.gallero.sdk.ui_v2.barcode.configuration.IDCardPDF417DocumentFieldType.DOCUMENT_CODE
    IDCardPDF417DocumentFieldType.BirthDate -> io.gallero.sdk.ui_v2.barcode.configuration.IDCardPDF417DocumentFieldType.BIRTH_DATE
    IDCardPDF417DocumentFieldType.DateIssued -> io.gallero.sdk.ui_v2.barcode.configuration.IDCardPDF417DocumentFieldType.DATE_ISSUED
    IDCardPDF417DocumentFieldType.DateExpired -> io.gallero.sdk.ui_v2.barcode.configuration.IDCardPDF417DocumentFieldType.DATE_EXPIRED
    IDCardPDF417DocumentFieldType.Optional1 -> io.gallero.sdk.ui_v2.barcode.configuration.IDCardPDF417DocumentFieldType.OPTIONAL_1
}

/**
 * Converts a medical certificate: its fields in order, plus the parse flag.
 */
fun MedicalCertificateDocument.toV2() = MedicalCertificateDocumentFormat(
    fields = fields.map { it.toV2() },
    parsedSuccessful = parsedSuccessful
)

/**
 * A null SDK field type becomes UNKNOWN, the same fallback the ID card mapping uses, so a field
 * without a type still converts.
 */
fun MedicalCertificateDocumentField.toV2() =
    io.gallero.sdk.ui_v2.barcode.configuration.MedicalCertificateDocumentField(
        type = type?.toV2()
            ?: io.gallero.sdk.ui_v2.barcode.configuration.MedicalCertificateDocumentFieldType.UNKNOWN,
        value = value
    )

/**
 * Mostly a rename into upper snake case. The exceptions are the two child-care constants further
 * down, which take different names on the ui_v2 side.
 */
fun MedicalCertificateDocumentFieldType.toV2() = when(this) {
    MedicalCertificateDocumentFieldType.FirstName -> io.gallero.sdk.ui_v2.barcode.configuration.MedicalCertificateDocumentFieldType.FIRST_NAME
    MedicalCertificateDocumentFieldType.LastName -> io.gallero.sdk.ui_v2.barcode.configuration.MedicalCertificateDocumentFieldType.LAST_NAME
    MedicalCertificateDocumentFieldType.BirthDate -> io.gallero.sdk.ui_v2.barcode.configuration.MedicalCertificateDocumentFieldType.BIRTH_DATE
    MedicalCertificateDocumentFieldType.RequiresCare -> io.gallero.sdk.ui_v2.barcode.configuration.MedicalCertificateDocumentFieldType.REQUIRES_CARE
    MedicalCertificateDocumentFieldType.Accident -> io.gallero.sdk.ui_v2.barcode.configuration.MedicalCertificateDocumentFieldType.ACCIDENT
    MedicalCertificateDocumentFieldType.InitialCertificate -> io.gallero.sdk.ui_v2.barcode.configuration.MedicalCertificateDocumentFieldType.INITIAL_CERTIFICATE
    MedicalCertificateDocumentFieldType.RenewedCertificate -> io.gallero.sdk.ui_v2.barcode.configuration.MedicalCertificateDocumentFieldType.RENEWED_CERTIFICATE
    MedicalCertificateDocumentFieldType.WorkAccident -> io.gallero.sdk.ui_v2.barcode.configuration.MedicalCertificateDocumentFieldType.WORK_ACCIDENT
    MedicalCertificateDocumentFieldType.AssignedToAccidentInsuranceDoctor -> io.gallero.sdk.ui_v2.barcode.configuration.MedicalCertificateDocumentFieldType.ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR
    MedicalCertificateDocumentFieldType.IncapableOfWorkSince -> io.gallero.sdk.ui_v2.barcode.configuration.MedicalCertificateDocumentFieldType.INCAPABLE_OF_WORK_SINCE
    MedicalCertificateDocumentFieldType.IncapableOfWorkUntil -> io.gallero.sdk.ui_v2.barcode.configuration.MedicalCertificateDocumentFieldType.INCAPABLE_OF_WORK_UNTIL
    MedicalCertificateDocumentFieldType.DiagnosedOn -> io.gallero.sdk.ui_v2.barcode.configuration.MedicalCertificateDocumentFieldType.DIAGNOSED_ON
    MedicalCertificateDocumentFieldType.DocumentDate -> io.gallero.sdk.ui_v2.barcode.configuration.MedicalCertificateDocumentFieldType.DOCUMENT_DATE
    MedicalCertificateDocumentFieldType.Diagnose -> io.gallero.sdk.ui_v2.barcode.configuration.MedicalCertificateDocumentFieldType.DIAGNOSE
    MedicalCertificateDocumentFieldType.HealthInsuranceNumber -> io.gallero.sdk.ui_v2.barcode.configuration.MedicalCertificateDocumentFieldType.HEALTH_INSURANCE_NUMBER
    MedicalCertificateDocumentFieldType.InsuredPersonNumber -> io.gallero.sdk.ui_v2.barcode.configuration.MedicalCertificateDocumentFieldType.INSURED_PERSON_NUMBER
    MedicalCertificateDocumentFieldType.Status -> io.gallero.sdk.ui_v2.barcode.configuration.MedicalCertificateDocumentFieldType.STATUS
    MedicalCertificateDocumentFieldType.PlaceOfOperationNumber -> io.gallero.sdk.ui_v2.barcode.configuration.MedicalCertificateDocumentFieldType.PLACE_OF_OPERATION_NUMBER
    MedicalCertificateDocumentFieldType.DoctorNumber -> io.gallero.sdk.ui_v2.barcode.configuration.MedicalCertificateDocumentFieldType.DOCTOR_NUMBER
    // ChildNeedsCareFrom lands on REQUIRES_CARE_FROM, and the next branch maps ChildNeedsCareUntil
    // to REQUIRES_CARE_UNTIL. Searching the ui_v2 enum for a CHILD name finds neither.
    MedicalCertificateDocumentFieldType.ChildNeedsCareFrom -> io.gallero.sdk.ui_v2.barcode.configuration.MedicalCertificateDocumentFieldType.REQUIRES_CARE_FROM
    MedicalCertificateDocumentFieldType.ChildNeedsCareUntil -> io.gallero.sdk.ui_v2.barcode.configuration.MedicalCertificateDocumentFieldType.REQUIRES_CARE_UNTIL
}

/**
 * Converts an SEPA document: its fields in order, plus the parse flag.
 */
fun SEPADocument.toV2() = io.gallero.sdk.ui_v2.barcode.configuration.SEPADocumentFormat(
    fields = fields.map { it.toV2() },
    parsedSuccessful = parsedSuccessful
)

/**
 * The ui_v2 field class is SEPADocumentFormatField. Values such as the amount or IBAN stay
 * strings, with no parsing or checking here.
 */
fun SEPADocumentField.toV2() = io.gallero.sdk.ui_v2.barcode.configuration.SEPADocumentFormatField(
    type = type.toV2(),
    value = value
)

/**
 * Both packages define SEPADocumentFieldType, and the imported one is the SDK source, so each
 * ui_v2 target is written with its full package name. The eleven constants map by name into upper
 * snake case.
 */
fun SEPADocumentFieldType.toV2() = when(this) {
    SEPADocumentFieldType.ServiceTag -> io.gallero.sdk.ui_v2.barcode.configuration.SEPADocumentFieldType.SERVICE_TAG
    SEPADocumentFieldType.Version -> io.gallero.sdk.ui_v2.barcode.configuration.SEPADocumentFieldType.VERSION
    SEPADocumentFieldType.CharacterSet -> io.gallero.sdk.ui_v2.barcode.configuration.SEPADocumentFieldType.CHARACTER_SET
    SEPADocumentFieldType.Identification -> io.gallero.sdk.ui_v2.barcode.configuration.SEPADocumentFieldType.IDENTIFICATION
    SEPADocumentFieldType.ReceiverIBAN -> io.gallero.sdk.ui_v2.barcode.configuration.SEPADocumentFieldType.RECEIVER_IBAN
    SEPADocumentFieldType.ReceiverBIC -> io.gallero.sdk.ui_v2.barcode.configuration.SEPADocumentFieldType.RECEIVER_BIC
    SEPADocumentFieldType.ReceiverName -> io.gallero.sdk.ui_v2.barcode.configuration.SEPADocumentFieldType.RECEIVER_NAME
    SEPADocumentFieldType.Amount -> io.gallero.sdk.ui_v2.barcode.configuration.SEPADocumentFieldType.AMOUNT
    SEPADocumentFieldType.Purpose -> io.gallero.sdk.ui_v2.barcode.configuration.SEPADocumentFieldType.PURPOSE
    SEPADocumentFieldType.Remittance -> io.gallero.sdk.ui_v2.barcode.configuration.SEPADocumentFieldType.REMITTANCE
    SEPADocumentFieldType.Information -> io.gallero.sdk.ui_v2.barcode.configuration.SEPADocumentFieldType.INFORMATION
}

/**
 * Converts a Swiss QR document. The fields keep their order, and the version is mapped separately
 * through SwissQRVersion.toV2.
 */
fun SwissQRDocument.toV2() = SwissQRCodeDocumentFormat(
    fields = fields.map { it.toV2() },
    version = version.toV2(),
    parsedSuccessful = parsedSuccessful
)

/**
 * Three known versions. An SDK version not listed here stops compilation rather than being mapped
 * to a default.
 */
fun SwissQRVersion.toV2() = when(this) {
    SwissQRVersion.V1_0 -> SwissQRCodeVersion.V1_0
    SwissQRVersion.V2_0 -> SwissQRCodeVersion.V2_0
    SwissQRVersion.V2_1 -> SwissQRCodeVersion.V2_1
}

/**
 * Maps the type and keeps the value as text. The declared return type pins the result to
 * SwissQRCodeDocumentField.
 */
fun SwissQRDocumentField.toV2(): SwissQRCodeDocumentField = SwissQRCodeDocumentField(
    type = type.toV2(),
    value = value
)

/**
 * Maps Swiss QR field types by name into upper snake case. Payee, final payee and debtor each have
 * their own address-type, name, address-line, postal-code, place and country fields.
 */
fun SwissQRDocumentFieldType.toV2() = when(this) {
    SwissQRDocumentFieldType.IBAN -> SwissQRCodeDocumentFieldType.IBAN
    SwissQRDocumentFieldType.Currency -> SwissQRCodeDocumentFieldType.CURRENCY
    SwissQRDocumentFieldType.Amount -> SwissQRCodeDocumentFieldType.AMOUNT
    SwissQRDocumentFieldType.Encoding -> SwissQRCodeDocumentFieldType.ENCODING
    SwissQRDocumentFieldType.PayeeAddressType -> SwissQRCodeDocumentFieldType.PAYEE_ADDRESS_TYPE
    SwissQRDocumentFieldType.PayeeName -> SwissQRCodeDocumentFieldType.PAYEE_NAME
    SwissQRDocumentFieldType.PayeeStreetOrAddressLine1 -> SwissQRCodeDocumentFieldType.PAYEE_STREET_OR_ADDRESS_LINE_1
    SwissQRDocumentFieldType.PayeeBuildingOrAddressLine2 -> SwissQRCodeDocumentFieldType.PAYEE_BUILDING_OR_ADDRESS_LINE_2
    SwissQRDocumentFieldType.PayeePostalCode -> SwissQRCodeDocumentFieldType.PAYEE_POSTAL_CODE
    SwissQRDocumentFieldType.PayeePlace -> SwissQRCodeDocumentFieldType.PAYEE_PLACE
    SwissQRDocumentFieldType.PayeeCountry -> SwissQRCodeDocumentFieldType.PAYEE_COUNTRY
    SwissQRDocumentFieldType.FinalPayeeAddressType -> SwissQRCodeDocumentFieldType.FINAL_PAYEE_ADDRESS_TYPE
    SwissQRDocumentFieldType.FinalPayeeName -> SwissQRCodeDocumentFieldType.FINAL_PAYEE_NAME
    SwissQRDocumentFieldType.FinalPayeeStreetOrAddressLine1 -> SwissQRCodeDocumentFieldType.FINAL_PAYEE_STREET_OR_ADDRESS_LINE_1
    SwissQRDocumentFieldType.FinalPayeeBuildingOrAddressLine2 -> SwissQRCodeDocumentFieldType.FINAL_PAYEE_BUILDING_OR_ADDRESS_LINE_2
    SwissQRDocumentFieldType.FinalPayeePostalCode -> SwissQRCodeDocumentFieldType.FINAL_PAYEE_POSTAL_CODE
    SwissQRDocumentFieldType.FinalPayeePlace -> SwissQRCodeDocumentFieldType.FINAL_PAYEE_PLACE
    SwissQRDocumentFieldType.FinalPayeeCountry -> SwissQRCodeDocumentFieldType.FINAL_PAYEE_COUNTRY
    SwissQRDocumentFieldType.DueDate -> SwissQRCodeDocumentFieldType.DUE_DATE
    SwissQRDocumentFieldType.DebtorAddressType -> SwissQRCodeDocumentFieldType.DEBTOR_ADDRESS_TYPE
    SwissQRDocumentFieldType.DebtorName -> SwissQRCodeDocumentFieldType.DEBTOR_NAME
    SwissQRDocumentFieldType.DebtorStreetOrAddressLine1 -> SwissQRCodeDocumentFieldType.DEBTOR_STREET_OR_ADDRESS_LINE_1
    SwissQRDocumentFieldType.DebtorBuildingOrAddressLine2 -> SwissQRCodeDocumentFieldType.DEBTOR_STREET_OR_ADDRESS_LINE_2
    SwissQRDocumentFieldType.DebtorPostalCode -> SwissQRCodeDocumentFieldType.DEBTOR_POSTAL_CODE
    SwissQRDocumentFieldType.DebtorPlace -> SwissQRCodeDocumentFieldType.DEBTOR_PLACE
    SwissQRDocumentFieldType.DebtorCountry -> SwissQRCodeDocumentFieldType.DEBTOR_COUNTRY
    SwissQRDocumentFieldType.PaymentReferenceType -> SwissQRCodeDocumentFieldType.PAYMENT_REFERENCE_TYPE
    SwissQRDocumentFieldType.PaymentReference -> SwissQRCodeDocumentFieldType.PAYMENT_REFERENCE
    SwissQRDocumentFieldType.AdditionalInfoUnstructured -> SwissQRCodeDocumentFieldType.ADDITIONAL_INFO_UNSTRUCTURED
    SwissQRDocumentFieldType.AdditionalInfoTrailer -> SwissQRCodeDocumentFieldType.ADDITIONAL_INFO_TRAILER
    SwissQRDocumentFieldType.AdditionalBillingInformation -> SwissQRCodeDocumentFieldType.ADDITIONAL_BILLING_INFORMATION
    SwissQRDocumentFieldType.AlternativeProcedureParameter -> SwissQRCodeDocumentFieldType.ALTERNATIVE_PROCEDURE_PARAMETER
}

/**
 * Converts a vCard document: its fields in order, plus the parse flag.
 */
fun VCardDocument.toV2() = VCardDocumentFormat(
    fields = fields.map { it.toV2() },
    parsedSuccessful = parsedSuccessful
)

/**
 * A null rawText is replaced by an empty string, so the ui_v2 field never holds null there.
 * typeModifiers and values are copied into new lists by map { it }, keeping their order.
 */
fun VCardDocumentField.toV2() = VCardDocumentFormatField(
    type = type.toV2(),
    typeModifiers = typeModifiers.map { it },
    rawText = rawText.orEmpty(),
    values = values.map { it }
)

/**
 * Maps vCard property types by name. Custom has its own CUSTOM branch, so properties the SDK marks
 * as custom still arrive with a type instead of failing.
 */
fun VCardDocumentFieldType.toV2() = when (this) {
    VCardDocumentFieldType.BeginTag -> VCardDocumentFormatFieldType.BEGIN_TAG
    VCardDocumentFieldType.EndTag -> VCardDocumentFormatFieldType.END_TAG
    VCardDocumentFieldType.Version -> VCardDocumentFormatFieldType.VERSION
    VCardDocumentFieldType.Source -> VCardDocumentFormatFieldType.SOURCE
    VCardDocumentFieldType.Kind -> VCardDocumentFormatFieldType.KIND
    VCardDocumentFieldType.XML -> VCardDocumentFormatFieldType.XML
    VCardDocumentFieldType.Name -> VCardDocumentFormatFieldType.NAME
    VCardDocumentFieldType.FirstName -> VCardDocumentFormatFieldType.FIRST_NAME
    VCardDocumentFieldType.Nickname -> VCardDocumentFormatFieldType.NICKNAME
    VCardDocumentFieldType.Birthday -> VCardDocumentFormatFieldType.BIRTHDAY
    VCardDocumentFieldType.Anniversary -> VCardDocumentFormatFieldType.ANNIVERSARY
    VCardDocumentFieldType.Gender -> VCardDocumentFormatFieldType.GENDER
    VCardDocumentFieldType.DeliveryAddress -> VCardDocumentFormatFieldType.DELIVERY_ADDRESS
    VCardDocumentFieldType.Photo -> VCardDocumentFormatFieldType.PHOTO
    VCardDocumentFieldType.TelephoneNumber -> VCardDocumentFormatFieldType.TELEPHONE_NUMBER
    VCardDocumentFieldType.Email -> VCardDocumentFormatFieldType.EMAIL
    VCardDocumentFieldType.IMPP -> VCardDocumentFormatFieldType.IMPP
    VCardDocumentFieldType.Languages -> VCardDocumentFormatFieldType.LANGUAGES
    VCardDocumentFieldType.TimeZone -> VCardDocumentFormatFieldType.TIME_ZONE
    VCardDocumentFieldType.GeoLocation -> VCardDocumentFormatFieldType.GEO_LOCATION
    VCardDocumentFieldType.Title -> VCardDocumentFormatFieldType.TITLE
    VCardDocumentFieldType.Role -> VCardDocumentFormatFieldType.ROLE
    VCardDocumentFieldType.Logo -> VCardDocumentFormatFieldType.LOGO
    VCardDocumentFieldType.Organisation -> VCardDocumentFormatFieldType.ORGANISATION
    VCardDocumentFieldType.Member -> VCardDocumentFormatFieldType.MEMBER
    VCardDocumentFieldType.Related -> VCardDocumentFormatFieldType.RELATED
    VCardDocumentFieldType.Categories -> VCardDocumentFormatFieldType.CATEGORIES
    VCardDocumentFieldType.Note -> VCardDocumentFormatFieldType.NOTE
    VCardDocumentFieldType.ProductId -> VCardDocumentFormatFieldType.PRODUCT_ID
    VCardDocumentFieldType.Revision -> VCardDocumentFormatFieldType.REVISION
    VCardDocumentFieldType.Sound -> VCardDocumentFormatFieldType.SOUND
    VCardDocumentFieldType.UID -> VCardDocumentFormatFieldType.UID
    VCardDocumentFieldType.ClientPIDMap -> VCardDocumentFormatFieldType.CLIENT_PID_MAP
    VCardDocumentFieldType.URL -> VCardDocumentFormatFieldType.URL
    VCardDocumentFieldType.PublicKey -> VCardDocumentFormatFieldType.PUBLIC_KEY
    VCardDocumentFieldType.BusyTimeURL -> VCardDocumentFormatFieldType.BUSY_TIME_URL
    VCardDocumentFieldType.CalendarURIForRequests -> VCardDocumentFormatFieldType.CALENDAR_URI_FOR_REQUESTS
    VCardDocumentFieldType.CalendarURI -> VCardDocumentFormatFieldType.CALENDAR_URI
    VCardDocumentFieldType.Custom -> VCardDocumentFormatFieldType.CUSTOM
}

/**
 * The 17 formats behind COMMON_CODES. It leaves out MSI_PLESSEY, IATA_2_OF_5, INDUSTRIAL_2_OF_5,
 * USPS_INTELLIGENT_MAIL, ROYAL_MAIL, JAPAN_POST, ROYAL_TNT_POST, AUSTRALIA_POST, DATABAR_LIMITED
 * and GS1_COMPOSITE. Those ten have to be requested through ALL_CODES or a caller's own list.
 */
private val barcodeFormatCommonCodes =
    listOf(
        BarcodeFormat.AZTEC,
        BarcodeFormat.CODABAR,
        BarcodeFormat.CODE_25,
        BarcodeFormat.CODE_39,
        BarcodeFormat.CODE_93,
        BarcodeFormat.CODE_128,
        BarcodeFormat.DATA_MATRIX,
        BarcodeFormat.EAN_8,
        BarcodeFormat.EAN_13,
        BarcodeFormat.ITF,
        BarcodeFormat.PDF_417,
        BarcodeFormat.QR_CODE,
        BarcodeFormat.MICRO_QR_CODE,
        BarcodeFormat.DATABAR,
        BarcodeFormat.DATABAR_EXPANDED,
        BarcodeFormat.UPC_A,
        BarcodeFormat.UPC_E
    )

/**
 * values() returns a new array on each call, so converting it once here saves building that array
 * on every read of ALL_CODES.
 */
private val barcodeFormatAllCodes = BarcodeFormat.values().toList()
