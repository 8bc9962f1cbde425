/*
 * Image serialization mode whose JSON form is its constant name; fromJson throws on unknown text.
 */
package io.gallero.sdk.common

enum class ImageSerializationMode {
    REFERENCE, BUFFER;

    fun toJson(): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): ImageSerializationMode {
            return valueOf(json)
        }
    }
}
