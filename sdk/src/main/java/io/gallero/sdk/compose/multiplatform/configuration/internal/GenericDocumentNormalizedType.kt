/*
 * Holds a document type's three names and converts them from a map or JSON and back to JSON.
 */
package io.gallero.sdk.compose.multiplatform.configuration.internal

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive

data class GenericDocumentNormalizedType internal constructor(
    val name: String,
    val fullName: String,
    val normalizedName: String
) {
    /**
     * A missing or non-String entry becomes an empty string, so this never throws.
     */
    internal constructor(source: Map<String, Any?>) : this(
        name = source["name"] as? String ?: "",
        fullName = source["fullName"] as? String ?: "",
        normalizedName = source["normalizedName"] as? String ?: ""
    )

    /**
     * A missing key gives "", while a JSON null gives the text "null". A nested object or array
     * throws IllegalArgumentException.
     */
    internal constructor(json: JsonObject) : this(
        name = json["name"]?.jsonPrimitive?.content.orEmpty(),
        fullName = json["fullName"]?.jsonPrimitive?.content.orEmpty(),
        normalizedName = json["normalizedName"]?.jsonPrimitive?.content.orEmpty()
    )

    /**
     * Writes all three names, including empty ones, so the JSON constructor reads back the same
     * strings.
     */
    fun toJson(): JsonObject = buildJsonObject {
        put("name", JsonPrimitive(name))
        put("fullName", JsonPrimitive(fullName))
        put("normalizedName", JsonPrimitive(normalizedName))
    }
}
