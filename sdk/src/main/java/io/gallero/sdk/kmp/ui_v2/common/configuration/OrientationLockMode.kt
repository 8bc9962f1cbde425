package io.gallero.sdk.kmp.ui_v2.common.configuration

import kotlinx.serialization.json.JsonPrimitive

/**
 * Selector for which orientation lock should be applied during scanning process.
 */
public enum class OrientationLockMode {
    /**
     * Doesn't enforce any orientation lock.
     */
    NONE,

    /**
     * Locks device orientation to portrait.
     */
    PORTRAIT,

    /**
     * Locks device orientation to landscape.
     */
    LANDSCAPE,
    ;

    /**
     * Writes the constant name, which fromJson reads back, so renaming a constant breaks stored
     * JSON.
     */
    public fun toJson(): JsonPrimitive = JsonPrimitive(name)

    public companion object {
        // Case-sensitive; an unknown name such as "portrait" throws IllegalArgumentException.
        public fun fromJson(json: String): OrientationLockMode = OrientationLockMode.valueOf(json)
    }
}
