package io.gallero.sdk.creditcard

import kotlin.jvm.JvmStatic

/**
 * @property LIVE mode used when scanning frames of a live camera stream.
 * @property SINGLE_SHOT mode used when scanning single images.
 */
enum class CreditCardScanningMode {
    LIVE,
    SINGLE_SHOT;

    /**
     * Uses the constant name, so renaming a constant changes the JSON form.
     */
    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = CreditCardScanningMode.valueOf(json)
    }
}
