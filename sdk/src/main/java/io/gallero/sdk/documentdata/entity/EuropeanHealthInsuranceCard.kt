/*
 * Wraps a GenericDocument recognised as a European Health Insurance Card and exposes its eleven
 * fields as typed properties, each looked up once by plain name from FieldNames while the object
 * is constructed. The nine required text fields go through TextFieldWrapperFactory.create. The two
 * optional fields, Barcode and Signature, become FieldWrapper instances, or null when the lookup
 * yields nothing. After the field initializers, the init block sets metadata from the child
 * document of type "Metadata", and requiredDocumentType reports DOCUMENT_TYPE.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * This entity represents fields which can be contained in a European Health Insurance Card.
 */
class EuropeanHealthInsuranceCard(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * As in the driver licence front, both constants share one string. DOCUMENT_TYPE feeds
     * requiredDocumentType, and the normalized names below start with DOCUMENT_NORMALIZED_TYPE and
     * a dot.
     */
    companion object {
        const val DOCUMENT_TYPE = "EuropeanHealthInsuranceCard"
        const val DOCUMENT_NORMALIZED_TYPE = "EuropeanHealthInsuranceCard"
    }

    /**
     * These values are passed to fieldByTypeName, and each must equal the field type name in the
     * wrapped document. Otherwise an optional property ends up null, and a required one is built
     * from whatever the failed lookup returned.
     */
    object FieldNames {
        /**
         * On the driver licence front Barcode is an optional text field, but here it is wrapped as
         * a plain FieldWrapper. Its property is therefore typed FieldWrapper? rather than
         * TextFieldWrapper?.
         */
        const val BARCODE = "Barcode" // io.gallero.sdk.genericdocument.FieldWrapper (Optional)
        const val BIRTH_DATE = "BirthDate" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val CARD_NUMBER = "CardNumber" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val COUNTRY_CODE = "CountryCode" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val EXPIRY_DATE = "ExpiryDate" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val GIVEN_NAMES = "GivenNames" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val ISSUER_NAME = "IssuerName" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val ISSUER_NUMBER = "IssuerNumber" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val PERSONAL_NUMBER = "PersonalNumber" // io.gallero.sdk.genericdocument.TextFieldWrapper
        /**
         * Signature is optional here, so the signature property is nullable, whereas on the driver
         * licence front it is a required field.
         */
        const val SIGNATURE = "Signature" // io.gallero.sdk.genericdocument.FieldWrapper (Optional)
        const val SURNAME = "Surname" // io.gallero.sdk.genericdocument.TextFieldWrapper
    }

    /**
     * Normalized field names, prefixed with the document type.
     */
    object NormalizedFieldNames {
        /**
         * For example, CARD_NUMBER is "EuropeanHealthInsuranceCard" + "." + "CardNumber". Keep
         * each entry aligned with its FieldNames counterpart when renaming.
         */
        const val BARCODE = "EuropeanHealthInsuranceCard.Barcode" // io.gallero.sdk.genericdocument.FieldWrapper (Optional)
        const val BIRTH_DATE = "EuropeanHealthInsuranceCard.BirthDate" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val CARD_NUMBER = "EuropeanHealthInsuranceCard.CardNumber" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val COUNTRY_CODE = "EuropeanHealthInsuranceCard.CountryCode" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val EXPIRY_DATE = "EuropeanHealthInsuranceCard.ExpiryDate" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val GIVEN_NAMES = "EuropeanHealthInsuranceCard.GivenNames" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val ISSUER_NAME = "EuropeanHealthInsuranceCard.IssuerName" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val ISSUER_NUMBER = "EuropeanHealthInsuranceCard.IssuerNumber" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val PERSONAL_NUMBER = "EuropeanHealthInsuranceCard.PersonalNumber" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val SIGNATURE = "EuropeanHealthInsuranceCard.Signature" // io.gallero.sdk.genericdocument.FieldWrapper (Optional)
        const val SURNAME = "EuropeanHealthInsuranceCard.Surname" // io.gallero.sdk.genericdocument.TextFieldWrapper
    }

    /**
     * Returns field containing general information.
     */
    val metadata: Metadata

    /**
     * Returns Barcode, optional
     */
    val barcode: FieldWrapper? =
        document.fieldByTypeName(FieldNames.BARCODE)?.let(::FieldWrapper)

    /**
     * Returns BirthDate
     */
    val birthDate: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.BIRTH_DATE).let { TextFieldWrapperFactory.create(it, it) }

    /**
     * Returns CardNumber
     */
    val cardNumber: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.CARD_NUMBER).let { TextFieldWrapperFactory.create(it, it) }

    /**
     * Returns CountryCode
     */
    val countryCode: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.COUNTRY_CODE).let { TextFieldWrapperFactory.create(it, it) }

    /**
     * Returns ExpiryDate
     */
    val expiryDate: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.EXPIRY_DATE).let { TextFieldWrapperFactory.create(it, it) }

    /**
     * Returns GivenNames
     */
    val givenNames: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.GIVEN_NAMES).let { TextFieldWrapperFactory.create(it, it) }

    /**
     * Returns IssuerName
     */
    val issuerName: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.ISSUER_NAME).let { TextFieldWrapperFactory.create(it, it) }

    /**
     * Returns IssuerNumber
     */
    val issuerNumber: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.ISSUER_NUMBER).let { TextFieldWrapperFactory.create(it, it) }

    /**
     * Returns PersonalNumber
     */
    val personalNumber: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.PERSONAL_NUMBER).let { TextFieldWrapperFactory.create(it, it) }

    /**
     * Returns Signature, optional
     */
    val signature: FieldWrapper? =
        document.fieldByTypeName(FieldNames.SIGNATURE)?.let(::FieldWrapper)

    /**
     * Returns Surname
     */
    val surname: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.SURNAME).let { TextFieldWrapperFactory.create(it, it) }

    /**
     * This block runs after every property initializer above, since Kotlin executes initializers
     * and init blocks in textual order. It is the only place where metadata, declared without an
     * initializer, gets assigned.
     */
    init {
        metadata = document.childByDocumentType("Metadata").let { MetadataFactory.create(it, it) }
    }


    /**
     * The value is read from the companion constant on every access, so it adds no per-instance
     * state.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE
}
