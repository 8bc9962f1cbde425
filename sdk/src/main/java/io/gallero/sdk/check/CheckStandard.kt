package io.gallero.sdk.check

enum class CheckStandard() {

    /**
     * JSON uses these names, so renaming a constant breaks stored data.
     */
    USA, FRA, KWT, AUS, IND, ISR, UAE, CAN;

    /**
     * Returns the [io.gallero.sdk.check.CheckStandard] as a JSON string.
     */
    fun toJson() = name

    /**
     * fromJson is case-sensitive and throws IllegalArgumentException for unknown names.
     */
    companion object {

        /**
         * Creates a [io.gallero.sdk.check.CheckStandard] from a JSON string object.
         * @param json The JSON string object to create the [io.gallero.sdk.check.CheckStandard] from.
         * @return The [io.gallero.sdk.check.CheckStandard] instance.
         */
        @JvmStatic
        fun fromJson(json: String) = CheckStandard.valueOf(json)
    }
}
