/*
 * Processing mode that goes to and from JSON as its constant name; fromJson throws on unknown
 * names.
 */
package io.gallero.sdk.common

enum class ProcessingMode {
    LIVE, SINGLE_SHOT, AUTO;

    fun toJson(): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): ProcessingMode {
            return valueOf(json)
        }
    }
}
