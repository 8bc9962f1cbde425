package io.gallero.sdk.documentdata.entity

import io.gallero.genericdocument.entity.FieldWrapper
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.genericdocument.entity.fieldByTypeName
import io.gallero.sdk.genericdocument.entity.GenericDocument
import io.gallero.sdk.sdkcoredocumentdata.TextFieldWrappers

/**
 * Wrapper that provides typed access to the GenericDocument data.
 */
@Suppress("MemberVisibilityCanBePrivate", "unused")
class EuropeanHealthInsuranceCard(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Barcode of the health insurance card.
     */
    val barcode: FieldWrapper? = fieldByTypeName(document, EuropeanHealthInsuranceCard.FieldNames.BARCODE)?.let { FieldWrapper(it) }

    /**
     * Birth date of the health insurance card owner.
     */
    val birthDate: TextFieldWrapper = fieldByTypeName(document, EuropeanHealthInsuranceCard.FieldNames.BIRTH_DATE).let { TextFieldWrappers.requireWrapper(it, it) }

    /**
     * Health insurance card number.
     */
    val cardNumber: TextFieldWrapper = fieldByTypeName(document, EuropeanHealthInsuranceCard.FieldNames.CARD_NUMBER).let { TextFieldWrappers.requireWrapper(it, it) }

    /**
     * Country code of the health insurance card.
     */
    val countryCode: TextFieldWrapper = fieldByTypeName(document, EuropeanHealthInsuranceCard.FieldNames.COUNTRY_CODE).let { TextFieldWrappers.requireWrapper(it, it) }

    /**
     * Health insurance card expiry date.
     */
    val expiryDate: TextFieldWrapper = fieldByTypeName(document, EuropeanHealthInsuranceCard.FieldNames.EXPIRY_DATE).let { TextFieldWrappers.requireWrapper(it, it) }

    /**
     * Health insurance card owner given names.
     */
    val givenNames: TextFieldWrapper = fieldByTypeName(document, EuropeanHealthInsuranceCard.FieldNames.GIVEN_NAMES).let { TextFieldWrappers.requireWrapper(it, it) }

    /**
     * Health insurance card issuer name.
     */
    val issuerName: TextFieldWrapper = fieldByTypeName(document, EuropeanHealthInsuranceCard.FieldNames.ISSUER_NAME).let { TextFieldWrappers.requireWrapper(it, it) }

    /**
     * Health insurance card issuer number.
     */
    val issuerNumber: TextFieldWrapper = fieldByTypeName(document, EuropeanHealthInsuranceCard.FieldNames.ISSUER_NUMBER).let { TextFieldWrappers.requireWrapper(it, it) }

    /**
     * Health insurance card owner personal number.
     */
    val personalNumber: TextFieldWrapper = fieldByTypeName(document, EuropeanHealthInsuranceCard.FieldNames.PERSONAL_NUMBER).let { TextFieldWrappers.requireWrapper(it, it) }

    /**
     * Signature of the health insurance card owner.
     */
    val signature: FieldWrapper? = fieldByTypeName(document, EuropeanHealthInsuranceCard.FieldNames.SIGNATURE)?.let { FieldWrapper(it) }

    /**
     * Health insurance card owner surname.
     */
    val surname: TextFieldWrapper = fieldByTypeName(document, EuropeanHealthInsuranceCard.FieldNames.SURNAME).let { TextFieldWrappers.requireWrapper(it, it) }

    /**
     * Returns a compile-time constant, so the result does not depend on the property initializers
     * above having run. Nine text fields are required and go through requireWrapper with the
     * lookup result, which may be null. Barcode and signature are optional: they are built with
     * ?.let and are null when the document lacks them. This differs from the driver's license
     * front in two ways. Signature is optional here, and barcode is a plain FieldWrapper rather
     * than a TextFieldWrapper. Code that handles both document types therefore cannot read these
     * two fields the same way.
     */
    override val requiredDocumentType: String get() =
            EuropeanHealthInsuranceCard.DOCUMENT_TYPE

    /**
     * Unique logical field names of the European health insurance card.
     */
    object FieldNames {
        /**
         * Barcode of the health insurance card.
         */
        const val BARCODE = "Barcode"

        /**
         * Birth date of the health insurance card owner.
         */
        const val BIRTH_DATE = "BirthDate"

        /**
         * Health insurance card number.
         */
        const val CARD_NUMBER = "CardNumber"

        /**
         * Country code of the health insurance card.
         */
        const val COUNTRY_CODE = "CountryCode"

        /**
         * Health insurance card expiry date.
         */
        const val EXPIRY_DATE = "ExpiryDate"

        /**
         * Health insurance card owner given names.
         */
        const val GIVEN_NAMES = "GivenNames"

        /**
         * Health insurance card issuer name.
         */
        const val ISSUER_NAME = "IssuerName"

        /**
         * Health insurance card issuer number.
         */
        const val ISSUER_NUMBER = "IssuerNumber"

        /**
         * Health insurance card owner personal number.
         */
        const val PERSONAL_NUMBER = "PersonalNumber"

        /**
         * Signature of the health insurance card owner.
         */
        const val SIGNATURE = "Signature"

        /**
         * Health insurance card owner surname.
         */
        const val SURNAME = "Surname"
    }

    /**
     * Unique normalized field names of the European health insurance card.
     */
    object NormalizedFieldNames {
        /**
         * Barcode of the health insurance card.
         */
        const val BARCODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BARCODE

        /**
         * Birth date of the health insurance card owner.
         */
        const val BIRTH_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BIRTH_DATE

        /**
         * Health insurance card number.
         */
        const val CARD_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CARD_NUMBER

        /**
         * Country code of the health insurance card.
         */
        const val COUNTRY_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.COUNTRY_CODE

        /**
         * Health insurance card expiry date.
         */
        const val EXPIRY_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.EXPIRY_DATE

        /**
         * Health insurance card owner given names.
         */
        const val GIVEN_NAMES = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.GIVEN_NAMES

        /**
         * Health insurance card issuer name.
         */
        const val ISSUER_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ISSUER_NAME

        /**
         * Health insurance card issuer number.
         */
        const val ISSUER_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ISSUER_NUMBER

        /**
         * Health insurance card owner personal number.
         */
        const val PERSONAL_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.PERSONAL_NUMBER

        /**
         * Signature of the health insurance card owner.
         */
        const val SIGNATURE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SIGNATURE

        /**
         * Health insurance card owner surname.
         */
        const val SURNAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SURNAME
    }

    /**
     * The two constants share a value but do not depend on each other. DOCUMENT_TYPE feeds
     * requiredDocumentType. DOCUMENT_NORMALIZED_TYPE prefixes every NormalizedFieldNames entry;
     * for example, NormalizedFieldNames.CARD_NUMBER is "EuropeanHealthInsuranceCard.CardNumber".
     * Both are const val, so their strings are inlined at compile time into any code that uses
     * them. A change reaches those callers only after they are recompiled.
     */
    companion object {
        /**
         * Type of the European health insurance card document.
         */
        const val DOCUMENT_TYPE = "EuropeanHealthInsuranceCard"

        /**
         * Normalized type of the European health insurance card document.
         */
        const val DOCUMENT_NORMALIZED_TYPE = "EuropeanHealthInsuranceCard"
    }
}
