package io.gallero.sdk.genericdocument

enum class FieldDataFormat {

    /**
     * The date in format YYYY-MM-DD <br/>
     * Example: 2012-04-21 <br/>
     */
    ISO_DATE,

    /**
     * An ISO Alpha-2 Country Code <br/>
     * Example: US <br/>
     */
    ISO_COUNTRY_ALPHA_2,

    /**
     * An ISO Alpha-3 Country Code <br/>
     * Example: USA <br/>
     */
    ISO_COUNTRY_ALPHA_3,

    /**
     * An ISO Numeric Country Code <br/>
     * Example: 840 <br/>
     */
    ISO_COUNTRY_NUMERIC,

    /**
     * An ISO Country Name <br/>
     * Example: United States of America <br/>
     */
    ISO_COUNTRY_NAME,


    /**
     * Gender of an individual <br/>
     * Possible values: [ F / M / X ] <br/>
     */
    GENDER;

    /**
     * The constant name, so fromJson reads it back.
     */
    fun toJson() = name

    companion object {
        /**
         * valueOf throws IllegalArgumentException for any string that is not an exact constant
         * name, such as lowercase input.
         */
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
