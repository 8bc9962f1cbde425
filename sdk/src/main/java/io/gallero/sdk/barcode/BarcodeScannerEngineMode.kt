/*
 * Each mode goes to JSON as its constant name and comes back through valueOf, which throws
 * IllegalArgumentException for any other string.
 */
package io.gallero.sdk.barcode

/**
 * Engine mode for barcode detection (BarcodeScannerConfiguration.engineMode).
 */
enum class BarcodeScannerEngineMode {
    LEGACY,
    NEXT_GEN_LOW_POWER,
    NEXT_GEN,
    NEXT_GEN_LOW_POWER_FAR_DISTANCE,
    NEXT_GEN_FAR_DISTANCE,
    NEXT_GEN_MAX_DISTANCE;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): BarcodeScannerEngineMode = valueOf(json)
    }
}
