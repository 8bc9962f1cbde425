/*
 * Tags a span of content, from start to end, with the CharacterEncoding used there, and converts
 * it to and from JSON. Reading goes from JSON text to a map and then to the map constructor;
 * writing emits start, end and the encoding's constant name.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class RangeEncoding(
    val start: Int,
    val end: Int,
    val encoding: CharacterEncoding
) {

    companion object {
        fun fromJson(jsonString: String): RangeEncoding {
            return RangeEncoding(Json.Default.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }
    }

    /**
     * start and end accept any JSON number and are cut by toInt, so 3.9 becomes 3 and a Long
     * outside Int range wraps around.
     */
    constructor(source: Map<String, Any?>) : this(
        start = (source.getValue("start").let { (it as Number).toInt() }),
        end = (source.getValue("end").let { (it as Number).toInt() }),
        encoding = CharacterEncoding.fromJson(source.getValue("encoding") as String)
    )


    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("start", JsonPrimitive(start))
        put("end", JsonPrimitive(end))
        put("encoding", encoding.toJson())
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = Json.Default.encodeToString(JsonObject.serializer(), toJson(config))
}
