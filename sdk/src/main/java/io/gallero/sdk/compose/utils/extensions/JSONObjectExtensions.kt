/*
 * Recursively turns org.json arrays and objects into Kotlin lists and maps, with the two functions
 * calling each other for nested values and JSON null markers becoming Kotlin null.
 */
package io.gallero.sdk.compose.utils.extensions

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
internal fun JSONArray.toListWithNulls(): List<Any?> {
    val list = mutableListOf<Any?>()
    for (i in 0 until this.length()) {
        // isNull is checked first because get returns the JSONObject.NULL sentinel rather than
        // Kotlin null.
        when (val value = if (isNull(i)) null else get(i)) {
            is JSONArray -> list.add(value.toListWithNulls())
            is JSONObject -> list.add(value.toMapWithNulls())
            else -> list.add(value)
        }
    }
    return list
}

@Throws(JSONException::class)
internal fun JSONObject.toMapWithNulls(): Map<String, Any?> {
    val map = mutableMapOf<String, Any?>()
    // mutableMapOf keeps insertion order, so entries follow the order in which keys() yields them.
    keys().forEach { key ->
        when (val value = if (isNull(key)) null else get(key)) {
            is JSONArray -> map[key] = value.toListWithNulls()
            is JSONObject -> map[key] = value.toMapWithNulls()
            else -> map[key] = value
        }
    }
    return map
}
