/*
 * Stores presets as their exact constant names; fromJson rejects any other string with
 * IllegalArgumentException.
 */
package io.gallero.sdk.imageprocessing

enum class BinarizationFilterPreset {
    PRESET_1,
    PRESET_2,
    PRESET_3,
    PRESET_4,
    PRESET_5,
    ;

    companion object {
        @JvmStatic
        fun fromJson(json: String): BinarizationFilterPreset = valueOf(json)
    }

    fun toJson(): String = name
}
