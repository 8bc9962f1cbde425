/*
 * Wraps a GenericDocument of type RoIdCardFront and exposes the ten fields of the card front plus
 * its Metadata child as properties. The init block resolves each field by its FieldNames string
 * through fieldByTypeName and wraps it once, so the properties never change after construction.
 * Nine fields go through TextFieldWrapperFactory, while the signature goes through
 * FieldWrapperFactory and is typed only as FieldWrapper. Unlike the RoIdCardBack, RoIdCardTD3 and
 * TrIdCardBack wrappers, this one reads no MRZ child.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Romanian ID Front
 */
class RoIdCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {
    val birthDate: TextFieldWrapper
    val cardAccessNumber: TextFieldWrapper
    val expiryDate: TextFieldWrapper
    val gender: TextFieldWrapper
    val givenNames: TextFieldWrapper
    val id: TextFieldWrapper
    val nationality: TextFieldWrapper
    val personalNumber: TextFieldWrapper
    /**
     * Typed as FieldWrapper rather than TextFieldWrapper, so code reading the signature cannot
     * rely on the TextFieldWrapper type.
     */
    val signature: FieldWrapper
    val surname: TextFieldWrapper
    val metadata: Metadata

    init {
        // Each lookup result is passed as both factory arguments. Every field in this block
        // follows the same two-line pattern, so a field added in this style needs a property, a
        // FieldNames constant and a matching NormalizedFieldNames entry.
        val birthDateField = fieldByTypeName(document, RoIdCardFront.FieldNames.BIRTH_DATE)
        birthDate = TextFieldWrapperFactory.create(birthDateField, birthDateField)
        val cardAccessNumberField = fieldByTypeName(document, RoIdCardFront.FieldNames.CARD_ACCESS_NUMBER)
        cardAccessNumber = TextFieldWrapperFactory.create(cardAccessNumberField, cardAccessNumberField)
        val expiryDateField = fieldByTypeName(document, RoIdCardFront.FieldNames.EXPIRY_DATE)
        expiryDate = TextFieldWrapperFactory.create(expiryDateField, expiryDateField)
        val genderField = fieldByTypeName(document, RoIdCardFront.FieldNames.GENDER)
        gender = TextFieldWrapperFactory.create(genderField, genderField)
        val givenNamesField = fieldByTypeName(document, RoIdCardFront.FieldNames.GIVEN_NAMES)
        givenNames = TextFieldWrapperFactory.create(givenNamesField, givenNamesField)
        val idField = fieldByTypeName(document, RoIdCardFront.FieldNames.ID)
        id = TextFieldWrapperFactory.create(idField, idField)
        val nationalityField = fieldByTypeName(document, RoIdCardFront.FieldNames.NATIONALITY)
        nationality = TextFieldWrapperFactory.create(nationalityField, nationalityField)
        val personalNumberField = fieldByTypeName(document, RoIdCardFront.FieldNames.PERSONAL_NUMBER)
        personalNumber = TextFieldWrapperFactory.create(personalNumberField, personalNumberField)
        val signatureField = fieldByTypeName(document, RoIdCardFront.FieldNames.SIGNATURE)
        signature = FieldWrapperFactory.create(signatureField, signatureField)
        val surnameField = fieldByTypeName(document, RoIdCardFront.FieldNames.SURNAME)
        surname = TextFieldWrapperFactory.create(surnameField, surnameField)
        // No non-null assertion is applied here, so a missing Metadata child does not stop
        // construction at this line.
        val metadataDocument = childByDocumentType(document, "Metadata")
        metadata = MetadataFactory.create(metadataDocument, metadataDocument)
    }

    companion object {
        const val DOCUMENT_TYPE = "RoIdCardFront"
        const val DOCUMENT_NORMALIZED_TYPE = "RoIdCardFront"
    }

    /**
     * Overrides the base wrapper's requiredDocumentType with DOCUMENT_TYPE, "RoIdCardFront".
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    /**
     * These exact strings are what init passes to fieldByTypeName. They carry no document-type
     * prefix.
     */
    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val CARD_ACCESS_NUMBER = "CardAccessNumber"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val NATIONALITY = "Nationality"
        const val PERSONAL_NUMBER = "PersonalNumber"
        const val SIGNATURE = "Signature"
        const val SURNAME = "Surname"
    }
    /**
     * Each value is DOCUMENT_NORMALIZED_TYPE, a dot and the raw field name. For example,
     * "RoIdCardFront" + "." + "Surname" gives "RoIdCardFront.Surname". Init does not read these.
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "RoIdCardFront.BirthDate"
        const val CARD_ACCESS_NUMBER = "RoIdCardFront.CardAccessNumber"
        const val EXPIRY_DATE = "RoIdCardFront.ExpiryDate"
        const val GENDER = "RoIdCardFront.Gender"
        const val GIVEN_NAMES = "RoIdCardFront.GivenNames"
        const val ID = "RoIdCardFront.ID"
        const val NATIONALITY = "RoIdCardFront.Nationality"
        const val PERSONAL_NUMBER = "RoIdCardFront.PersonalNumber"
        const val SIGNATURE = "RoIdCardFront.Signature"
        const val SURNAME = "RoIdCardFront.Surname"
    }

}
