/*
 * Two confirmation methods serialized by constant name; fromJson throws for any unmatched string.
 */
package io.gallero.sdk.frameaccumulation

enum class ConfirmationMethod {
    EXACT,
    INTERPOLATE;

    fun toJson(): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): ConfirmationMethod {
            return valueOf(json)
        }
    }
}
