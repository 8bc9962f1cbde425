/*
 * Converts the two trust modes to and from JSON through the constant's name, and fromJson throws
 * on unknown text.
 */
package io.gallero.sdk.kmp.documentdata

import kotlinx.serialization.json.JsonPrimitive

enum class DocumentTrustMode {
    TRUSTED,
    UNTRUSTED,
    ;

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

    companion object {
        fun fromJson(json: String): DocumentTrustMode = valueOf(json)
    }
}
