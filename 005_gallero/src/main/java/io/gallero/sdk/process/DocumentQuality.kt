/*
 * Ranks document quality in five grades from worst to best; the JSON form is the constant name,
 * and valueOf throws on any other string.
 */
package io.gallero.sdk.process

enum class DocumentQuality {
    VERY_POOR,
    POOR,
    REASONABLE,
    GOOD,
    EXCELLENT;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): DocumentQuality = valueOf(json)
    }
}
