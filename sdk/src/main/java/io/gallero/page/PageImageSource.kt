/*
 * Names where a page image came from, stored in JSON by constant name.
 */
package io.gallero.page

enum class PageImageSource {
    UNDEFINED,
    MANUAL_SNAP,
    AUTO_SNAP,
    CAMERA_FRAME,
    IMPORTED;

    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
