/*
 * Lists the scanner engine modes; fromJson and toJson map each one to and from its exact constant
 * name, case included.
 */
package io.gallero.sdk.kmp.barcode

import kotlinx.serialization.json.JsonPrimitive

enum class BarcodeScannerEngineMode {
    LEGACY,
    NEXT_GEN_LOW_POWER,
    NEXT_GEN,
    NEXT_GEN_LOW_POWER_FAR_DISTANCE,
    NEXT_GEN_FAR_DISTANCE,
    NEXT_GEN_MAX_DISTANCE;

    companion object {
        fun fromJson(json: String): BarcodeScannerEngineMode = valueOf(json)
    }

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

}
