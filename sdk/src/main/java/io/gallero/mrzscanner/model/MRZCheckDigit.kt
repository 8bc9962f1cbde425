package io.gallero.mrzscanner.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes the primary-constructor properties, so type is carried as the enum itself. The
 * Int constructor is not used there.
 */
@Parcelize
data class MRZCheckDigit(
    /**
     * The actual parsed value of the check digit.
     */
    @JvmField var checkDigitCharacter: Byte,

    /**
     * Is true if the check digit was successfully validated.
     */
    @JvmField var successfullyValidated: Boolean,

    /**
     * The type of the check digit.
     */
    @JvmField var type: MRZCheckDigitType,

    /**
     * The string that was checked against the check digit.
     */
    @JvmField var validatedString: String) : Parcelable {

    /**
     * Creates an object from the integer value of the check digit type.
     */
    constructor(
        checkDigitCharacter: Byte,
        successfullyValidated: Boolean,
        type: Int,
        validatedString: String
    ) : this(
        checkDigitCharacter,
        successfullyValidated,
        checkDigitTypeFromInt(type),
        validatedString
    )

    /**
     * Internal method to parse the [MRZCheckDigitType] to an Int.
     */
    fun intValueFromMRZCheckDigitType(): Int = when (type) {
        // These codes must stay in step with checkDigitTypeFromInt, so that types 0 to 5
        // round-trip to themselves.
        MRZCheckDigitType.MRZCheckDigitTypeUndefined -> 0
        MRZCheckDigitType.MRZCheckDigitTypeDocumentNumber -> 1
        MRZCheckDigitType.MRZCheckDigitTypeDateOfBirth -> 2
        MRZCheckDigitType.MRZCheckDigitTypeExpirationDate -> 3
        MRZCheckDigitType.MRZCheckDigitTypePersonalNumber -> 4
        MRZCheckDigitType.MRZCheckDigitTypeGeneral -> 5
    }

    companion object {
        /**
         * Internal method to parse the Int to a [MRZCheckDigitType].
         */
        @JvmStatic
        private fun checkDigitTypeFromInt(value: Int): MRZCheckDigitType = when (value) {
            // Any code outside 1 to 5, including negatives, becomes Undefined and then maps back
            // to 0. For example, 7 becomes Undefined, which becomes 0, so the original code is
            // lost.
            1 -> MRZCheckDigitType.MRZCheckDigitTypeDocumentNumber
            2 -> MRZCheckDigitType.MRZCheckDigitTypeDateOfBirth
            3 -> MRZCheckDigitType.MRZCheckDigitTypeExpirationDate
            4 -> MRZCheckDigitType.MRZCheckDigitTypePersonalNumber
            5 -> MRZCheckDigitType.MRZCheckDigitTypeGeneral
            else -> MRZCheckDigitType.MRZCheckDigitTypeUndefined
        }
    }
}
