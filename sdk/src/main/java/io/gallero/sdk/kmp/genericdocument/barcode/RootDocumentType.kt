/*
 * Defines eleven barcode root document types, each enum entry wrapping a GenericDocumentType, and
 * gathers them into one list in the companion.
 */
package io.gallero.sdk.kmp.genericdocument.barcode

import io.gallero.sdk.kmp.genericdocument.GenericDocumentType

/**
 * Every entry passes its own name three times to GenericDocumentType, so those three strings match
 * each other and the entry name; the MedicalCertificate entry's strings equal that class's
 * DOCUMENT_TYPE.
 */
enum class RootDocumentType(val type: GenericDocumentType) {
    BoardingPass(GenericDocumentType("BoardingPass", "BoardingPass", "BoardingPass")),
    SwissQR(GenericDocumentType("SwissQR", "SwissQR", "SwissQR")),
    DEMedicalPlan(GenericDocumentType("DEMedicalPlan", "DEMedicalPlan", "DEMedicalPlan")),
    IDCardPDF417(GenericDocumentType("IDCardPDF417", "IDCardPDF417", "IDCardPDF417")),
    GS1(GenericDocumentType("GS1", "GS1", "GS1")),
    SEPA(GenericDocumentType("SEPA", "SEPA", "SEPA")),
    MedicalCertificate(GenericDocumentType("MedicalCertificate", "MedicalCertificate", "MedicalCertificate")),
    VCard(GenericDocumentType("VCard", "VCard", "VCard")),
    BritishColumbiaDriverLicense(GenericDocumentType("BritishColumbiaDriverLicense", "BritishColumbiaDriverLicense", "BritishColumbiaDriverLicense")),
    AAMVA(GenericDocumentType("AAMVA", "AAMVA", "AAMVA")),
    HIBC(GenericDocumentType("HIBC", "HIBC", "HIBC"));

    companion object {
        /**
         * Spells out all 11 entries in declaration order, matching entries; a new entry must be
         * added here by hand or it is left out of this list.
         */
        val ALL_TYPES = listOf(
            BoardingPass,
            SwissQR,
            DEMedicalPlan,
            IDCardPDF417,
            GS1,
            SEPA,
            MedicalCertificate,
            VCard,
            BritishColumbiaDriverLicense,
            AAMVA,
            HIBC
        )
    }
}
