/*
 * Lists five binarization presets, each stored in JSON as a string holding its constant name.
 */
package io.gallero.sdk.kmp.imageprocessing

import kotlinx.serialization.json.JsonPrimitive

/**
 * Preset configurations for binarization filter (Gallero SDK)
 */
enum class BinarizationFilterPreset {
    PRESET_1,
    PRESET_2,
    PRESET_3,
    PRESET_4,
    PRESET_5;

    fun toJson(): JsonPrimitive {
        return JsonPrimitive(this.name)
    }

    companion object {
        fun fromJson(json: String): BinarizationFilterPreset {
            // Expects the bare name, such as PRESET_3; valueOf throws IllegalArgumentException for
            // any other text, including a different letter case.
            return BinarizationFilterPreset.valueOf(json)
        }
    }
}
