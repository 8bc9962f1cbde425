/*
 * Holds a single auto-focus sensitivity threshold, defaulting to 0.02, and round-trips it through
 * JSON. fromJson parses the text, passes the result of fromJsonObject to the map constructor, and
 * toJson writes it back out with a "_type" tag.
 */
package io.gallero.sdk.kmp.documentdata

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

public data class AutoFocusConfiguration(
    public var sensitivityThreshold: Double = 0.02,
) : DocumentDataExtractorConfigurationElement() {
    override val _type: kotlin.String = "AutoFocusConfiguration"

    /**
     * A missing key falls back to 0.02, like the primary default. Any Number is accepted, so an
     * integer 1 becomes 1.0. A present null or non-number fails the cast.
     */
    internal constructor(source: Map<String, Any?>) : this(
        sensitivityThreshold = if ("sensitivityThreshold" in source) {
            (source["sensitivityThreshold"] as Number).toDouble()
        } else {
            0.02
        },
    )

    public override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        // The tag repeats the _type literal rather than reading the field.
        put("_type", JsonPrimitive("AutoFocusConfiguration"))
        put("sensitivityThreshold", JsonPrimitive(sensitivityThreshold))
    }

    public fun toJsonString(config: ToJsonConfiguration): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    public companion object {
        public fun fromJson(jsonString: String): AutoFocusConfiguration = AutoFocusConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

        public fun default(): AutoFocusConfiguration = AutoFocusConfiguration()
    }
}
