/*
 * Wraps a generic document as a typed record for the TD3 layout, exposing address, birthplace,
 * issuing authority, validity dates and the raw machine-readable zone (MRZ) alongside the usual
 * identity fields. Every property is filled at construction by looking the field up by its plain
 * name, and the wrapper cannot be built unless all are present. Two child documents, the parsed
 * MRZ and the metadata, are wrapped in their own types. The companion and the two name tables give
 * the type string and each field's plain and type-prefixed name, mirroring the front-side wrapper.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.FieldWrapper
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

class RoIdCardTD3(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * Supplies this wrapper's expected type name to the base class from the DOCUMENT_TYPE
     * constant.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    /**
     * Lookups run in declaration order during construction; the non-null assertion throws
     * NullPointerException at the first missing field, so later fields are never read.
     */
    val address: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.ADDRESS)!!.let(::TextFieldWrapper)
    val birthplace: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.BIRTHPLACE)!!.let(::TextFieldWrapper)
    val expiryDate: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.EXPIRY_DATE)!!.let(::TextFieldWrapper)
    val gender: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.GENDER)!!.let(::TextFieldWrapper)
    val givenNames: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.GIVEN_NAMES)!!.let(::TextFieldWrapper)
    val id: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.ID)!!.let(::TextFieldWrapper)
    val issuingAuthority: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)!!.let(::TextFieldWrapper)
    val nationality: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.NATIONALITY)!!.let(::TextFieldWrapper)
    val personalNumber: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.PERSONAL_NUMBER)!!.let(::TextFieldWrapper)
    /**
     * Photo is the only property wrapped as a generic FieldWrapper; the rest are text fields.
     */
    val photo: FieldWrapper =
        document.fieldByTypeName(FieldNames.PHOTO)!!.let(::FieldWrapper)
    /**
     * rawMRZ is a text field of this document, separate from the mrz child below, which is a
     * nested document wrapped in its own MRZ type.
     */
    val rawMRZ: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.RAW_MRZ)!!.let(::TextFieldWrapper)
    val surname: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.SURNAME)!!.let(::TextFieldWrapper)
    val validFromDate: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.VALID_FROM_DATE)!!.let(::TextFieldWrapper)
    /**
     * Found by child document type "MRZ"; a document without that child fails construction just
     * like a missing field.
     */
    val mrz: MRZ =
        document.childByDocumentType("MRZ")!!.let(::MRZ)
    /**
     * Metadata is the second required child document, located the same way.
     */
    val metadata: Metadata =
        document.childByDocumentType("Metadata")!!.let(::Metadata)

    companion object {
        // The plain and normalized type names are the same string here.
        const val DOCUMENT_TYPE: String = "RoIdCardTD3"
        const val DOCUMENT_NORMALIZED_TYPE: String = "RoIdCardTD3"
    }

    /**
     * Plain names handed to fieldByTypeName; each must match the field type name in the wrapped
     * document exactly.
     */
    object FieldNames {
        const val ADDRESS: String = "Address"
        const val BIRTHPLACE: String = "Birthplace"
        const val EXPIRY_DATE: String = "ExpiryDate"
        const val GENDER: String = "Gender"
        const val GIVEN_NAMES: String = "GivenNames"
        const val ID: String = "ID"
        const val ISSUING_AUTHORITY: String = "IssuingAuthority"
        const val NATIONALITY: String = "Nationality"
        const val PERSONAL_NUMBER: String = "PersonalNumber"
        const val PHOTO: String = "Photo"
        const val RAW_MRZ: String = "RawMRZ"
        const val SURNAME: String = "Surname"
        const val VALID_FROM_DATE: String = "ValidFromDate"
    }

    /**
     * Normalized names add the document type and a dot in front of the plain name, e.g.
     * "RoIdCardTD3" plus "ValidFromDate" gives "RoIdCardTD3.ValidFromDate".
     */
    object NormalizedFieldNames {
        const val ADDRESS: String = "RoIdCardTD3.Address"
        const val BIRTHPLACE: String = "RoIdCardTD3.Birthplace"
        const val EXPIRY_DATE: String = "RoIdCardTD3.ExpiryDate"
        const val GENDER: String = "RoIdCardTD3.Gender"
        const val GIVEN_NAMES: String = "RoIdCardTD3.GivenNames"
        const val ID: String = "RoIdCardTD3.ID"
        const val ISSUING_AUTHORITY: String = "RoIdCardTD3.IssuingAuthority"
        const val NATIONALITY: String = "RoIdCardTD3.Nationality"
        const val PERSONAL_NUMBER: String = "RoIdCardTD3.PersonalNumber"
        const val PHOTO: String = "RoIdCardTD3.Photo"
        const val RAW_MRZ: String = "RoIdCardTD3.RawMRZ"
        const val SURNAME: String = "RoIdCardTD3.Surname"
        const val VALID_FROM_DATE: String = "RoIdCardTD3.ValidFromDate"
    }
}
