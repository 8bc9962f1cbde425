/*
 * Lists the MRZ document types and maps each to and from JSON by its exact constant name. fromJson
 * throws IllegalArgumentException for any other string.
 */
package io.gallero.sdk.kmp.mrz

import kotlinx.serialization.json.JsonPrimitive

@Suppress("EnumEntryName")
public enum class MrzDocumentType {
    UNKNOWN,
    CREW_MEMBER_CERTIFICATE,
    ID_CARD,
    PASSPORT,
    VISA,
    CH_DRIVING_LICENSE;

    public fun toJson(): JsonPrimitive {
        return JsonPrimitive(this.name)
    }

    public companion object {
        public fun fromJson(json: String): MrzDocumentType {
            return MrzDocumentType.valueOf(json)
        }
    }
}
