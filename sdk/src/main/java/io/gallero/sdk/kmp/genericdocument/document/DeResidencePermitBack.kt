/*
 * Wraps a GenericDocument holding the back side of a German residence permit, resolving each field
 * and sub-document eagerly, in declaration order, during construction. Required fields and the
 * MRZ, ParsedDeAddress and Metadata children are unwrapped with `!!`, so any missing one throws
 * NullPointerException and no wrapper is created. birthDate, gender, nationality and remarks are
 * optional and become null when absent. Field and normalized names follow the same scheme as
 * DePassport, with "DeResidencePermitBack" as the prefix.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/*
 * German ResidencePermitBack Document Data
 * */
class DeResidencePermitBack(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Required: a missing Address field throws here, before any later property is evaluated.
     */
    val address: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.ADDRESS)!!)

    /**
     * Optional here, unlike DePassport where BirthDate is required; it is null when the document
     * carries no BirthDate field.
     */
    val birthDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.BIRTH_DATE)?.let { TextFieldWrapper(it) }

    val birthplace: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.BIRTHPLACE)!!)

    val eyeColor: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.EYE_COLOR)!!)

    val gender: TextFieldWrapper? = document.fieldByTypeName(FieldNames.GENDER)?.let { TextFieldWrapper(it) }

    val height: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.HEIGHT)!!)

    val issuingAuthority: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)!!)

    val nationality: TextFieldWrapper? = document.fieldByTypeName(FieldNames.NATIONALITY)?.let { TextFieldWrapper(it) }

    val rawMRZ: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.RAW_MRZ)!!)

    val remarks: TextFieldWrapper? = document.fieldByTypeName(FieldNames.REMARKS)?.let { TextFieldWrapper(it) }

    val mrz: MRZ = MRZ(document.childByDocumentType("MRZ")!!)

    /**
     * The address is exposed both as the raw Address text field and as the ParsedDeAddress child
     * document, and both are required.
     */
    val parsedDeAddress: ParsedDeAddress = ParsedDeAddress(document.childByDocumentType("ParsedDeAddress")!!)

    val metadata: Metadata = Metadata(document.childByDocumentType("Metadata")!!)

    /**
     * Returns "DeResidencePermitBack" as this wrapper's required document type.
     */
    override val requiredDocumentType: String get() {
        return DOCUMENT_TYPE
    }

    /**
     * Lookup names for this side only; the set differs from DePassport, with no ExpiryDate or ID
     * but with EyeColor, Height and Remarks.
     */
    object FieldNames {
        const val ADDRESS: String = "Address"
        const val BIRTH_DATE: String = "BirthDate"
        const val BIRTHPLACE: String = "Birthplace"
        const val EYE_COLOR: String = "EyeColor"
        const val GENDER: String = "Gender"
        const val HEIGHT: String = "Height"
        const val ISSUING_AUTHORITY: String = "IssuingAuthority"
        const val NATIONALITY: String = "Nationality"
        const val RAW_MRZ: String = "RawMRZ"
        const val REMARKS: String = "Remarks"
    }

    /**
     * Built the same way as in DePassport. For example, EYE_COLOR resolves to
     * "DeResidencePermitBack.EyeColor".
     */
    object NormalizedFieldNames {
        const val ADDRESS: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ADDRESS
        const val BIRTH_DATE: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BIRTH_DATE
        const val BIRTHPLACE: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BIRTHPLACE
        const val EYE_COLOR: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.EYE_COLOR
        const val GENDER: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.GENDER
        const val HEIGHT: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.HEIGHT
        const val ISSUING_AUTHORITY: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ISSUING_AUTHORITY
        const val NATIONALITY: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.NATIONALITY
        const val RAW_MRZ: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.RAW_MRZ
        const val REMARKS: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.REMARKS
    }

    companion object {
        const val DOCUMENT_TYPE = "DeResidencePermitBack"
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }
}
