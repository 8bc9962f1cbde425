/*
 * Lists the field kinds that documents share; each kind is written to JSON as its constant name
 * and read back by that same name.
 */
package io.gallero.sdk.genericdocument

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
    PERSONAL_ID;

    fun toJson() = name

    companion object {
        /**
         * valueOf matches names case-sensitively and throws IllegalArgumentException for any
         * unknown name.
         */
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
