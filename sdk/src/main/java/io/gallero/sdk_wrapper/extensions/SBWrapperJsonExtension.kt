package io.gallero.sdk_wrapper.extensions

import com.google.gson.Gson
import io.gallero.sdk_wrapper.SBWrapper
import org.json.JSONObject

/**
 * Serializes an object with the given Gson into an org.json object, as the delegates send it.
 */
fun Gson.toJSONObject(value: Any?): JSONObject = JSONObject(toJson(value))

fun Any.toJSONObject(gson: Gson): JSONObject = gson.toJSONObject(this)

/**
 * Reads the plug-in's JSON arguments into the given class with the wrapper's Gson.
 */
fun <T> JSONObject.deserialize(type: Class<T>): T = SBWrapper.gson.fromJson(toString(), type)

/**
 * The string under [key], or [default] when the key is absent or null.
 */
fun JSONObject.getStringOrDefault(key: String, default: String?): String? =
    if (has(key) && !isNull(key)) getString(key) else default
