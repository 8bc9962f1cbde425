/*
 * Converts each vCard field kind between its enum constant and the exact uppercase string used in
 * JSON. The two conversions are inverses: every constant's string equals its own name, so
 * fromJson(toJson(x)) returns x for every constant, and toJson(fromJson(s)) returns s for every
 * string fromJson accepts.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

// 'VCardDocumentFormatField' field type.
enum class VCardDocumentFormatFieldType {
    /**
     * Adding a constant needs a matching branch in toJson, which the compiler enforces because
     * that when has no else, and in fromJson, which it does not enforce: without a branch there,
     * the new name would throw.
     */
    ANNIVERSARY, BEGIN_TAG, END_TAG, BIRTHDAY, BUSY_TIME_URL, CALENDAR_URI, CALENDAR_URI_FOR_REQUESTS, CATEGORIES, CLIENT_PID_MAP, CUSTOM,
    DELIVERY_ADDRESS, EMAIL, FIRST_NAME, GENDER, GEO_LOCATION, IMPP, KIND, LANGUAGES, LOGO, MEMBER, NAME, NICKNAME, NOTE, ORGANISATION,
    PHOTO, PRODUCT_ID, PUBLIC_KEY, RELATED, REVISION, ROLE, SOUND, SOURCE, TELEPHONE_NUMBER, TIME_ZONE, TITLE, UID, URL, VERSION,
    /**
     * UNKNOWN is an ordinary constant, returned only for the literal string "UNKNOWN"; other
     * unmatched strings throw rather than fall back to it.
     */
    XML, UNKNOWN;

    companion object {
        /**
         * Matching is exact and case-sensitive: "EMAIL" gives EMAIL, while "email" or " EMAIL"
         * throw IllegalArgumentException with the rejected value in the message.
         */
        fun fromJson(value: String): VCardDocumentFormatFieldType = when (value) {
            "ANNIVERSARY" -> ANNIVERSARY
            "BEGIN_TAG" -> BEGIN_TAG
            "END_TAG" -> END_TAG
            "BIRTHDAY" -> BIRTHDAY
            "BUSY_TIME_URL" -> BUSY_TIME_URL
            "CALENDAR_URI" -> CALENDAR_URI
            "CALENDAR_URI_FOR_REQUESTS" -> CALENDAR_URI_FOR_REQUESTS
            "CATEGORIES" -> CATEGORIES
            "CLIENT_PID_MAP" -> CLIENT_PID_MAP
            "CUSTOM" -> CUSTOM
            "DELIVERY_ADDRESS" -> DELIVERY_ADDRESS
            "EMAIL" -> EMAIL
            "FIRST_NAME" -> FIRST_NAME
            "GENDER" -> GENDER
            "GEO_LOCATION" -> GEO_LOCATION
            "IMPP" -> IMPP
            "KIND" -> KIND
            "LANGUAGES" -> LANGUAGES
            "LOGO" -> LOGO
            "MEMBER" -> MEMBER
            "NAME" -> NAME
            "NICKNAME" -> NICKNAME
            "NOTE" -> NOTE
            "ORGANISATION" -> ORGANISATION
            "PHOTO" -> PHOTO
            "PRODUCT_ID" -> PRODUCT_ID
            "PUBLIC_KEY" -> PUBLIC_KEY
            "RELATED" -> RELATED
            "REVISION" -> REVISION
            "ROLE" -> ROLE
            "SOUND" -> SOUND
            "SOURCE" -> SOURCE
            "TELEPHONE_NUMBER" -> TELEPHONE_NUMBER
            "TIME_ZONE" -> TIME_ZONE
            "TITLE" -> TITLE
            "UID" -> UID
            "URL" -> URL
            "VERSION" -> VERSION
            "XML" -> XML
            "UNKNOWN" -> UNKNOWN
            else -> throw IllegalArgumentException("Unknown enum value: $value")
        }
    }

    /**
     * The when needs no else because it covers every constant, so adding a constant without a
     * branch fails to compile.
     */
    fun toJson(): String = when (this) {
        ANNIVERSARY -> "ANNIVERSARY"
        BEGIN_TAG -> "BEGIN_TAG"
        END_TAG -> "END_TAG"
        BIRTHDAY -> "BIRTHDAY"
        BUSY_TIME_URL -> "BUSY_TIME_URL"
        CALENDAR_URI -> "CALENDAR_URI"
        CALENDAR_URI_FOR_REQUESTS -> "CALENDAR_URI_FOR_REQUESTS"
        CATEGORIES -> "CATEGORIES"
        CLIENT_PID_MAP -> "CLIENT_PID_MAP"
        CUSTOM -> "CUSTOM"
        DELIVERY_ADDRESS -> "DELIVERY_ADDRESS"
        EMAIL -> "EMAIL"
        FIRST_NAME -> "FIRST_NAME"
        GENDER -> "GENDER"
        GEO_LOCATION -> "GEO_LOCATION"
        IMPP -> "IMPP"
        KIND -> "KIND"
        LANGUAGES -> "LANGUAGES"
        LOGO -> "LOGO"
        MEMBER -> "MEMBER"
        NAME -> "NAME"
        NICKNAME -> "NICKNAME"
        NOTE -> "NOTE"
        ORGANISATION -> "ORGANISATION"
        PHOTO -> "PHOTO"
        PRODUCT_ID -> "PRODUCT_ID"
        PUBLIC_KEY -> "PUBLIC_KEY"
        RELATED -> "RELATED"
        REVISION -> "REVISION"
        ROLE -> "ROLE"
        SOUND -> "SOUND"
        SOURCE -> "SOURCE"
        TELEPHONE_NUMBER -> "TELEPHONE_NUMBER"
        TIME_ZONE -> "TIME_ZONE"
        TITLE -> "TITLE"
        UID -> "UID"
        URL -> "URL"
        VERSION -> "VERSION"
        XML -> "XML"
        // UNKNOWN is written like any other constant, so a value read as UNKNOWN writes back
        // unchanged.
        UNKNOWN -> "UNKNOWN"
    }


}
