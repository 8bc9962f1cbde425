/*
 * Turns kotlinx.serialization JSON trees back into plain Kotlin values (strings, Booleans,
 * numbers, maps, lists and null), recursing through objects and arrays.
 */
package io.gallero.sdk.compose.multiplatform.utils

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull

fun JsonObject.toMapLiterals() = entries.associate { it.key to it.value.toMapElementOptimized() }

/**
 * Converts a JSON element into plain values, maps and lists.
 * */
fun JsonElement.toMapElementOptimized(): Any? {
    // JsonNull is itself a JsonPrimitive, so it is caught by the primitive branch, falls through
    // to else and returns null.
    return when (this) {
        is JsonPrimitive -> when {
            // Quoted values stay strings even when they look numeric or boolean.
            isString -> content
            booleanOrNull != null -> boolean
            // Numbers take the narrowest type that fits: 5 becomes Int, 3000000000 becomes Long,
            // and 1.5 becomes Double.
            intOrNull != null -> int
            longOrNull != null -> long
            doubleOrNull != null -> double
            else -> null
        }

        is JsonObject -> toMapLiterals()
        is JsonArray -> map { it.toMapElementOptimized() }
        JsonNull -> null
    }
}
