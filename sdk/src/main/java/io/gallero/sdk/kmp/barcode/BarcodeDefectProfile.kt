/*
 * Lists barcode defect profiles and converts each to and from JSON by its exact constant name.
 */
package io.gallero.sdk.kmp.barcode

import kotlinx.serialization.json.JsonPrimitive

public enum class BarcodeDefectProfile {
    GENERIC,
    GENERIC_AND_THERMAL,
    DEGRADED_THERMAL,
    ;

    public fun toJson(): JsonPrimitive = JsonPrimitive(name)

    public companion object {
        // valueOf is case-sensitive and throws for unknown names.
        public fun fromJson(json: String): BarcodeDefectProfile = valueOf(json)
    }
}
