/*
 * Holds the eight recognizer settings as nullable, mutable fields in the order of
 * HealthInsuranceCardRecognizerParametersParameter.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * As a data class, equals and copy cover all eight fields, and Parcelize must be able to write
 * each JsonHealthInsuranceCardCountryType element.
 */
@Parcelize
data class JsonHealthInsuranceCardRecognizerParameters(
    var acceptedCountries: List<JsonHealthInsuranceCardCountryType>?,
    var minBirthYear: Int?,
    var maxBirthYear: Int?,
    var minExpirationYear: Int?,
    var maxExpirationYear: Int?,
    var maxCountryDetectionAttempts: Int?,
    var maxAccumulatedFrameCount: Int?,
    var minEqualFrameCount: Int?
) : Parcelable
