/*
 * Barcode defect profiles, stored in JSON by constant name; fromJson throws on unknown names.
 */
package io.gallero.sdk.barcode

enum class BarcodeDefectProfile {
    GENERIC,
    GENERIC_AND_THERMAL,
    DEGRADED_THERMAL,
    ;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): BarcodeDefectProfile = valueOf(json)
    }
}
