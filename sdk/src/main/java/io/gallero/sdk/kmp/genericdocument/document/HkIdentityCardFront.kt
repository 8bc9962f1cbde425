/*
 * Gives typed, read-only access to a Hong Kong identity card front held in a GenericDocument. It
 * resolves eight text fields, one photo field and a Metadata child when the object is constructed.
 * Every lookup asserts non-null, so construction throws if any of them is absent.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.FieldWrapper
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/**
 * The property initializers below read this document directly and run in declaration order during
 * construction.
 */
class HkIdentityCardFront(
    document: GenericDocument,
) : GenericDocumentWrapper(document) {

    /**
     * Each key is the type name, a dot and the matching FieldNames entry, so ID becomes
     * HkIdentityCardFront.ID; no lookup here uses these keys.
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE: String = "HkIdentityCardFront.BirthDate"
        const val GENDER: String = "HkIdentityCardFront.Gender"
        const val GIVEN_NAMES: String = "HkIdentityCardFront.GivenNames"
        const val GIVEN_NAMES_IN_CHINESE_CODE: String =
            "HkIdentityCardFront.GivenNamesInChineseCode"
        const val ID: String = "HkIdentityCardFront.ID"
        const val ID_SYMBOLS: String = "HkIdentityCardFront.IDSymbols"
        const val INITIAL_REGISTRATION_DATE: String = "HkIdentityCardFront.InitialRegistrationDate"
        const val ISSUE_DATE: String = "HkIdentityCardFront.IssueDate"
        const val PHOTO: String = "HkIdentityCardFront.Photo"
    }

    /**
     * fieldByTypeName receives these bare names, so a name that doesn't match the document makes
     * construction throw.
     */
    object FieldNames {
        const val BIRTH_DATE: String = "BirthDate"
        const val GENDER: String = "Gender"
        const val GIVEN_NAMES: String = "GivenNames"
        const val GIVEN_NAMES_IN_CHINESE_CODE: String = "GivenNamesInChineseCode"
        const val ID: String = "ID"
        const val ID_SYMBOLS: String = "IDSymbols"
        const val INITIAL_REGISTRATION_DATE: String = "InitialRegistrationDate"
        const val ISSUE_DATE: String = "IssueDate"
        const val PHOTO: String = "Photo"
    }

    /**
     * Returns the constant DOCUMENT_TYPE rather than a value read from the document.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    // Text fields
    val birthDate: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.BIRTH_DATE)!!)
    /**
     * As with the other field properties, the non-null assertion throws here instead of leaving
     * the property nullable.
     */
    val gender: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.GENDER)!!)
    val givenNames: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.GIVEN_NAMES)!!)
    val givenNamesInChineseCode: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.GIVEN_NAMES_IN_CHINESE_CODE)!!)
    val id: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.ID)!!)
    val idSymbols: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.ID_SYMBOLS)!!)
    val initialRegistrationDate: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.INITIAL_REGISTRATION_DATE)!!)
    val issueDate: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.ISSUE_DATE)!!)

    // Generic fields
    val photo: FieldWrapper = FieldWrapper(document.fieldByTypeName(FieldNames.PHOTO)!!)


    // Child documents
    val metadata: Metadata = Metadata(document.childByDocumentType("Metadata")!!)

    /**
     * Both constants hold the same string, so the normalized type and the plain type name are
     * equal here.
     */
    companion object {
        const val DOCUMENT_TYPE: String = "HkIdentityCardFront"
        const val DOCUMENT_NORMALIZED_TYPE: String = "HkIdentityCardFront"
    }
}
