/*
 * Two camera preview aspect ratios, stored in JSON by constant name; fromJson throws on unknown
 * names.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import kotlinx.serialization.json.JsonPrimitive

enum class CameraPreviewAspectRatio {
    RATIO_4_3,
    RATIO_16_9;

    fun toJson(): JsonPrimitive = JsonPrimitive(this.name)

    companion object {
        fun fromJson(json: String): CameraPreviewAspectRatio = CameraPreviewAspectRatio.valueOf(json)
    }
}
