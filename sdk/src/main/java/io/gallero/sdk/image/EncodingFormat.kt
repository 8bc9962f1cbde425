package io.gallero.sdk.image

/***
 * Encoding format describes the format of compressed image data.
 */

enum class EncodingFormat {
    JPEG,
    PNG;

    /**
     * Accepts only the exact constant name that toJson writes; any other spelling or casing throws
     * IllegalArgumentException.
     */
    companion object {
        @JvmStatic
        fun fromJson(json: String): EncodingFormat = EncodingFormat.valueOf(json)
    }

    fun toJson() = name
}
