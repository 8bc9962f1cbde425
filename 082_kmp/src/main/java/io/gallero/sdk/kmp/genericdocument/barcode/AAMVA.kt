package io.gallero.sdk.kmp.genericdocument.barcode

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

@Suppress("unused")
class AAMVA(document: GenericDocument) : GenericDocumentWrapper(document)  {

    companion object {

        const val DOCUMENT_TYPE = "AAMVA"

        const val DOCUMENT_NORMALIZED_TYPE = "AAMVA"
    }

    object FieldNames {
        const val ISSUER_IDENTIFICATION_NUMBER = "IssuerIdentificationNumber"

        const val JURISDICTION_VERSION_NUMBER = "JurisdictionVersionNumber"

        const val VERSION = "Version"
    }

    /**
     * Each normalized name is the plain field name prefixed with "AAMVA.", matching
     * DOCUMENT_NORMALIZED_TYPE.
     */
    object NormalizedFieldNames {
        const val ISSUER_IDENTIFICATION_NUMBER = "AAMVA.IssuerIdentificationNumber"

        const val JURISDICTION_VERSION_NUMBER = "AAMVA.JurisdictionVersionNumber"

        const val VERSION = "AAMVA.Version"
    }

    /**
     * DriverLicense, IDCard and EnhancedDriverLicense share DLID and differ only in
     * requiredDocumentType.
     */
    class DriverLicense(document: GenericDocument) : DLID(document) {

        companion object {

            const val DOCUMENT_TYPE = "DriverLicense"

            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.DriverLicense"
        }

        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE
    }

    class IDCard(document: GenericDocument) : DLID(document) {

        companion object {

            const val DOCUMENT_TYPE = "IDCard"

            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.IDCard"
        }

        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE
    }

    class EnhancedDriverLicense(document: GenericDocument) : DLID(document) {

        companion object {

            const val DOCUMENT_TYPE = "EnhancedDriverLicense"

            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.EnhancedDriverLicense"
        }

        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE
    }

    class RawDocument(document: GenericDocument) : GenericDocumentWrapper(document) {

        companion object {

            const val DOCUMENT_TYPE = "RawDocument"

            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.RawDocument"
        }

        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE
    }

    /**
     * Construction throws NullPointerException when this field is absent, so every AAMVA document
     * must carry it; jurisdictionVersionNumber below is optional and becomes null instead.
     */
    val issuerIdentificationNumber = TextFieldWrapper(document.fieldByTypeName(FieldNames.ISSUER_IDENTIFICATION_NUMBER)!!)

    val jurisdictionVersionNumber = document.fieldByTypeName(FieldNames.JURISDICTION_VERSION_NUMBER)?.let { TextFieldWrapper(it) }

    val version = TextFieldWrapper(document.fieldByTypeName(FieldNames.VERSION)!!)

    /**
     * Each optional child is looked up by its type name and is null when absent, so callers must
     * null-check before use.
     */
    val titleData = document.childByDocumentType("TitleData")?.let { TitleData(it) }

    val registrationData = document.childByDocumentType("RegistrationData")?.let { RegistrationData(it) }

    val motorCarrierData = document.childByDocumentType("MotorCarrierData")?.let { MotorCarrierData(it) }

    val registrantAndVehicleData = document.childByDocumentType("RegistrantAndVehicleData")?.let { RegistrantAndVehicleData(it) }

    val vehicleOwnerData = document.childByDocumentType("VehicleOwnerData")?.let { VehicleOwnerData(it) }

    val vehicleData = document.childByDocumentType("VehicleData")?.let { VehicleData(it) }

    val vehicleSafetyInspectionData = document.childByDocumentType("VehicleSafetyInspectionData")?.let {
        VehicleSafetyInspectionData(
            it
        )
    }

    /**
     * The lookup key is the subclass's DOCUMENT_TYPE constant, so renaming that constant changes
     * which child is found.
     */
    val driverLicense = document.childByDocumentType(DriverLicense.DOCUMENT_TYPE)?.let { DriverLicense(it) }

    val idCard = document.childByDocumentType(IDCard.DOCUMENT_TYPE)?.let { IDCard(it) }

    val enhancedDriverLicense = document.childByDocumentType(EnhancedDriverLicense.DOCUMENT_TYPE)?.let { EnhancedDriverLicense(it) }

    /**
     * Like issuerIdentificationNumber and version, the RawDocument child is mandatory: a missing
     * child makes the constructor throw.
     */
    val rawDocument = RawDocument(document.childByDocumentType(RawDocument.DOCUMENT_TYPE)!!)

    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

}
