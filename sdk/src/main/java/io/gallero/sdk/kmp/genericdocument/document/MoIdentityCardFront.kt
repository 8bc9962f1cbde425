/*
 * Wraps a MoIdentityCardFront GenericDocument and at construction resolves ten fields by their
 * FieldNames type names plus one Metadata child document. Text fields become TextFieldWrapper,
 * while Photo, Signature and ValidationPhoto become plain FieldWrapper. Every lookup is forced
 * with !!, and property initializers run top to bottom. The first missing field or child therefore
 * throws NullPointerException, and no later lookup runs.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.FieldWrapper
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/**
 * Wrapper class for MoIdentityCardFront.
 *
 *
 * GDR_DOCUMENT_TYPE=MoIdentityCardFront
 * GDR_DOCUMENT_NORMALIZED_TYPE=MoIdentityCardFront
 */
class MoIdentityCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * All properties here are required. For example, a document without BirthDate throws on this
     * line before Gender is looked up.
     */
    val birthDate: TextFieldWrapper = TextFieldWrapper(fieldByTypeName(document, FieldNames.BIRTH_DATE)!!)
    val gender: TextFieldWrapper = TextFieldWrapper(fieldByTypeName(document, FieldNames.GENDER)!!)
    val givenNames: TextFieldWrapper = TextFieldWrapper(fieldByTypeName(document, FieldNames.GIVEN_NAMES)!!)
    val id: TextFieldWrapper = TextFieldWrapper(fieldByTypeName(document, FieldNames.ID)!!)
    /**
     * Photo, Signature and ValidationPhoto are wrapped in FieldWrapper rather than
     * TextFieldWrapper.
     */
    val photo: FieldWrapper = FieldWrapper(fieldByTypeName(document, FieldNames.PHOTO)!!)
    val signature: FieldWrapper = FieldWrapper(fieldByTypeName(document, FieldNames.SIGNATURE)!!)
    val surname: TextFieldWrapper = TextFieldWrapper(fieldByTypeName(document, FieldNames.SURNAME)!!)
    val validFrom: TextFieldWrapper = TextFieldWrapper(fieldByTypeName(document, FieldNames.VALID_FROM)!!)
    val validUntil: TextFieldWrapper = TextFieldWrapper(fieldByTypeName(document, FieldNames.VALID_UNTIL)!!)
    val validationPhoto: FieldWrapper = FieldWrapper(fieldByTypeName(document, FieldNames.VALIDATION_PHOTO)!!)
    /**
     * The child is found through Metadata.DOCUMENT_TYPE, so its country, documentSide,
     * printingFormat and tags are reachable through this property.
     */
    val metadata: Metadata = Metadata(childByDocumentType(document, Metadata.DOCUMENT_TYPE)!!)

    /**
     * Returns the same string as DOCUMENT_TYPE in the companion object.
     */
    override val requiredDocumentType: String get() = "MoIdentityCardFront"

    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val PHOTO = "Photo"
        const val SIGNATURE = "Signature"
        const val SURNAME = "Surname"
        const val VALID_FROM = "ValidFrom"
        const val VALID_UNTIL = "ValidUntil"
        const val VALIDATION_PHOTO = "ValidationPhoto"
    }

    /**
     * Each value is the document type, a dot, then the FieldNames entry; for example, ID becomes
     * MoIdentityCardFront.ID.
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "MoIdentityCardFront.BirthDate"
        const val GENDER = "MoIdentityCardFront.Gender"
        const val GIVEN_NAMES = "MoIdentityCardFront.GivenNames"
        const val ID = "MoIdentityCardFront.ID"
        const val PHOTO = "MoIdentityCardFront.Photo"
        const val SIGNATURE = "MoIdentityCardFront.Signature"
        const val SURNAME = "MoIdentityCardFront.Surname"
        const val VALID_FROM = "MoIdentityCardFront.ValidFrom"
        const val VALID_UNTIL = "MoIdentityCardFront.ValidUntil"
        const val VALIDATION_PHOTO = "MoIdentityCardFront.ValidationPhoto"
    }

    companion object {
        const val DOCUMENT_TYPE = "MoIdentityCardFront"
        const val DOCUMENT_NORMALIZED_TYPE = "MoIdentityCardFront"
    }
}
