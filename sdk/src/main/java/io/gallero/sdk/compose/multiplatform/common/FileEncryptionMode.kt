/*
 * Converts encryption modes to and from JSON strings; fromJson throws unless the name matches
 * exactly.
 */
package io.gallero.sdk.compose.multiplatform.common

public enum class FileEncryptionMode {
    AES128,
    AES256,
    ;

    public companion object {
        public fun fromJson(`value`: String): FileEncryptionMode = valueOf(value)
    }

    public fun toJson(): String = name
}
