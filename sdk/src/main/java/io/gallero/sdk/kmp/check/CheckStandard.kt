/*
 * Names the check standards and converts each one to and from its exact enum name; valueOf throws
 * for any unknown text.
 */
package io.gallero.sdk.kmp.check

import kotlinx.serialization.json.JsonPrimitive

enum class CheckStandard {
    USA, FRA, KWT, AUS, IND, ISR, UAE, CAN;

    fun toJson(): JsonPrimitive {
        return JsonPrimitive(this.name)
    }

    companion object {
        fun fromJson(json: String): CheckStandard {
            return CheckStandard.valueOf(json)
        }
    }
}
