/*
 * Each mode is serialized by its exact name, and fromJson throws IllegalArgumentException for an
 * unknown name.
 */
package io.gallero.sdk.imageprocessing

enum class OutputMode {
    BINARY,
    ANTIALIASED;

    fun toJson(): String = name

    companion object {
        @JvmStatic fun fromJson(json: String): OutputMode = valueOf(json)
    }
}
