/*
 * Turns org.json objects and arrays into kotlinx.serialization JsonElement trees, recursing
 * through nested values. The two converters call each other for nested objects and arrays, so the
 * result mirrors the input's depth. Each value is matched by its runtime type, with a string
 * fallback for anything not recognised.
 */
package io.gallero.sdk.compose.multiplatform.utils

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import org.json.JSONArray
import org.json.JSONObject

/**
 * A null input yields JsonNull rather than an empty object.
 */
fun convertJSONObjectToKotlinxJsonObject(orgJson: JSONObject?): JsonElement {

    return when {
        orgJson == null -> {
            JsonNull
        }

        else -> {
            buildJsonObject {
                // Output key order follows the iteration order of keys(). Int is tested before
                // Number, so whole numbers stay integral, while Long and other Number types become
                // Double; for example, a Long 7 is stored as 7.0.
                orgJson.keys().forEach { key ->
                    when (val value = orgJson.get(key)) {
                        is String -> put(key, JsonPrimitive(value))
                        is Int -> put(key, JsonPrimitive(value))
                        is Boolean -> put(key, JsonPrimitive(value))
                        is Double -> put(key, JsonPrimitive(value))
                        is Float -> put(key, JsonPrimitive(value.toDouble()))
                        is Number -> put(key, JsonPrimitive(value.toDouble()))
                        is JSONObject -> put(key, convertJSONObjectToKotlinxJsonObject(value))
                        is JSONArray -> put(key, convertJSONArrayToKotlinxJsonArray(value))
                        // The org.json null sentinel is matched by equality after the type checks
                        // and becomes JsonNull.
                        JSONObject.NULL -> put(key, JsonNull)
                        else -> put(key, JsonPrimitive(value.toString()))
                    }
                }
            }
        }
    }
}


fun convertJSONArrayToKotlinxJsonArray(jsonArray: JSONArray?): JsonArray {
    return when {
        // Unlike the object converter, a null array gives an empty JsonArray, not JsonNull.
        jsonArray == null -> JsonArray(listOf())
        else -> {
            buildJsonArray {
                for (i in 0 until jsonArray.length()) {
                    when (val value = jsonArray.get(i)) {
                        is String -> add(JsonPrimitive(value))
                        is Int -> add(JsonPrimitive(value))
                        is Boolean -> add(JsonPrimitive(value))
                        is Double -> add(JsonPrimitive(value))
                        is Float -> add(JsonPrimitive(value.toDouble()))
                        is Number -> add(JsonPrimitive(value.toDouble()))
                        is JSONObject -> add(convertJSONObjectToKotlinxJsonObject(value))
                        is JSONArray -> add(convertJSONArrayToKotlinxJsonArray(value))
                        JSONObject.NULL -> add(JsonNull)
                        else -> add(JsonPrimitive(value.toString()))
                    }
                }
            }
        }
    }
}
