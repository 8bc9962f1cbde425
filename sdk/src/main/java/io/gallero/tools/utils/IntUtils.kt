package io.gallero.tools.utils

fun Int.isEven(): Boolean = this % 2 == 0

/**
 * The nearest even number not above this one (odd numbers lose one).
 */
fun Int.reduceToEven(): Int = if (isEven()) this else this - 1
