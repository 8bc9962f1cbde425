package io.gallero.sdk.kmp.documentdata

import kotlinx.serialization.json.JsonPrimitive

/** The overall document verification status. */
enum class DocumentVerificationStatus {
    /** The document data is verified without any concerns, and can be submitted as-is. */
    OK,
    /** The document data may be usable, however some warnings were raised. */
    OK_WITH_WARNINGS,
    /** The document data is invalid, and must not be used for any business processes. */
    INVALID,
    ;

    /**
     * Writes the constant name, which is exactly what fromJson accepts.
     */
    fun toJson(): JsonPrimitive = JsonPrimitive(name)

    companion object {
        // Matching is case-sensitive. Only exact names such as OK_WITH_WARNINGS parse, and
        // anything else throws IllegalArgumentException.
        fun fromJson(json: String): DocumentVerificationStatus = valueOf(json)
    }
}
