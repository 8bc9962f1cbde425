/*
 * Reads a JSON asset into a string-keyed map, deep-merges optional override JSON into it, and maps
 * the result onto the requested type with Gson. getJsonConfig opens the asset through
 * getJsonReader, which needs a non-null context, then merges through updateParameters.
 */
package io.gallero.sdk.util

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * For example, "%li of %F" becomes "%d of %.0f".
 */
fun String.toAndroidFormatString(): String = this.replace("%li", "%d").replace("%F", "%.0f")

inline fun <reified T> getJsonConfig(context: Context?, assetFileJson: String, gson: Gson, jsonToApply: String?): T =
        getJsonReader(context, assetFileJson).use {
            val defaultJson: MutableMap<String, Any> = gson.fromJson(
                    it.readText(),
                    object : TypeToken<MutableMap<String, Any>>() {}.type
            )

            val fullJson = if (jsonToApply != null) {
                val updatedJson = gson.fromJson(
                        jsonToApply,
                        object : TypeToken<MutableMap<String, Any>>() {}.type
                ) as Map<String, Any>

                // Overrides are written into defaultJson in place, so serializing it next yields
                // the merged result.
                updateParameters(updatedJson, defaultJson)

                gson.toJson(defaultJson)
            } else gson.toJson(defaultJson)

            // Round-tripping through a string lets Gson map the merged map onto the reified T.
            gson.fromJson(fullJson, T::class.java)
        }

fun updateParameters(updatedParameters: Map<String, Any>, defaultConfiguration: MutableMap<String, Any>) {
    // Nested maps merge key by key; lists and scalars replace the default entry whole, and keys
    // absent from the overrides keep their defaults.
    updatedParameters.forEach { (key, value) ->
        if (value is Map<*, *>) updateParameters(value as Map<String, Any>, defaultConfiguration[key] as MutableMap<String, Any>)
        else defaultConfiguration[key] = value
    }
}

/**
 * The caller owns the returned reader; getJsonConfig closes it via use.
 */
fun getJsonReader(context: Context?, assetFileJson: String): BufferedReader =
        if (context == null) throw IllegalStateException("GalleroSDK is not initialized")
        else InputStreamReader(context.assets.open(assetFileJson)).buffered()
