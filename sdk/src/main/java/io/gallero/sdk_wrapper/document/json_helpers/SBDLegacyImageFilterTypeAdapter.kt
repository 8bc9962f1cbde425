/*
 * Reads and writes ImageFilterType using the legacy names "COLOR" and "PURE_GRAY" for two
 * constants and plain constant names for the rest.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk_wrapper.json_helpers.SBGenericEnumTypeAdapter

class SBDLegacyImageFilterTypeAdapter<T : Any>(enumClass: Class<in T>) : SBGenericEnumTypeAdapter<T>(enumClass) {

    /**
     * Only these two constants are renamed. The read method reverses the same mapping.
     */
    override fun modifyEnumValueToWrite(value: T?): String? =
        when (value) {
            ImageFilterType.COLOR_ENHANCED -> "COLOR"
            ImageFilterType.PURE_GRAYSCALE -> "PURE_GRAY"
            null -> null
            else -> value.toString()
        }

    /**
     * The casts to T hold because the factory creates this adapter only for ImageFilterType.
     */
    @Suppress("UNCHECKED_CAST")
    override fun read(reader: JsonReader?): T? {
        // A JSON null becomes "", so both null and blank input read as NONE rather than null.
        val value: String? = reader?.let {
            if (it.peek() == JsonToken.NULL) {
                it.skipValue()
                ""
            } else {
                it.nextString()
            }
        }
        return when {
            value.isNullOrBlank() -> ImageFilterType.NONE as T
            else -> when (value) {
                "COLOR" -> ImageFilterType.COLOR_ENHANCED as T
                "PURE_GRAY" -> ImageFilterType.PURE_GRAYSCALE as T
                else -> ImageFilterType.valueOf(value) as T
            }
        }
    }
}
