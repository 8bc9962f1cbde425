@file:JvmName("JsonObjectExtensions")

package io.gallero.sdk.kmp.utils

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Turns a JSON object into the map that the kmp map constructors read (the mirror of
 * io.gallero.common.toMap): nested objects become maps, arrays become lists, JSON null becomes
 * null, strings stay strings, true/false become Booleans, whole numbers Int (Long when too large)
 * and other numbers Double.
 */
@Suppress("UNCHECKED_CAST")
fun JsonObject.fromJsonObject(): Map<String, Any> {
    val map = LinkedHashMap<String, Any?>()
    forEach { (key, value) -> map[key] = jsonValue(value) }
    return map as Map<String, Any>
}

/** The same as [JsonObject.fromJsonObject], called as a function. */
@JvmName("fromJsonObjectOf")
fun fromJsonObject(json: JsonObject): Map<String, Any> = json.fromJsonObject()

private fun jsonValue(value: JsonElement): Any? = when (value) {
    is JsonNull -> null
    is JsonObject -> value.fromJsonObject()
    is JsonArray -> value.map { jsonValue(it) }
    is JsonPrimitive -> when {
        value.isString -> value.content
        value.booleanOrNull != null -> value.booleanOrNull
        value.longOrNull != null -> value.longOrNull!!.let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it }
        else -> value.doubleOrNull ?: value.content
    }
}
