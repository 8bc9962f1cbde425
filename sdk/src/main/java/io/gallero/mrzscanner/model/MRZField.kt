package io.gallero.mrzscanner.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Results of a field-type in the MRZ.
 */
@Parcelize
data class MRZField(
    @JvmField val value: String,
    @JvmField val averageRecognitionConfidence:
        Double, // The average confidence of the recognition of the field.
    @JvmField val name: MRZFieldName) : Parcelable {

    /**
     * Initializes an empty [MRZField]
     * @param name the [MRZFieldName] of the field
     */
    constructor(name: MRZFieldName) : this("", 0.0, name)

    /**
     * Creates a field from the integer code of its name.
     */
    constructor(name: Int, value: String, confidenceValue: Double)
        : this(value, confidenceValue, fieldNameFromInt(name))

    companion object {
        /**
         * Internal method to parse the [MRZFieldName].
         */
        @JvmStatic
        private fun fieldNameFromInt(value: Int): MRZFieldName = when (value) {
            // Codes 1 to 14 map one-to-one. Zero, negatives and anything above 14 become Unknown
            // rather than failing. The code itself is not stored, so two fields built from
            // different unknown codes are equal when their value and confidence match.
            1 -> MRZFieldName.DocumentCode
            2 -> MRZFieldName.IssuingStateOrOrganization
            3 -> MRZFieldName.DepartmentOfIssuance
            4 -> MRZFieldName.FirstName
            5 -> MRZFieldName.LastName
            6 -> MRZFieldName.Nationality
            7 -> MRZFieldName.DateOfBirth
            8 -> MRZFieldName.Gender
            9 -> MRZFieldName.DateOfExpiry
            10 -> MRZFieldName.PersonalNumber
            11 -> MRZFieldName.TravelDocType
            12 -> MRZFieldName.Optional1
            13 -> MRZFieldName.Optional2
            14 -> MRZFieldName.DiscreetIssuingStateOrOrganization
            else -> MRZFieldName.Unknown
        }
    }
}
