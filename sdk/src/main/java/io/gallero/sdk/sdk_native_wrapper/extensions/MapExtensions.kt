package io.gallero.sdk.sdk_native_wrapper.extensions

/**
 * A map of the given pairs without those whose value is null, so that absent values leave their
 * key out of the JSON.
 */
fun <K, V : Any> mapOfNonNullValues(vararg pairs: Pair<K, V?>): Map<K, V> {
    val result = LinkedHashMap<K, V>()
    for ((key, value) in pairs) {
        if (value != null) {
            result[key] = value
        }
    }
    return result
}
