/*
 * Lists cleanup outcomes; the JSON form is the constant's name, and fromJson throws on an unknown
 * name.
 */
package io.gallero.sdk.imageprocessing

enum class DocumentCleanupStatus {
    OK, OK_BUT_REDUCED_QUALITY, ERROR_MASK_TOO_LARGE;

    fun toJson(): String = this.name

    @Suppress("NAME_SHADOWING")
    companion object {
        @JvmStatic
        fun fromJson(json: String): DocumentCleanupStatus = valueOf(json)
    }
}
