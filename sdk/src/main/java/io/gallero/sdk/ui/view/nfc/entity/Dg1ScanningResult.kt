package io.gallero.sdk.ui.view.nfc.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Document Details as defined in ICAO 9303 - DG1
 */
@Parcelize
data class Dg1ScanningResult(
    /**Document Type */
    val documentType: String?,

    /**Issuing State or organisation */
    val issuingStateOrOrganization: String?,

    /**Document Number */
    val documentNumber: String?,

    /**Check Digit of the Document Number */
    val checkDigitDocNumber: Int?,

    /**Optional Data 1 */
    val optionalData: String?,

    /**Optional Data 2 */
    val optionalData2: String?,

    /**Date of Birth, 6 digits */
    val dateOfBirth6Digit: String?,

    /**Check Digit of the Date of Birth*/
    val checkDigitDateOfBirth: String?,

    /**Sex */
    val sex: String?,

    /**Date of Expiry */
    val dateOfExpiry: String?,

    /**Check Digit of the Expiry Date */
    val checkDigitExpiryDate: String?,

    /**Nationality */
    val nationality: String?,

    /**Composite Check Digit */
    val checkDigitComposite: Int?,

    /**Name of document holder */
    val nameOfDocumentHolder: String?,

    /**Check Digit of Optional Data 1 */
    val checkDigitOptionalData: Int?

) : Parcelable
