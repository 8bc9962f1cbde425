/*
 * Selects between the ML and LEGACY engines, written to JSON as the constant name; fromJson throws
 * on unknown names.
 */
package io.gallero.sdk.kmp.documentscanner

import kotlinx.serialization.json.JsonPrimitive

enum class DocumentScannerEngineMode {
    ML,
    LEGACY;

    fun toJson(): JsonPrimitive {
        return JsonPrimitive(name)
    }

    companion object {
        fun fromJson(json: String): DocumentScannerEngineMode = valueOf(json)
    }
}
