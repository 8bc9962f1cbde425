/*
 * Lists the image resampling choices for PDF output, which are read from and written to JSON by
 * their exact constant name.
 */
package io.gallero.sdk.kmp.pdfgeneration

import kotlinx.serialization.json.JsonPrimitive

enum class ResamplingMethod {
    NONE, NEAREST, LINEAR, CUBIC, LANCZOS4, AREA;

    companion object {
        fun fromJson(json: String): ResamplingMethod = ResamplingMethod.valueOf(json)
    }

    fun toJson(): JsonPrimitive = JsonPrimitive(name)
}
