package io.gallero.sdk.kmp.tiffgeneration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Parameters class for UserField
 *
 * @property tag Tag of the additional Tiff IFD entry
 *
 * @property name Key name of the additional Tiff IFD entry
 * @property value Key value of the additional Tiff IFD entry
 */

data class UserField(var tag: Int, var name: String, var value: UserFieldValue) {
    /**
     * All three keys are required. getValue throws NoSuchElementException when one is absent,
     * unlike the defaulting in TiffGeneratorParameters. A fractional tag is truncated by toInt.
     */
    constructor(source: Map<String, Any?>) : this(
        tag = (source.getValue("tag") as Number).toInt(),
        name = source.getValue("name") as String,
        value = UserFieldValue(source.getValue("value") as Map<String, Any?>),
    )

    /**
     * Writes the same three keys the map constructor requires, so the output can be read back.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            put("tag", JsonPrimitive(tag))
            put("name", JsonPrimitive(name))
            put("value", value.toJson(config))
        }
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        fun fromJson(jsonString: String): UserField = UserField(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }
}
