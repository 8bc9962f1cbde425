/*
 * Holds a document type's names and optional list index, built from a string-keyed map or JSON
 * text and written back to JSON. fromJson parses the text to a JsonObject, fromJsonObject turns it
 * into a map, and the secondary constructor reads that map.
 */
package io.gallero.sdk.kmp.genericdocument

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class GenericDocumentType(
    val name: String,
    val fullName: String,
    val normalizedName: String,
    val listIndex: Int? = null,
) {
    /**
     * The three name keys must be present and hold strings, or getValue or the cast throws;
     * listIndex may be missing or null, and any Number is truncated by toInt, so 2.7 becomes 2.
     */
    constructor(
        source: Map<String, Any?>,
    ) : this(
        name = source.getValue("name") as String,
        fullName = source.getValue("fullName") as String,
        normalizedName = source.getValue("normalizedName") as String,
        listIndex = if (source.containsKey("listIndex") && source["listIndex"] != null) (source["listIndex"] as Number).toInt() else null,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("name", JsonPrimitive(name))
        put("fullName", JsonPrimitive(fullName))
        put("normalizedName", JsonPrimitive(normalizedName))
        // Writing JsonNull keeps the key present, so the output always has all four keys.
        put("listIndex", listIndex?.let { JsonPrimitive(it) } ?: JsonNull)
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {
        /**
         * Throws if the text is not valid JSON or its top level is not an object.
         */
        fun fromJson(jsonString: String): GenericDocumentType {
            return GenericDocumentType(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }
    }
}
