/*
 * Says whether incomplete MRZ results are accepted or rejected, serialized as the constant name.
 * An unmatched name makes fromJson throw.
 */
package io.gallero.sdk.kmp.mrz

import kotlinx.serialization.json.JsonPrimitive

@Suppress("EnumEntryName")
public enum class MrzIncompleteResultHandling {
    ACCEPT,
    REJECT;

    public fun toJson(): JsonPrimitive {
        return JsonPrimitive(this.name)
    }

    public companion object {
        public fun fromJson(json: String): MrzIncompleteResultHandling {
            return MrzIncompleteResultHandling.valueOf(json)
        }
    }
}
