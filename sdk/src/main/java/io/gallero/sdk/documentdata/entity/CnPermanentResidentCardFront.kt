/*
 * Wraps a generic document holding the front of this card type and exposes each of its fields as a
 * read-only property. The init block looks up every field by the bare type names in FieldNames and
 * hands each one to a factory, except the one optional field, which is wrapped directly. It then
 * finds the "Metadata" child document. Everything is read once, from the document passed to the
 * constructor.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

class CnPermanentResidentCardFront(
    document: GenericDocument
) : GenericDocumentWrapper(document) {

    val birthDate: TextFieldWrapper
    val gender: TextFieldWrapper
    val givenNames: TextFieldWrapper
    val id: TextFieldWrapper
    /**
     * issuingAuthority is the only nullable field here. It stays null when fieldByTypeName finds
     * no "IssuingAuthority" field, instead of going through the factory like the others.
     */
    val issuingAuthority: TextFieldWrapper?
    val nationality: TextFieldWrapper
    val photo: FieldWrapper
    val validFrom: TextFieldWrapper
    val validUntil: TextFieldWrapper

    val metadata: Metadata

    /**
     * Every val declared without an initializer must be assigned exactly once in this block, so a
     * new property needs both a declaration and an assignment here.
     */
    init {
        val birthDateField = document.fieldByTypeName(FieldNames.BIRTH_DATE)
        // The same looked-up value is passed as both field and documentField. How a missing field
        // is handled is left to TextFieldWrapperFactory.
        this.birthDate = TextFieldWrapperFactory.create(field = birthDateField, documentField = birthDateField)

        val genderField = document.fieldByTypeName(FieldNames.GENDER)
        this.gender = TextFieldWrapperFactory.create(field = genderField, documentField = genderField)

        val givenNamesField = document.fieldByTypeName(FieldNames.GIVEN_NAMES)
        this.givenNames = TextFieldWrapperFactory.create(field = givenNamesField, documentField = givenNamesField)

        val idField = document.fieldByTypeName(FieldNames.ID)
        this.id = TextFieldWrapperFactory.create(field = idField, documentField = idField)

        val issuingAuthorityField = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)
        this.issuingAuthority = if (issuingAuthorityField != null) TextFieldWrapper(issuingAuthorityField) else null

        val nationalityField = document.fieldByTypeName(FieldNames.NATIONALITY)
        this.nationality = TextFieldWrapperFactory.create(field = nationalityField, documentField = nationalityField)

        val photoField = document.fieldByTypeName(FieldNames.PHOTO)
        // photo goes through FieldWrapperFactory rather than the text factory, which is why it is
        // typed as a plain FieldWrapper.
        this.photo = FieldWrapperFactory.create(field = photoField, documentField = photoField)

        val validFromField = document.fieldByTypeName(FieldNames.VALID_FROM)
        this.validFrom = TextFieldWrapperFactory.create(field = validFromField, documentField = validFromField)

        val validUntilField = document.fieldByTypeName(FieldNames.VALID_UNTIL)
        this.validUntil = TextFieldWrapperFactory.create(field = validUntilField, documentField = validUntilField)

        // The metadata comes from a child document of type "Metadata", not from a field. The
        // lookup result, which may be null, is passed to the factory as both arguments.
        val metadataDocument = document.childByDocumentType("Metadata")
        this.metadata = MetadataFactory.create(metadataDocument, metadataDocument)
    }

    /**
     * Returns the normalized type constant, "CnPermanentResidentCardFront", which here is the same
     * string as DOCUMENT_TYPE.
     */
    override val requiredDocumentType: String get() = DOCUMENT_NORMALIZED_TYPE

    /**
     * These are the bare type names the init block uses for lookups, for example
     * fieldByTypeName("ID") for id.
     */
    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val NATIONALITY = "Nationality"
        const val PHOTO = "Photo"
        const val VALID_FROM = "ValidFrom"
        const val VALID_UNTIL = "ValidUntil"
    }

    /**
     * Each normalized name is the document type, a dot, then the bare field name, so ID becomes
     * "CnPermanentResidentCardFront.ID".
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "CnPermanentResidentCardFront.BirthDate"
        const val GENDER = "CnPermanentResidentCardFront.Gender"
        const val GIVEN_NAMES = "CnPermanentResidentCardFront.GivenNames"
        const val ID = "CnPermanentResidentCardFront.ID"
        const val ISSUING_AUTHORITY = "CnPermanentResidentCardFront.IssuingAuthority"
        const val NATIONALITY = "CnPermanentResidentCardFront.Nationality"
        const val PHOTO = "CnPermanentResidentCardFront.Photo"
        const val VALID_FROM = "CnPermanentResidentCardFront.ValidFrom"
        const val VALID_UNTIL = "CnPermanentResidentCardFront.ValidUntil"
    }

    companion object {
        const val DOCUMENT_TYPE : String = "CnPermanentResidentCardFront"
        const val DOCUMENT_NORMALIZED_TYPE : String = "CnPermanentResidentCardFront"
    }

}
