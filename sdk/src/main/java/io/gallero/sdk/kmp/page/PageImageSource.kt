/*
 * Lists where a page image came from, converted to and from JSON by constant name.
 */
package io.gallero.sdk.kmp.page

import kotlinx.serialization.json.JsonPrimitive

enum class PageImageSource {
    UNDEFINED,
    MANUAL_SNAP,
    AUTO_SNAP,
    CAMERA_FRAME,
    IMPORTED;

    companion object {
        fun fromJson(json: String): PageImageSource {
            // Needs an exact, case-sensitive name match; unknown text throws
            // IllegalArgumentException.
            return PageImageSource.valueOf(json)
        }
    }

    fun toJson(): JsonPrimitive {
        return JsonPrimitive(name)
    }
}
