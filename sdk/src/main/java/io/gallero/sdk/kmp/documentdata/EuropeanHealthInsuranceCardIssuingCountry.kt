/*
 * Lists the issuing countries accepted for European health insurance cards, each serialized as its
 * constant name.
 */
package io.gallero.sdk.kmp.documentdata

import kotlinx.serialization.json.JsonPrimitive

/** Issuing countries for European health insurance cards. */
enum class EuropeanHealthInsuranceCardIssuingCountry {
    AUSTRIA,
    BELGIUM,
    BULGARIA,
    CROATIA,
    CYPRUS,
    CZECH_REPUBLIC,
    DENMARK,
    ESTONIA,
    FINLAND,
    FRANCE,
    GERMANY,
    GREECE,
    HUNGARY,
    IRELAND,
    ITALY,
    LATVIA,
    LITHUANIA,
    LUXEMBOURG,
    MALTA,
    NETHERLANDS,
    POLAND,
    PORTUGAL,
    ROMANIA,
    SLOVAKIA,
    SLOVENIA,
    SPAIN,
    SWEDEN,
    SWITZERLAND,
    ;

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

    companion object {
        // This throws IllegalArgumentException on any name that is not an exact, case-sensitive
        // match, unlike the configuration's lenient parsing.
        fun fromJson(json: String): EuropeanHealthInsuranceCardIssuingCountry = valueOf(json)
    }
}
