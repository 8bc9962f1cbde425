/*
 * Holds a barcode's structured-append values (count, index, id) and converts them to and from
 * JSON. fromJson parses text into a JsonObject, turns it into a map with fromJsonObject, then
 * passes that map to the secondary constructor. toJson writes the same three keys back, so the two
 * round-trip.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class StructuredAppendInfo(
    val count: Int,
    val index: Int,
    val id: String,
) {
    /**
     * Every key must be present, or getValue throws NoSuchElementException, and must hold the cast
     * type. toInt truncates, so 2.7 becomes 2.
     */
    constructor(source: Map<String, Any?>) : this(
        count = (source.getValue("count") as Number).toInt(),
        index = (source.getValue("index") as Number).toInt(),
        id = (source.getValue("id") as String)
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject =
        buildJsonObject {
            put("count", JsonPrimitive(count))
            put("index", JsonPrimitive(index))
            put("id", JsonPrimitive(id))
        }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        fun fromJson(jsonString: String): StructuredAppendInfo =
            jsonString.let { Json.parseToJsonElement(it).jsonObject }.let { StructuredAppendInfo(fromJsonObject(it)) }
    }
}
