/*
 * Lists the root document kinds as enum entries, each building its GenericDocumentType by passing
 * the entry's own name for all three constructor arguments. The companion exposes every entry as a
 * list in declaration order. Several names match strings used elsewhere: TwEntryAndExitPermit's
 * DOCUMENT_TYPE equals the string in the TwEntryAndExitPermit entry, and its required "MRZ" and
 * "Metadata" children are looked up by the same strings as the MRZ and Metadata entries.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.GenericDocumentType

/** The root document types the document data extractor reads, each with the type its documents carry. */
enum class RootDocumentType(val type: GenericDocumentType) {
    /**
     * Entries keep this order in ALL_TYPES, and their ordinals follow it, so inserting one shifts
     * every later position.
     */
    Metadata(GenericDocumentType("Metadata", "Metadata", "Metadata")),
    MRZ(GenericDocumentType("MRZ", "MRZ", "MRZ")),
    ParsedDeAddress(GenericDocumentType("ParsedDeAddress", "ParsedDeAddress", "ParsedDeAddress")),
    DeIdCardFront(GenericDocumentType("DeIdCardFront", "DeIdCardFront", "DeIdCardFront")),
    DeIdCardBack(GenericDocumentType("DeIdCardBack", "DeIdCardBack", "DeIdCardBack")),
    DePassport(GenericDocumentType("DePassport", "DePassport", "DePassport")),
    EuropeanDriverLicenseFront(GenericDocumentType("EuropeanDriverLicenseFront", "EuropeanDriverLicenseFront", "EuropeanDriverLicenseFront")),
    EuropeanDriverLicenseBack(GenericDocumentType("EuropeanDriverLicenseBack", "EuropeanDriverLicenseBack", "EuropeanDriverLicenseBack")),
    DeResidencePermitFront(GenericDocumentType("DeResidencePermitFront", "DeResidencePermitFront", "DeResidencePermitFront")),
    DeResidencePermitBack(GenericDocumentType("DeResidencePermitBack", "DeResidencePermitBack", "DeResidencePermitBack")),
    EuropeanHealthInsuranceCard(GenericDocumentType("EuropeanHealthInsuranceCard", "EuropeanHealthInsuranceCard", "EuropeanHealthInsuranceCard")),
    DeHealthInsuranceCardFront(GenericDocumentType("DeHealthInsuranceCardFront", "DeHealthInsuranceCardFront", "DeHealthInsuranceCardFront")),
    BrIdCardFront(GenericDocumentType("BrIdCardFront", "BrIdCardFront", "BrIdCardFront")),
    BrIdCardBack(GenericDocumentType("BrIdCardBack", "BrIdCardBack", "BrIdCardBack")),
    BrIdCardFrontPhotoOnly(GenericDocumentType("BrIdCardFrontPhotoOnly", "BrIdCardFrontPhotoOnly", "BrIdCardFrontPhotoOnly")),
    CnEntryAndExitPermitBack(GenericDocumentType("CnEntryAndExitPermitBack", "CnEntryAndExitPermitBack", "CnEntryAndExitPermitBack")),
    CnEntryAndExitPermitFront(GenericDocumentType("CnEntryAndExitPermitFront", "CnEntryAndExitPermitFront", "CnEntryAndExitPermitFront")),
    CnPermanentResidentCardFront(GenericDocumentType("CnPermanentResidentCardFront", "CnPermanentResidentCardFront", "CnPermanentResidentCardFront")),
    HkIdentityCardFront(GenericDocumentType("HkIdentityCardFront", "HkIdentityCardFront", "HkIdentityCardFront")),
    TwEntryAndExitPermit(GenericDocumentType("TwEntryAndExitPermit", "TwEntryAndExitPermit", "TwEntryAndExitPermit")),
    MoIdentityCardBack(GenericDocumentType("MoIdentityCardBack", "MoIdentityCardBack", "MoIdentityCardBack")),
    /**
     * The semicolon ends the entry list; without it the companion object below would not parse as
     * part of the enum body.
     */
    MoIdentityCardFront(GenericDocumentType("MoIdentityCardFront", "MoIdentityCardFront", "MoIdentityCardFront"));

    companion object {
        /** Every root document type, in declaration order. */
        @JvmField
        val ALL_TYPES: List<RootDocumentType> = entries.toList()
    }
}
