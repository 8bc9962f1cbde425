/*
 * Processing mode written as its constant name. fromJson rejects unknown or differently-cased
 * names with IllegalArgumentException.
 */
package io.gallero.sdk.kmp.common

import kotlinx.serialization.json.JsonPrimitive

enum class ProcessingMode {
    LIVE,
    SINGLE_SHOT,
    AUTO,
    ;

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

    companion object {
        fun fromJson(json: String): ProcessingMode = ProcessingMode.valueOf(json)
    }
}
