/*
 * Two preview modes, stored in JSON as their enum names; fromJson throws for any unmatched string.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import kotlinx.serialization.json.JsonPrimitive

enum class CameraPreviewMode {
    FIT_IN,
    FILL_IN;

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

    companion object {
        fun fromJson(json: String): CameraPreviewMode = CameraPreviewMode.valueOf(json)
    }
}
