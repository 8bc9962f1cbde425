/*
 * Holds the fields read from a scanned ID document as an immutable Parcelable result. The sealed
 * base declares the fields every variant carries, and each data class overrides them while adding
 * fields specific to its document type. All constructor parameters default to null, so a result
 * can be built with only the fields that were filled in. @Parcelize generates the Parcel code, and
 * the photo and signature travel as Uri references rather than image data.
 */
package io.gallero.sdk.ui.view.idcard.entity

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Fields recognized on a scanned ID document, common to all supported document types.
 */
sealed class IdCardScanningResult : Parcelable {

    /**
     * Callers holding the base type can read the common fields without knowing the variant, and
     * because the class is sealed, a `when` over it needs no else branch when it covers every
     * subclass.
     */
    abstract val identifierField: IdCardTextFieldResult?

    abstract val surnameField: IdCardTextFieldResult?

    abstract val givenNamesField: IdCardTextFieldResult?

    abstract val birthDateField: IdCardTextFieldResult?

    abstract val nationalityField: IdCardTextFieldResult?

    abstract val expiryDateField: IdCardTextFieldResult?

    abstract val mrzField: IdCardTextFieldResult?

    abstract val photo: Uri?

    abstract val signature: Uri?

    @Parcelize
    data class GermanyIdCard(
        override val identifierField: IdCardTextFieldResult? = null,
        override val surnameField: IdCardTextFieldResult? = null,
        override val givenNamesField: IdCardTextFieldResult? = null,
        override val birthDateField: IdCardTextFieldResult? = null,
        override val nationalityField: IdCardTextFieldResult? = null,
        override val expiryDateField: IdCardTextFieldResult? = null,
        override val mrzField: IdCardTextFieldResult? = null,
        override val photo: Uri? = null,
        override val signature: Uri? = null,
        val birthplaceField: IdCardTextFieldResult? = null,
        val pinField: IdCardTextFieldResult? = null,
        val eyeColorField: IdCardTextFieldResult? = null,
        val heightField: IdCardTextFieldResult? = null,
        val issueDateField: IdCardTextFieldResult? = null,
        val issuingAuthorityField: IdCardTextFieldResult? = null,
        val addressField: IdCardTextFieldResult? = null,
        val pseudonymField: IdCardTextFieldResult? = null
    ) : IdCardScanningResult()

    /**
     * Shares the common fields with GermanyIdCard but swaps its extras: it adds maiden name,
     * passport type, country code and gender, and has no PIN, eye colour, height, address or
     * pseudonym. Code reading those must first check which variant it holds.
     */
    @Parcelize
    data class GermanyPassportCard(
        override val identifierField: IdCardTextFieldResult? = null,
        override val surnameField: IdCardTextFieldResult? = null,
        override val givenNamesField: IdCardTextFieldResult? = null,
        override val birthDateField: IdCardTextFieldResult? = null,
        override val nationalityField: IdCardTextFieldResult? = null,
        override val expiryDateField: IdCardTextFieldResult? = null,
        override val mrzField: IdCardTextFieldResult? = null,
        override val photo: Uri? = null,
        override val signature: Uri? = null,
        val maidenNameField: IdCardTextFieldResult? = null,
        val birthplaceField: IdCardTextFieldResult? = null,
        val issueDateField: IdCardTextFieldResult? = null,
        val issuingAuthorityField: IdCardTextFieldResult? = null,
        val passportType: IdCardTextFieldResult? = null,
        val countryCode: IdCardTextFieldResult? = null,
        val gender: IdCardTextFieldResult? = null
    ) : IdCardScanningResult()
}
