/*
 * Three capture priorities, serialized by constant name; fromJson throws IllegalArgumentException
 * for any string that is not exactly one of those names.
 */
package io.gallero.sdk.ui_v2.document.configuration

enum class CapturePhotoQualityPrioritization {
    SPEED, BALANCED, QUALITY;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): CapturePhotoQualityPrioritization = valueOf(json)
    }
}
