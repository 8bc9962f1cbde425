/*
 * Presents the back side of a German residence permit, held as a GenericDocument, as typed
 * properties. Each text field is looked up by its FieldNames key and wrapped, while the MRZ,
 * ParsedDeAddress and Metadata child documents are wrapped in their own entity types. All
 * properties are computed once, in declaration order, when the wrapper is constructed, so they
 * reflect the document as it was at that moment. Lookups that end in ?.let give null when the
 * field is absent, and the others pass the raw lookup result to a factory.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Germany residence permit
 */
class DeResidencePermitBack(document: GenericDocument) : GenericDocumentWrapper(document) {

    companion object {
        /**
         * Holds the same string as DOCUMENT_NORMALIZED_TYPE, and the normalized value is the one
         * used for requiredDocumentType and as the prefix in NormalizedFieldNames.
         */
        const val DOCUMENT_TYPE = "DeResidencePermitBack"
        const val DOCUMENT_NORMALIZED_TYPE = "DeResidencePermitBack"
    }

    object FieldNames {
        const val ADDRESS = "Address"
        const val BIRTH_DATE = "BirthDate"
        const val BIRTHPLACE = "Birthplace"
        const val EYE_COLOR = "EyeColor"
        const val GENDER = "Gender"
        const val HEIGHT = "Height"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val NATIONALITY = "Nationality"
        const val RAW_MRZ = "RawMRZ"
        const val REMARKS = "Remarks"
    }

    /**
     * Each key is the document type, a dot, then the field name, for example
     * "DeResidencePermitBack.RawMRZ".
     */
    object NormalizedFieldNames {
        const val ADDRESS = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ADDRESS}"
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTH_DATE}"
        const val BIRTHPLACE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTHPLACE}"
        const val EYE_COLOR = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EYE_COLOR}"
        const val GENDER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GENDER}"
        const val HEIGHT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.HEIGHT}"
        const val ISSUING_AUTHORITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUING_AUTHORITY}"
        const val NATIONALITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.NATIONALITY}"
        const val RAW_MRZ = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RAW_MRZ}"
        const val REMARKS = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.REMARKS}"
    }

    override val requiredDocumentType: String
        get() = DOCUMENT_NORMALIZED_TYPE

    val address: TextFieldWrapper = document.fieldByTypeName(FieldNames.ADDRESS).let { TextFieldWrapperFactory.create(it, it) }

    /**
     * This property is nullable: when the BirthDate lookup returns null, the property is null
     * rather than a wrapper, and gender, nationality and remarks follow the same pattern.
     */
    val birthDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.BIRTH_DATE)?.let { TextFieldWrapper(it) }

    val birthplace: TextFieldWrapper = document.fieldByTypeName(FieldNames.BIRTHPLACE).let { TextFieldWrapperFactory.create(it, it) }

    val eyeColor: TextFieldWrapper = document.fieldByTypeName(FieldNames.EYE_COLOR).let { TextFieldWrapperFactory.create(it, it) }

    val gender: TextFieldWrapper? = document.fieldByTypeName(FieldNames.GENDER)?.let { TextFieldWrapper(it) }

    val height: TextFieldWrapper = document.fieldByTypeName(FieldNames.HEIGHT).let { TextFieldWrapperFactory.create(it, it) }

    val issuingAuthority: TextFieldWrapper = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY).let { TextFieldWrapperFactory.create(it, it) }

    val nationality: TextFieldWrapper? = document.fieldByTypeName(FieldNames.NATIONALITY)?.let { TextFieldWrapper(it) }

    val rawMRZ: TextFieldWrapper = document.fieldByTypeName(FieldNames.RAW_MRZ).let { TextFieldWrapperFactory.create(it, it) }

    val remarks: TextFieldWrapper? = document.fieldByTypeName(FieldNames.REMARKS)?.let { TextFieldWrapper(it) }

    /**
     * The !! makes an MRZ child a precondition, so without one construction throws
     * NullPointerException and no wrapper is created; parsedDeAddress below has the same rule.
     */
    val mrz: MRZ = document.childByDocumentType("MRZ")!!.let { MRZ(it) }

    val parsedDeAddress: ParsedDeAddress = document.childByDocumentType("ParsedDeAddress")!!.let { ParsedDeAddress(it) }

    /**
     * Unlike mrz and parsedDeAddress, this lookup has no !!, so its result, null or not, goes to
     * MetadataFactory.create as both arguments.
     */
    val metadata: Metadata = document.childByDocumentType("Metadata").let { MetadataFactory.create(it, it) }
}
