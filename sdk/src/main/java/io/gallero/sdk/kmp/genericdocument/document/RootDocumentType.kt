/*
 * Enumerates the root-level generic document types. Each constant wraps a GenericDocumentType
 * built from one string, passed in all three constructor arguments, and that string always equals
 * the constant's own name. ALL_TYPES exposes the same constants as a list. The strings reappear in
 * the wrappers: TwEntryAndExitPermit, for example, looks up its children with the literals "MRZ"
 * and "Metadata".
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.GenericDocumentType

/**
 * Each constant holds a single GenericDocumentType. The TwEntryAndExitPermit constant, for
 * example, is built from the same string as TwEntryAndExitPermit.DOCUMENT_TYPE and that wrapper's
 * requiredDocumentType.
 */
enum class RootDocumentType(val type: GenericDocumentType) {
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
    MoIdentityCardFront(GenericDocumentType("MoIdentityCardFront", "MoIdentityCardFront", "MoIdentityCardFront"));

    companion object {
        /**
         * Lists all 22 constants in declaration order, so today it matches the enum's own entries.
         * Because it is written out by hand, a new constant shows up here only if it is also added
         * to this list.
         */
        val ALL_TYPES: List<RootDocumentType> = listOf(Metadata, MRZ, ParsedDeAddress, DeIdCardFront, DeIdCardBack, DePassport, EuropeanDriverLicenseFront, EuropeanDriverLicenseBack, DeResidencePermitFront, DeResidencePermitBack, EuropeanHealthInsuranceCard, DeHealthInsuranceCardFront, BrIdCardFront, BrIdCardBack, BrIdCardFrontPhotoOnly, CnEntryAndExitPermitBack, CnEntryAndExitPermitFront, CnPermanentResidentCardFront, HkIdentityCardFront, TwEntryAndExitPermit, MoIdentityCardBack, MoIdentityCardFront)
    }
}
