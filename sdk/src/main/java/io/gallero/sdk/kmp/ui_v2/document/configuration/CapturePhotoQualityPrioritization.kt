/*
 * Lists the three photo quality prioritization modes and maps each one to and from its JSON string
 * by enum name.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import kotlinx.serialization.json.JsonPrimitive

/**
 * Photo quality prioritization mode.
 */
public enum class CapturePhotoQualityPrioritization {
    SPEED,
    BALANCED,
    QUALITY;

    public companion object {
        public fun fromJson(json: String): CapturePhotoQualityPrioritization = valueOf(json)
    }

    public fun toJson(): JsonPrimitive = JsonPrimitive(this.name)
}
