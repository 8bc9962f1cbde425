package io.gallero.common

import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns a JSON object into the map that the SDK's map constructors read: nested objects become maps,
 * arrays become lists, and JSON null becomes null.
 */
@Suppress("UNCHECKED_CAST")
fun JSONObject.toMap(): Map<String, Any> {
    val map = LinkedHashMap<String, Any?>()
    keys().forEach { key -> map[key] = jsonValue(opt(key)) }
    return map as Map<String, Any>
}

/** Turns a JSON array into a list, with the same rules as [toMap]. */
fun JSONArray.toList(): List<Any?> = (0 until length()).map { jsonValue(opt(it)) }

private fun jsonValue(value: Any?): Any? = when (value) {
    is JSONObject -> value.toMap()
    is JSONArray -> value.toList()
    JSONObject.NULL -> null
    else -> value
}

/** The same as [JSONObject.toMap], called as a function. */
@JvmName("toMapOf")
fun toMap(json: JSONObject): Map<String, Any> = json.toMap()
