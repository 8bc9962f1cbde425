/*
 * Enumerates eight recognizer setting keys, matching the fields of
 * JsonHealthInsuranceCardRecognizerParameters in the same order.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

enum class HealthInsuranceCardRecognizerParametersParameter {
    AcceptedCountries,
    MinBirthYear,
    MaxBirthYear,
    MinExpirationYear,
    MaxExpirationYear,
    MaxCountryDetectionAttempts,
    MaxAccumulatedFrameCount,
    MinEqualFrameCount,
}
