/*
 * Formats a packed color int as #AARRGGBB hex, for example 0xFFFF0000 becomes #FFFF0000.
 */
package io.gallero.sdk.ui.configuration.json

fun Int.toJsonColor(): JsonColor {
    val hexString = String.format("#%08X", this)
    return JsonColor(hexString)
}
