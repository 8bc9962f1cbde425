/*
 * Lists the two sheet display modes; the JSON form of each is its exact constant name.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class SheetMode {
    BUTTON,
    COLLAPSED_SHEET,
    ;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): SheetMode = valueOf(json)
    }
}
