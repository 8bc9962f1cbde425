/*
 * Defines the two file encryption modes and maps each one to and from a JSON string holding its
 * exact name.
 */
package io.gallero.sdk.kmp.common.sdk.configuration

import kotlinx.serialization.json.JsonPrimitive

enum class FileEncryptionMode {
    AES128,
    AES256;

    companion object {
        fun fromJson(json: String): FileEncryptionMode {
            return FileEncryptionMode.valueOf(json)
        }
    }

    fun toJson(): JsonPrimitive {
        return JsonPrimitive(this.name)
    }
}
