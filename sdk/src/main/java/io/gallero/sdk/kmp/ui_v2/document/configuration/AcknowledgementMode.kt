/*
 * Lists three acknowledgement modes, serialized by their constant names.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import kotlinx.serialization.json.JsonPrimitive

public enum class AcknowledgementMode {
    UNACCEPTABLE_QUALITY,
    ALWAYS,
    NONE,
    ;

    public fun toJson(): JsonPrimitive = JsonPrimitive(
        name
    )
    public companion object {
        // valueOf is exact and case-sensitive, so "always" throws IllegalArgumentException.
        public fun fromJson(json: String): AcknowledgementMode = AcknowledgementMode.valueOf(
            json
        )
    }
}
