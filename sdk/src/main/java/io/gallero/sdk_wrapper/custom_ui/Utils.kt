/*
 * Converts density-independent sizes to whole pixels and parses hex color strings into color ints.
 */
package io.gallero.sdk_wrapper.custom_ui

import android.content.res.Resources
import android.graphics.Color

fun Int.toPx(resources: Resources): Int {
  // Truncates toward zero: 3 at density 1.5 gives 4.5, which becomes 4.
  return (this * resources.displayMetrics.density).toInt()
}

fun Float.toPx(resources: Resources): Int {
  return (this * resources.displayMetrics.density).toInt()
}

// Accepts "#RRGGBBAA" and reorders it to the "#AARRGGBB" form that Color.parseColor expects
internal fun String.toRgbAIntColor(): Int {
  return try {

    // For example, "#11223344" becomes "#44112233"; strings of any other length, such as
    // "#112233", pass through unchanged.
    val parsed: String =
            if (this.startsWith("#") && this.length == "#RRGGBBAA".length) {
              with(
                      "#" +
                              substring(startIndex = 7, endIndex = 9) +
                              substring(startIndex = 1, endIndex = 7)
              ) {
                this
              }
            } else this
    Color.parseColor(parsed)
  } catch (e: Throwable) {
    // Parse and index errors are rethrown as IllegalArgumentException that names the input string;
    // any other error is rethrown as is.
    when (e) {
      is IllegalArgumentException,
      is StringIndexOutOfBoundsException -> {
        throw IllegalArgumentException("Invalid color format: $this", e)
      }
      else -> throw e
    }
  }
}
