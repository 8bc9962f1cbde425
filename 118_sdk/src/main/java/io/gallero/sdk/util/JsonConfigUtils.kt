/*
 * Converts %li and %F placeholders into Java format specifiers %d and %.0f.
 */
package io.gallero.sdk.util

/**
 * For example, "%F" becomes "%.0f", so 2.6 formats as "3".
 */
fun String.toAndroidFormatString(): String =
    replace("%li", "%d")
        .replace("%F", "%.0f")
