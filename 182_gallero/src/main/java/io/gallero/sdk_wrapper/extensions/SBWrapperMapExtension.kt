/*
 * Returns the first key holding value; a null or unmatched value gives null.
 */
package io.gallero.sdk_wrapper.extensions

fun <K, V> Map<K, V>.getKey(value: V?): K? = value?.let { filterValues { it == value }.keys.firstOrNull() }
