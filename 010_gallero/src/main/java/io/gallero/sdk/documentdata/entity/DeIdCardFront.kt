/*
 * Wraps a DeIdCardFront GenericDocument and resolves its fields into properties once, during
 * construction, by looking each one up by type name. Two local helpers split the work: one builds
 * TextFieldWrapper values through TextFieldWrapperFactory, and the other builds FieldWrapper
 * values through FieldWrapperFactory for Photo and Signature. Both pass the same lookup result as
 * both arguments. MaidenName is the only property that may be null, and unlike the back side this
 * class reads no child documents.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.genericdocument.entity.FieldWrapper
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.genericdocument.entity.fieldByTypeName
import io.gallero.sdk.genericdocument.entity.GenericDocument
import io.gallero.sdk.sdkcoredocumentdata.FieldWrapperFactory
import io.gallero.sdk.sdkcoredocumentdata.TextFieldWrapperFactory

class DeIdCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {

    // Fields
    val birthDate: TextFieldWrapper
    val birthplace: TextFieldWrapper
    val cardAccessNumber: TextFieldWrapper
    val expiryDate: TextFieldWrapper
    val givenNames: TextFieldWrapper
    val id: TextFieldWrapper
    val maidenName: TextFieldWrapper?
    val nationality: TextFieldWrapper
    /**
     * Photo and signature are held as FieldWrapper rather than TextFieldWrapper, and both are
     * built by createSelfRefIdField in init.
     */
    val photo: FieldWrapper
    val series: TextFieldWrapper
    val signature: FieldWrapper
    val surname: TextFieldWrapper

    init {
        fun createSelfRefTextField(fieldName: String): TextFieldWrapper =
                document.fieldByTypeName(fieldName).let { TextFieldWrapperFactory.create(it, it) }

        // Same shape as createSelfRefTextField but returns a FieldWrapper built by
        // FieldWrapperFactory. It is used only for Photo and Signature.
        fun createSelfRefIdField(fieldName: String): FieldWrapper =
                document.fieldByTypeName(fieldName).let { FieldWrapperFactory.create(it, it) }

        birthDate = createSelfRefTextField("BirthDate")
        birthplace = createSelfRefTextField("Birthplace")
        cardAccessNumber = createSelfRefTextField("CardAccessNumber")
        expiryDate = createSelfRefTextField("ExpiryDate")
        givenNames = createSelfRefTextField("GivenNames")
        // The lookup key is "ID" in capitals, matching FieldNames.ID, while the property is named
        // id.
        id = createSelfRefTextField("ID")
        // Safe call: when MaidenName is absent the property is null. Every other field here goes
        // through a helper that has no such check.
        maidenName = document.fieldByTypeName("MaidenName")?.let(::TextFieldWrapper)
        nationality = createSelfRefTextField("Nationality")
        photo = createSelfRefIdField("Photo")
        series = createSelfRefTextField("Series")
        signature = createSelfRefIdField("Signature")
        surname = createSelfRefTextField("Surname")
    }

    /**
     * These values equal the literals passed in init, so renaming a key means changing both
     * places.
     */
    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val BIRTHPLACE = "Birthplace"
        const val CARD_ACCESS_NUMBER = "CardAccessNumber"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val MAIDEN_NAME = "MaidenName"
        const val NATIONALITY = "Nationality"
        const val PHOTO = "Photo"
        const val SERIES = "Series"
        const val SIGNATURE = "Signature"
        const val SURNAME = "Surname"
    }

    /**
     * Each value is "DeIdCardFront." followed by the matching FieldNames value, so BIRTH_DATE
     * becomes "DeIdCardFront.BirthDate".
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "DeIdCardFront.BirthDate"
        const val BIRTHPLACE = "DeIdCardFront.Birthplace"
        const val CARD_ACCESS_NUMBER = "DeIdCardFront.CardAccessNumber"
        const val EXPIRY_DATE = "DeIdCardFront.ExpiryDate"
        const val GIVEN_NAMES = "DeIdCardFront.GivenNames"
        const val ID = "DeIdCardFront.ID"
        const val MAIDEN_NAME = "DeIdCardFront.MaidenName"
        const val NATIONALITY = "DeIdCardFront.Nationality"
        const val PHOTO = "DeIdCardFront.Photo"
        const val SERIES = "DeIdCardFront.Series"
        const val SIGNATURE = "DeIdCardFront.Signature"
        const val SURNAME = "DeIdCardFront.Surname"
    }

    companion object {
        const val DOCUMENT_TYPE = "DeIdCardFront"
        const val DOCUMENT_NORMALIZED_TYPE = "DeIdCardFront"
    }

    /**
     * Returns DOCUMENT_TYPE, which here equals DOCUMENT_NORMALIZED_TYPE.
     */
    override val requiredDocumentType: String get() {
        return DOCUMENT_TYPE
    }
}
