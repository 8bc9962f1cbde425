/*
 * Lists three verification outcomes, each written to JSON as its exact name; fromJson throws
 * IllegalArgumentException on any other string.
 */
package io.gallero.sdk.documentdata

/** Overall outcome of DocumentDataExtractor.verifyDocument. */
enum class DocumentVerificationStatus {
    OK,
    OK_WITH_WARNINGS,
    INVALID;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): DocumentVerificationStatus = valueOf(json)
    }
}
