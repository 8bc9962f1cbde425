/*
 * Enumerates barcode selection methods, written as the constant name; fromJson needs that exact
 * case-sensitive name or throws.
 */
package io.gallero.sdk.kmp.barcode

import kotlinx.serialization.json.JsonPrimitive

enum class BarcodeSelectionMethod {
    ALL,
    CENTER,
    CENTER_CLOSEST,
    ;

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

    companion object {
        fun fromJson(json: String): BarcodeSelectionMethod = BarcodeSelectionMethod.valueOf(json)
    }
}
