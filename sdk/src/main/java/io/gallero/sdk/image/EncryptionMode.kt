/*
 * Three modes, mapped to and from JSON by exact constant name; unknown names throw.
 */
package io.gallero.sdk.image

enum class EncryptionMode {
    REQUIRED,
    DISABLED,
    AUTO;

    companion object {
        @JvmStatic
        fun fromJson(json: String): EncryptionMode = EncryptionMode.valueOf(json)
    }

    fun toJson() = name
}
