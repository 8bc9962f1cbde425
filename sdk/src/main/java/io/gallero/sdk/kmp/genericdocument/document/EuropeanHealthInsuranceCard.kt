/*
 * Wraps a GenericDocument of type EuropeanHealthInsuranceCard and exposes its fields as typed
 * properties, each resolved once in the constructor. Every FieldNames key goes through
 * fieldByTypeName, and text fields are wrapped in TextFieldWrapper. Barcode and signature are the
 * only optional fields: they are wrapped in FieldWrapper and left null when absent. Every other
 * field and the Metadata child must exist, or construction throws.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.FieldWrapper
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

public class EuropeanHealthInsuranceCard(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * Optional, and wrapped as a plain FieldWrapper, unlike the barcode in
     * EuropeanDriverLicenseFront, which uses TextFieldWrapper.
     */
    public val barcode: FieldWrapper?
    public val birthDate: TextFieldWrapper
    public val cardNumber: TextFieldWrapper
    public val countryCode: TextFieldWrapper
    public val expiryDate: TextFieldWrapper
    public val givenNames: TextFieldWrapper
    public val issuerName: TextFieldWrapper
    public val issuerNumber: TextFieldWrapper
    public val personalNumber: TextFieldWrapper
    public val signature: FieldWrapper?
    public val surname: TextFieldWrapper
    public val metadata: Metadata

    /**
     * Nine required lookups use !!, so the first one missing in this order throws
     * NullPointerException and the later fields are never read. Barcode and signature use ?.let
     * and become null instead.
     */
    init {
        barcode = document.fieldByTypeName(FieldNames.BARCODE)?.let { FieldWrapper(it) }
        birthDate = TextFieldWrapper(document.fieldByTypeName(FieldNames.BIRTH_DATE)!!)
        cardNumber = TextFieldWrapper(document.fieldByTypeName(FieldNames.CARD_NUMBER)!!)
        countryCode = TextFieldWrapper(document.fieldByTypeName(FieldNames.COUNTRY_CODE)!!)
        expiryDate = TextFieldWrapper(document.fieldByTypeName(FieldNames.EXPIRY_DATE)!!)
        givenNames = TextFieldWrapper(document.fieldByTypeName(FieldNames.GIVEN_NAMES)!!)
        issuerName = TextFieldWrapper(document.fieldByTypeName(FieldNames.ISSUER_NAME)!!)
        issuerNumber = TextFieldWrapper(document.fieldByTypeName(FieldNames.ISSUER_NUMBER)!!)
        personalNumber = TextFieldWrapper(document.fieldByTypeName(FieldNames.PERSONAL_NUMBER)!!)
        signature = document.fieldByTypeName(FieldNames.SIGNATURE)?.let { FieldWrapper(it) }
        surname = TextFieldWrapper(document.fieldByTypeName(FieldNames.SURNAME)!!)
        // Reads the child document typed "Metadata" rather than a field, so a card without it
        // fails here even when all fields are present.
        metadata = Metadata(document.childByDocumentType("Metadata")!!)
    }

    /**
     * Returns "EuropeanHealthInsuranceCard", overriding the base wrapper's property.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    public companion object {
        public const val DOCUMENT_TYPE: String = "EuropeanHealthInsuranceCard"

        /**
         * Equal to DOCUMENT_TYPE here, and the prefix of every NormalizedFieldNames entry.
         */
        public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanHealthInsuranceCard"
    }

    /**
     * Keys given to fieldByTypeName in init. A value must match the field's type name in the
     * document for its property to bind.
     */
    public object FieldNames {
        public const val BARCODE: String = "Barcode"

        public const val BIRTH_DATE: String = "BirthDate"

        public const val CARD_NUMBER: String = "CardNumber"

        public const val COUNTRY_CODE: String = "CountryCode"

        public const val EXPIRY_DATE: String = "ExpiryDate"

        public const val GIVEN_NAMES: String = "GivenNames"

        public const val ISSUER_NAME: String = "IssuerName"

        public const val ISSUER_NUMBER: String = "IssuerNumber"

        public const val PERSONAL_NUMBER: String = "PersonalNumber"

        public const val SIGNATURE: String = "Signature"

        public const val SURNAME: String = "Surname"
    }

    /**
     * Not used by the lookups above. Each entry is "EuropeanHealthInsuranceCard." followed by the
     * FieldNames value, so CARD_NUMBER is "EuropeanHealthInsuranceCard.CardNumber".
     */
    public object NormalizedFieldNames {
        public const val BARCODE: String = "EuropeanHealthInsuranceCard.Barcode"

        public const val BIRTH_DATE: String = "EuropeanHealthInsuranceCard.BirthDate"

        public const val CARD_NUMBER: String = "EuropeanHealthInsuranceCard.CardNumber"

        public const val COUNTRY_CODE: String = "EuropeanHealthInsuranceCard.CountryCode"

        public const val EXPIRY_DATE: String = "EuropeanHealthInsuranceCard.ExpiryDate"

        public const val GIVEN_NAMES: String = "EuropeanHealthInsuranceCard.GivenNames"

        public const val ISSUER_NAME: String = "EuropeanHealthInsuranceCard.IssuerName"

        public const val ISSUER_NUMBER: String = "EuropeanHealthInsuranceCard.IssuerNumber"

        public const val PERSONAL_NUMBER: String = "EuropeanHealthInsuranceCard.PersonalNumber"

        public const val SIGNATURE: String = "EuropeanHealthInsuranceCard.Signature"

        public const val SURNAME: String = "EuropeanHealthInsuranceCard.Surname"
    }
}
