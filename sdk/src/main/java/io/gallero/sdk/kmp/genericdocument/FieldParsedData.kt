package io.gallero.sdk.kmp.genericdocument

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Representation of field data (type and string value) alternatively to [Field].
 */
data class FieldParsedData(
    /** Format of field data. */
    val type: FieldDataFormat,
    /** String representation of field data. */
    val value: String,
) {
    /** @suppress */
    constructor(source: Map<String, Any?>) : this(
        type = FieldDataFormat.fromJson(source.getValue("type") as String),
        value = source.getValue("value") as String,
    )

    /** @suppress */
    @Suppress("UNUSED_PARAMETER")
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        // "type" is written with FieldDataFormat.toJson() and read back by the map constructor as
        // a String through FieldDataFormat.fromJson, so the two must stay in step.
        put("type", type.toJson())
        put("value", JsonPrimitive(value))
    }

    /** @suppress */
    @Suppress("UNUSED_PARAMETER")
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    /** @suppress */
    companion object {

        /**
         * Create a new [FieldParsedData] instance from its JSON representation.
         * @param jsonString JSON string to create instance from.
         */
        fun fromJson(jsonString: String): FieldParsedData {
            // Throws if the text is not a JSON object, or if "type" or "value" is missing or not a
            // string, because getValue and the casts are not guarded.
            return FieldParsedData(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }
    }
}
