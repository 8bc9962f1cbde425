/*
 * Document detection modes for check scanning, serialized to JSON by constant name.
 */
package io.gallero.sdk.check

enum class CheckDocumentDetectionMode {
    DISABLED,
    DETECT_DOCUMENT,
    DETECT_AND_CROP_DOCUMENT;

    fun toJson() = this.name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
