/*
 * Converts ImageFilterType to and from JSON strings. Two constants are written under short legacy
 * names, and those names are mapped back when read; every other constant uses its own value.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.stream.JsonReader
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk_wrapper.json_helpers.SBGenericEnumTypeAdapter

class SBDLegacyImageFilterTypeAdapter<T>(
        enumClass: Class<in T>
) : SBGenericEnumTypeAdapter<T>(enumClass) {

    override fun modifyEnumValueToWrite(value: T?): String? {
        return when (value) {
            ImageFilterType.COLOR_ENHANCED -> "COLOR"
            ImageFilterType.PURE_GRAYSCALE -> "PURE_GRAY"
            else -> value?.toString()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun read(reader: JsonReader?): T? {
        // A null reader yields null here, which then reads as NONE.
        val it = reader?.nextString()
        // A blank or missing string reads as ImageFilterType.NONE.
        return if (it.isNullOrBlank()) {
            ImageFilterType.NONE as T
        } else {
            // A name that matches no constant makes valueOf throw IllegalArgumentException.
            when (it) {
                "COLOR" -> ImageFilterType.COLOR_ENHANCED as T
                "PURE_GRAY" -> ImageFilterType.PURE_GRAYSCALE as T
                else -> ImageFilterType.valueOf(it) as T
            }
        }
    }
}
