/*
 * Two preview modes, read and written as exact constant names.
 */
package io.gallero.sdk.compose.multiplatform.common

enum class CameraPreviewMode {
    FIT_IN, FILL_IN;

    companion object {
        fun fromJson(json: String) = valueOf(json)
    }

    fun toJson(): String = name
}
