/*
 * Enumerates character encodings, which RangeEncoding uses to tag a span of content; fromJson
 * accepts only the exact constant name, such as UTF_8, and throws on any other string.
 */
package io.gallero.sdk.kmp.barcode

import kotlinx.serialization.json.JsonPrimitive

enum class CharacterEncoding {
    UNKNOWN,
    ASCII,
    ISO_8859_PART1,
    ISO_8859_PART2,
    ISO_8859_PART3,
    ISO_8859_PART4,
    ISO_8859_PART5,
    ISO_8859_PART6,
    ISO_8859_PART7,
    ISO_8859_PART8,
    ISO_8859_PART9,
    ISO_8859_PART10,
    ISO_8859_PART11,
    ISO_8859_PART13,
    ISO_8859_PART14,
    ISO_8859_PART15,
    ISO_8859_PART16,
    CP_437,
    CP_1250,
    CP_1251,
    CP_1252,
    CP_1256,
    SHIFT_JIS,
    BIG_5,
    GB_2312,
    GB_18030,
    EUC_JP,
    EUC_KR,
    UTF_16_BE,
    UTF_8,
    UTF_16_LE,
    UTF_32_BE,
    UTF_32_LE,
    BINARY;

    companion object {
        fun fromJson(json: String): CharacterEncoding = valueOf(json)
    }

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

}
