package io.gallero.sdk.kmp.creditcard

import kotlinx.serialization.json.JsonPrimitive

public enum class CreditCardScanningStatus {
    /**
     * scanning was successful
     */
    SUCCESS,

    /**
     * document detection succeeded but recognition failed and error code should help to localize the problem
     */
    ERROR_NOTHING_FOUND,

    /**
     * document detection works, however recognition fails
     */
    INCOMPLETE;

    public companion object {
        /**
         * valueOf is case-sensitive and throws IllegalArgumentException for any unknown name.
         */
        public fun fromJson(json: String): CreditCardScanningStatus = CreditCardScanningStatus.valueOf(json)
    }

    /**
     * Writes the constant's exact name, so fromJson reads it back unchanged.
     */
    public fun toJson(): JsonPrimitive = JsonPrimitive(this.name)
}
