/*
 * Path load modes, stored in JSON by constant name; unknown names make valueOf throw.
 */
package io.gallero.sdk.kmp.image

import kotlinx.serialization.json.JsonPrimitive

enum class PathLoadMode {
    EAGER,
    LAZY,
    LAZY_WITH_COPY;

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

    companion object {
        fun fromJson(json: String): PathLoadMode = PathLoadMode.valueOf(json)
    }
}
