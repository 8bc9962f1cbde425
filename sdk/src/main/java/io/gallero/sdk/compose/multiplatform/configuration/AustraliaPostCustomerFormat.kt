package io.gallero.sdk.compose.multiplatform.configuration

enum class AustraliaPostCustomerFormat {
    /**
     * Each constant name is also its JSON value, so renaming one changes what toJson writes and
     * what fromJson accepts.
     */
    NUMERIC, ALPHA_NUMERIC;

    /**
     * Converts this [AustraliaPostCustomerFormat] instance to its JSON representation.
     *
     * @return A [String] representing this [AustraliaPostCustomerFormat] instance.
     */
    fun toJson(): String = this.name

    /**
     * valueOf is case-sensitive and throws IllegalArgumentException for any unlisted name.
     */
    companion object {
        /**
         * Deserializes a JSON string into an [AustraliaPostCustomerFormat] instance.
         *
         * @param json The JSON string representing an [AustraliaPostCustomerFormat].
         * @return A new [AustraliaPostCustomerFormat] instance.
         */
        fun fromJson(json: String) = AustraliaPostCustomerFormat.valueOf(json)
    }
}
