/*
 * Wraps a GenericDocument of type ItIdCardFront and exposes its fourteen fields and its Metadata
 * sub-document as typed properties. The properties are initialized in declaration order while the
 * object is built, each resolving a FieldNames key through fieldByTypeName and wrapping the
 * result. Every lookup is asserted with !!, so construction throws a NullPointerException at the
 * first one that returns null. Unlike the back-side wrapper, no field here is optional and there
 * is no MRZ child.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.FieldWrapper
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/**
 * Convenience wrapper for the ItIdCardFront document.
 */
public class ItIdCardFront(document: GenericDocument) :
    GenericDocumentWrapper(document) {

    /**
     * Overridden to DOCUMENT_TYPE, so it reads "ItIdCardFront".
     */
    protected override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    /**
     * Each lookup runs once, here, so the property keeps the wrapper created at construction and
     * does not query the document again on access.
     */
    public val birthDate: TextFieldWrapper = document.fieldByTypeName(FieldNames.BIRTH_DATE)!!.let { TextFieldWrapper(it) }
    public val birthplace: TextFieldWrapper = document.fieldByTypeName(FieldNames.BIRTHPLACE)!!.let { TextFieldWrapper(it) }
    public val cardAccessNumber: TextFieldWrapper = document.fieldByTypeName(FieldNames.CARD_ACCESS_NUMBER)!!.let { TextFieldWrapper(it) }
    public val expiryDate: TextFieldWrapper = document.fieldByTypeName(FieldNames.EXPIRY_DATE)!!.let { TextFieldWrapper(it) }
    public val gender: TextFieldWrapper = document.fieldByTypeName(FieldNames.GENDER)!!.let { TextFieldWrapper(it) }
    public val givenNames: TextFieldWrapper = document.fieldByTypeName(FieldNames.GIVEN_NAMES)!!.let { TextFieldWrapper(it) }
    public val height: TextFieldWrapper = document.fieldByTypeName(FieldNames.HEIGHT)!!.let { TextFieldWrapper(it) }
    public val id: TextFieldWrapper = document.fieldByTypeName(FieldNames.ID)!!.let { TextFieldWrapper(it) }
    public val issueDate: TextFieldWrapper = document.fieldByTypeName(FieldNames.ISSUE_DATE)!!.let { TextFieldWrapper(it) }
    public val nationality: TextFieldWrapper = document.fieldByTypeName(FieldNames.NATIONALITY)!!.let { TextFieldWrapper(it) }
    /**
     * Photo and Signature use the plain FieldWrapper, and the other twelve fields get
     * TextFieldWrapper.
     */
    public val photo: FieldWrapper = document.fieldByTypeName(FieldNames.PHOTO)!!.let { FieldWrapper(it) }
    public val placeOfIssue: TextFieldWrapper = document.fieldByTypeName(FieldNames.PLACE_OF_ISSUE)!!.let { TextFieldWrapper(it) }
    public val signature: FieldWrapper = document.fieldByTypeName(FieldNames.SIGNATURE)!!.let { FieldWrapper(it) }
    public val surname: TextFieldWrapper = document.fieldByTypeName(FieldNames.SURNAME)!!.let { TextFieldWrapper(it) }
    /**
     * Metadata is the only sub-document, found by a literal type name. It is resolved last, so a
     * missing one throws only after all fourteen field lookups have succeeded.
     */
    public val metadata: Metadata = document.childByDocumentType("Metadata")!!.let { Metadata(it) }

    /**
     * DOCUMENT_TYPE and DOCUMENT_NORMALIZED_TYPE hold the same string here.
     */
    public companion object {
        /**
         * Document type string.
         */
        public const val DOCUMENT_TYPE: String = "ItIdCardFront"

        /**
         * Normalized document type string.
         */
        public const val DOCUMENT_NORMALIZED_TYPE: String = "ItIdCardFront"

    }

    /**
     * Each entry joins DOCUMENT_TYPE, a dot and the FieldNames value, e.g. ID becomes
     * "ItIdCardFront.ID" and BIRTHPLACE keeps the lowercase spelling "ItIdCardFront.Birthplace".
     */
    public object NormalizedFieldNames {
        public const val BIRTH_DATE: String = "ItIdCardFront.BirthDate"
        public const val BIRTHPLACE: String = "ItIdCardFront.Birthplace"
        public const val CARD_ACCESS_NUMBER: String = "ItIdCardFront.CardAccessNumber"
        public const val EXPIRY_DATE: String = "ItIdCardFront.ExpiryDate"
        public const val GENDER: String = "ItIdCardFront.Gender"
        public const val GIVEN_NAMES: String = "ItIdCardFront.GivenNames"
        public const val HEIGHT: String = "ItIdCardFront.Height"
        public const val ID: String = "ItIdCardFront.ID"
        public const val ISSUE_DATE: String = "ItIdCardFront.IssueDate"
        public const val NATIONALITY: String = "ItIdCardFront.Nationality"
        public const val PHOTO: String = "ItIdCardFront.Photo"
        public const val PLACE_OF_ISSUE: String = "ItIdCardFront.PlaceOfIssue"
        public const val SIGNATURE: String = "ItIdCardFront.Signature"
        public const val SURNAME: String = "ItIdCardFront.Surname"
    }
    /**
     * These are the exact keys given to fieldByTypeName above. A key for which that lookup returns
     * null makes the matching !! throw during construction.
     */
    public object FieldNames {
        public const val BIRTH_DATE: String = "BirthDate"
        public const val BIRTHPLACE: String = "Birthplace"
        public const val CARD_ACCESS_NUMBER: String = "CardAccessNumber"
        public const val EXPIRY_DATE: String = "ExpiryDate"
        public const val GENDER: String = "Gender"
        public const val GIVEN_NAMES: String = "GivenNames"
        public const val HEIGHT: String = "Height"
        public const val ID: String = "ID"
        public const val ISSUE_DATE: String = "IssueDate"
        public const val NATIONALITY: String = "Nationality"
        public const val PHOTO: String = "Photo"
        public const val PLACE_OF_ISSUE: String = "PlaceOfIssue"
        public const val SIGNATURE: String = "Signature"
        public const val SURNAME: String = "Surname"

    }
}
