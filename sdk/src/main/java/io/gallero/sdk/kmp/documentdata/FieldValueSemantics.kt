package io.gallero.sdk.kmp.documentdata

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Semantics of a single field.
 *
 * @property fieldFullName full field name.
 * @property invalidSemantics denotes whether the field has invalid semantics or not.
 */
public data class FieldValueSemantics public constructor(
    val fieldFullName: String,
    val invalidSemantics: Boolean,
) {
    /**
     * JSON encode this object
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        // These key names match the ones the map constructor reads, so toJsonString output parses
        // back through fromJson.
        put("fieldFullName", JsonPrimitive(fieldFullName))
        put("invalidSemantics", JsonPrimitive(invalidSemantics))
    }

    /**
     * JSON encode this object
     */
    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = Json.encodeToString(JsonObject.serializer(), this.toJson(config))

    public companion object {
        /**
         * Create new object from [jsonString] deserialization
         */
        public fun fromJson(jsonString: String): FieldValueSemantics = FieldValueSemantics(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
    }

    /**
     * Both keys are required and have no default. A missing key makes getValue throw
     * NoSuchElementException, and a value of the wrong type throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST", "RedundantSuppression", "USELESS_CAST")
    public constructor(source: Map<String, Any?>) : this(
        fieldFullName = source.getValue("fieldFullName") as String,
        invalidSemantics = source.getValue("invalidSemantics") as Boolean,
    )
}
