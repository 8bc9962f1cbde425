package io.gallero.sdk.ui.view.hic.configuration

import io.gallero.ehicscanner.EhicRecognizerParameters
import io.gallero.ehicscanner.model.EhicCountryType
import io.gallero.sdk.ui.view.hic.configuration.json.JsonHealthInsuranceCardCountryType
import io.gallero.sdk.ui.view.hic.configuration.json.JsonHealthInsuranceCardRecognizerParameters

/**
 * The `when` has no else branch, so each JSON country maps to exactly one SDK country, and a new
 * JSON constant without a branch here will not compile.
 */
fun io.gallero.sdk.ui.view.hic.configuration.json.JsonHealthInsuranceCardCountryType.toSdk(): EhicCountryType = when (this) {
    JsonHealthInsuranceCardCountryType.AUSTRIA -> EhicCountryType.Austria
    JsonHealthInsuranceCardCountryType.BELGIUM -> EhicCountryType.Belgium
    JsonHealthInsuranceCardCountryType.BULGARIA -> EhicCountryType.Bulgaria
    JsonHealthInsuranceCardCountryType.CROATIA -> EhicCountryType.Croatia
    JsonHealthInsuranceCardCountryType.CYPRUS -> EhicCountryType.Cyprus
    JsonHealthInsuranceCardCountryType.CZECH_REPUBLIC -> EhicCountryType.CzechRepublic
    JsonHealthInsuranceCardCountryType.DENMARK -> EhicCountryType.Denmark
    JsonHealthInsuranceCardCountryType.ESTONIA -> EhicCountryType.Estonia
    JsonHealthInsuranceCardCountryType.FINLAND -> EhicCountryType.Finland
    JsonHealthInsuranceCardCountryType.FRANCE -> EhicCountryType.France
    JsonHealthInsuranceCardCountryType.GERMANY -> EhicCountryType.Germany
    JsonHealthInsuranceCardCountryType.GREECE -> EhicCountryType.Greece
    JsonHealthInsuranceCardCountryType.HUNGARY -> EhicCountryType.Hungary
    JsonHealthInsuranceCardCountryType.IRELAND -> EhicCountryType.Ireland
    JsonHealthInsuranceCardCountryType.ITALY -> EhicCountryType.Italy
    JsonHealthInsuranceCardCountryType.LATVIA -> EhicCountryType.Latvia
    JsonHealthInsuranceCardCountryType.LITHUANIA -> EhicCountryType.Lithuania
    JsonHealthInsuranceCardCountryType.LUXEMBOURG -> EhicCountryType.Luxembourg
    JsonHealthInsuranceCardCountryType.MALTA -> EhicCountryType.Malta
    JsonHealthInsuranceCardCountryType.NETHERLANDS -> EhicCountryType.Netherlands
    JsonHealthInsuranceCardCountryType.POLAND -> EhicCountryType.Poland
    JsonHealthInsuranceCardCountryType.PORTUGAL -> EhicCountryType.Portugal
    JsonHealthInsuranceCardCountryType.ROMANIA -> EhicCountryType.Romania
    JsonHealthInsuranceCardCountryType.SLOVAKIA -> EhicCountryType.Slovakia
    JsonHealthInsuranceCardCountryType.SLOVENIA -> EhicCountryType.Slovenia
    JsonHealthInsuranceCardCountryType.SPAIN -> EhicCountryType.Spain
    JsonHealthInsuranceCardCountryType.SWEDEN -> EhicCountryType.Sweden
    JsonHealthInsuranceCardCountryType.SWITZERLAND -> EhicCountryType.Switzerland
}

fun io.gallero.sdk.ui.view.hic.configuration.json.JsonHealthInsuranceCardRecognizerParameters.toSdk() : EhicRecognizerParameters {
    // This default instance only supplies fallbacks: any field left null in the JSON keeps the SDK
    // default instead of becoming null.
    val params = EhicRecognizerParameters()
    return EhicRecognizerParameters(
        acceptedCountries = this.acceptedCountries?.map { it.toSdk() }?.toList() ?: params.acceptedCountries,
        minBirthYear = this.minBirthYear ?: params.minBirthYear,
        maxBirthYear = this.maxBirthYear ?: params.maxBirthYear,
        minExpirationYear = this.minExpirationYear ?: params.minExpirationYear,
        maxExpirationYear = this.maxExpirationYear ?: params.maxExpirationYear,
        maxCountryDetectionAttempts = this.maxCountryDetectionAttempts ?: params.maxCountryDetectionAttempts,
        maxAccumulatedFrameCount = this.maxAccumulatedFrameCount ?: params.maxAccumulatedFrameCount,
        minEqualFrameCount = this.minEqualFrameCount ?: params.minEqualFrameCount,
    )
}
