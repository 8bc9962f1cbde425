/*
 * Lists where barcode item info is placed and uses each constant's name as its JSON form.
 */
package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import kotlinx.serialization.json.JsonPrimitive

enum class BarcodeItemInfoPosition {
    DISABLED,
    STACKED,
    BELOW,
    ABOVE;

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

    companion object {
        // enumValueOf needs an exact, case-sensitive name; "below" throws
        // IllegalArgumentException.
        fun fromJson(json: String): BarcodeItemInfoPosition = enumValueOf(json)
    }
}
