/*
 * Four corner positions, mapped to and from JSON by exact constant name; unknown names throw.
 */
package io.gallero.sdk.image

enum class ImageOrigin {

    TOP_LEFT,

    TOP_RIGHT,

    BOTTOM_LEFT,
    BOTTOM_RIGHT;

    companion object {
        @JvmStatic
        fun fromJson(json: String): ImageOrigin = ImageOrigin.valueOf(json)
    }

    fun toJson() = name

}
