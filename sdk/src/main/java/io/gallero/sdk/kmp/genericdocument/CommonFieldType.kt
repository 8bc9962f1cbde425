/*
 * Names the common kinds of document field and turns each to and from JSON by its exact constant
 * name.
 */
package io.gallero.sdk.kmp.genericdocument

import kotlinx.serialization.json.JsonPrimitive

enum class CommonFieldType {
    ID,
    SURNAME,
    MAIDEN_NAME,
    GIVEN_NAMES,
    BIRTH_DATE,
    NATIONALITY,
    BIRTHPLACE,
    EXPIRY_DATE,
    EYE_COLOR,
    HEIGHT,
    ISSUE_DATE,
    ISSUING_AUTHORITY,
    ADDRESS,
    PSEUDONYM,
    MRZ,
    ISSUING_COUNTRY,
    GENDER,
    SIGNATURE,
    PHOTO,
    VALID_FROM_DATE,
    ROUTING_NUMBER,
    ACCOUNT_NUMBER,
    PLACE_OF_ISSUE,
    TITLE_TYPE,
    REMARKS,
    NAME,
    CARD_ACCESS_NUMBER,
    PERSONAL_ID, ;

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

    companion object {
        // Matches by case-sensitive constant name, so "SURNAME" from toJson round-trips, while
        // "surname" or an unknown name makes valueOf throw IllegalArgumentException.
        fun fromJson(json: String): CommonFieldType = valueOf(json)
    }
}
