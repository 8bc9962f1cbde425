package io.gallero.sdk.kmp.documentdata

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Represents the general semantics of a field consisting of single or multiple values.
 */
public data class CompositeFieldValueSemantics(
    /**
     * The overall semantics of the field, according to the known field value semantics of its values.
     */
    public val overallFieldValueSemantics: io.gallero.sdk.kmp.documentdata.ValueSemantics,
    /**
     * Details on known semantics of the field consisting of one or multiple values.
     */
    public val fieldDetails: kotlin.collections.List<io.gallero.sdk.kmp.documentdata.FieldValueSemantics>,
) {
    /**
     * Both keys are required: getValue throws NoSuchElementException if one is absent. Each list
     * entry must itself be a map, otherwise the cast throws.
     */
    internal constructor(source: Map<String, Any?>) : this(
        overallFieldValueSemantics = io.gallero.sdk.kmp.documentdata.ValueSemantics.fromJson(source.getValue("overallFieldValueSemantics") as kotlin.String),
        fieldDetails = (source.getValue("fieldDetails") as kotlin.collections.List<Any?>).map { io.gallero.sdk.kmp.documentdata.FieldValueSemantics(it as Map<String, Any?>) }.toList(),
    )

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        // The enum is serialized without config, so only nested field details see the caller's
        // options.
        put("overallFieldValueSemantics", overallFieldValueSemantics.toJson())
        // Entries are written in list order, and an empty list yields an empty array rather than
        // omitting the key.
        put("fieldDetails", buildJsonArray {
            fieldDetails.forEach {
                add(it.toJson(config))
            }
        })
    }

    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    public companion object {
        // Parse errors from malformed JSON or a non-object root propagate to the caller.
        public fun fromJson(jsonString: String): CompositeFieldValueSemantics = CompositeFieldValueSemantics(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }
}
