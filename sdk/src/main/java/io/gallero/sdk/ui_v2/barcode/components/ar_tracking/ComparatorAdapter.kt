/*
 * Turns a two-argument comparison lambda into a java.util.Comparator by forwarding each compare
 * call to it.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import java.util.Comparator

internal class ComparatorAdapter<T>(
    private val function: (T, T) -> Int
) : Comparator<T> {
    override fun compare(a: T, b: T): Int = function(a, b)
}
