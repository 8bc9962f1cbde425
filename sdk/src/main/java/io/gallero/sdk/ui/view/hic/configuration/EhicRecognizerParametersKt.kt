/*
 * Converts health insurance card settings read from JSON into the recognizer's own configuration
 * types. The country mapping gives the recognizer country of the same name for each JSON country,
 * and the parameter conversion uses it for the accepted-country list. Any JSON field left null
 * takes its value from a default recognizer configuration.
 */
package io.gallero.sdk.ui.view.hic.configuration

import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration as EhicRecognizerParameters
import io.gallero.sdk.documentdata.EuropeanHealthInsuranceCardIssuingCountry as EhicCountryType
import io.gallero.sdk.ui.view.hic.configuration.json.JsonHealthInsuranceCardCountryType
import io.gallero.sdk.ui.view.hic.configuration.json.JsonHealthInsuranceCardRecognizerParameters

/**
 * This is a when expression over an enum with no else branch, so it must cover every JSON country;
 * a constant added to the JSON enum without a branch here stops the code from compiling.
 */
fun io.gallero.sdk.ui.view.hic.configuration.json.JsonHealthInsuranceCardCountryType.toSdk(): EhicCountryType = when (this) {
    JsonHealthInsuranceCardCountryType.AUSTRIA -> EhicCountryType.AUSTRIA
    JsonHealthInsuranceCardCountryType.BELGIUM -> EhicCountryType.BELGIUM
    JsonHealthInsuranceCardCountryType.BULGARIA -> EhicCountryType.BULGARIA
    JsonHealthInsuranceCardCountryType.CROATIA -> EhicCountryType.CROATIA
    JsonHealthInsuranceCardCountryType.CYPRUS -> EhicCountryType.CYPRUS
    JsonHealthInsuranceCardCountryType.CZECH_REPUBLIC -> EhicCountryType.CZECH_REPUBLIC
    JsonHealthInsuranceCardCountryType.DENMARK -> EhicCountryType.DENMARK
    JsonHealthInsuranceCardCountryType.ESTONIA -> EhicCountryType.ESTONIA
    JsonHealthInsuranceCardCountryType.FINLAND -> EhicCountryType.FINLAND
    JsonHealthInsuranceCardCountryType.FRANCE -> EhicCountryType.FRANCE
    JsonHealthInsuranceCardCountryType.GERMANY -> EhicCountryType.GERMANY
    JsonHealthInsuranceCardCountryType.GREECE -> EhicCountryType.GREECE
    JsonHealthInsuranceCardCountryType.HUNGARY -> EhicCountryType.HUNGARY
    JsonHealthInsuranceCardCountryType.IRELAND -> EhicCountryType.IRELAND
    JsonHealthInsuranceCardCountryType.ITALY -> EhicCountryType.ITALY
    JsonHealthInsuranceCardCountryType.LATVIA -> EhicCountryType.LATVIA
    JsonHealthInsuranceCardCountryType.LITHUANIA -> EhicCountryType.LITHUANIA
    JsonHealthInsuranceCardCountryType.LUXEMBOURG -> EhicCountryType.LUXEMBOURG
    JsonHealthInsuranceCardCountryType.MALTA -> EhicCountryType.MALTA
    JsonHealthInsuranceCardCountryType.NETHERLANDS -> EhicCountryType.NETHERLANDS
    JsonHealthInsuranceCardCountryType.POLAND -> EhicCountryType.POLAND
    JsonHealthInsuranceCardCountryType.PORTUGAL -> EhicCountryType.PORTUGAL
    JsonHealthInsuranceCardCountryType.ROMANIA -> EhicCountryType.ROMANIA
    JsonHealthInsuranceCardCountryType.SLOVAKIA -> EhicCountryType.SLOVAKIA
    JsonHealthInsuranceCardCountryType.SLOVENIA -> EhicCountryType.SLOVENIA
    JsonHealthInsuranceCardCountryType.SPAIN -> EhicCountryType.SPAIN
    JsonHealthInsuranceCardCountryType.SWEDEN -> EhicCountryType.SWEDEN
    JsonHealthInsuranceCardCountryType.SWITZERLAND -> EhicCountryType.SWITZERLAND
}

/**
 * This produces a new recognizer configuration each time it is called. Every field is the JSON
 * value when it is present, otherwise the matching field of a default instance.
 */
fun io.gallero.sdk.ui.view.hic.configuration.json.JsonHealthInsuranceCardRecognizerParameters.toSdk() : EhicRecognizerParameters {
    // This instance is built only to read the default values for fields the JSON omits. For
    // example, a null minBirthYear takes params.minBirthYear.
    val params = EhicRecognizerParameters()
    // Only null falls back to the defaults. An empty acceptedCountries list maps to an empty
    // allowedCountries list, not to the default list.
    return EhicRecognizerParameters(
        allowedCountries = this.acceptedCountries?.map { it.toSdk() }?.toList() ?: params.allowedCountries,
        minBirthYear = this.minBirthYear ?: params.minBirthYear,
        maxBirthYear = this.maxBirthYear ?: params.maxBirthYear,
        minExpirationYear = this.minExpirationYear ?: params.minExpirationYear,
        maxExpirationYear = this.maxExpirationYear ?: params.maxExpirationYear,
        maxCountryDetectionAttempts = this.maxCountryDetectionAttempts ?: params.maxCountryDetectionAttempts,
        maxAccumulatedFrameCount = this.maxAccumulatedFrameCount ?: params.maxAccumulatedFrameCount,
        minEqualFrameCount = this.minEqualFrameCount ?: params.minEqualFrameCount,
    )
}
