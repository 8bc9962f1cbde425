package io.gallero.sdk.image

@Suppress("EnumEntryName")
enum class BufferLoadMode {
    /**
     * Loads the full image when the object is created.
     */
    EAGER,

    /**
     * The object loads the image metadata only when created. The image content is only returned as [Bitmap] or [Uri] if requested.
     */
    LAZY;

    /**
     * The entry name is the JSON value; renaming an entry changes the format.
     */
    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): BufferLoadMode = valueOf(json)
    }
}
