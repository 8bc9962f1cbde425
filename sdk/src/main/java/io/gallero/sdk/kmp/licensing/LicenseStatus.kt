/*
 * Lists the possible license check outcomes; each one is exchanged in JSON as its exact constant
 * name, for example "TRIAL".
 */
package io.gallero.sdk.kmp.licensing

import kotlinx.serialization.json.JsonPrimitive

enum class LicenseStatus {
    OKAY,

    TRIAL,

    OKAY_EXPIRING_SOON,

    FAILURE_NOT_SET,

    FAILURE_CORRUPTED,

    FAILURE_WRONG_OS,

    FAILURE_APP_ID_MISMATCH,

    FAILURE_EXPIRED,

    FAILURE_SERVER,

    FAILURE_VERSION,

    FAILURE_INACTIVE;

    companion object {
        fun fromJson(json: String): LicenseStatus {
            // valueOf is case-sensitive and throws IllegalArgumentException for unknown text such
            // as "trial".
            return valueOf(json)
        }
    }

    fun toJson(): JsonPrimitive {
        return JsonPrimitive(name)
    }
}
