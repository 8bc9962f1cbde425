package io.gallero.genericdocument.entity

import io.gallero.sdk.genericdocument.GenericDocumentType

/**
 * The root document types of the generic document recognizer (written from its callers: 072's recognizer, frame
 * handler and results mapping, 120's packs and configuration, the JSON types they are read from), each with the
 * type its documents carry.
 */
enum class RootDocumentType(val type: GenericDocumentType) {
    MRZ(GenericDocumentType("MRZ", "MRZ", "MRZ")),
    DeIdCardFront(GenericDocumentType("DeIdCardFront", "DeIdCardFront", "DeIdCardFront")),
    DeIdCardBack(GenericDocumentType("DeIdCardBack", "DeIdCardBack", "DeIdCardBack")),
    DePassport(GenericDocumentType("DePassport", "DePassport", "DePassport")),
    DeDriverLicenseFront(GenericDocumentType("DeDriverLicenseFront", "DeDriverLicenseFront", "DeDriverLicenseFront")),
    DeDriverLicenseBack(GenericDocumentType("DeDriverLicenseBack", "DeDriverLicenseBack", "DeDriverLicenseBack")),
    DeResidencePermitFront(GenericDocumentType("DeResidencePermitFront", "DeResidencePermitFront", "DeResidencePermitFront")),
    DeResidencePermitBack(GenericDocumentType("DeResidencePermitBack", "DeResidencePermitBack", "DeResidencePermitBack")),
    DeHealthInsuranceCardFront(GenericDocumentType("DeHealthInsuranceCardFront", "DeHealthInsuranceCardFront", "DeHealthInsuranceCardFront")),
    EuropeanHealthInsuranceCard(GenericDocumentType("EuropeanHealthInsuranceCard", "EuropeanHealthInsuranceCard", "EuropeanHealthInsuranceCard"));
}
