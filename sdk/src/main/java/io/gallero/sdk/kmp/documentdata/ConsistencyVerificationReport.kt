package io.gallero.sdk.kmp.documentdata

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Represents the consistency verification results on all relevant document data fields (main document fields and multi-line fields).
 */
public data class ConsistencyVerificationReport(
    /**
     * The overall consistency status of all document data fields.
     */
    public val overallConsistency: io.gallero.sdk.kmp.documentdata.ValueConsistency,
    /**
     * Consistency verification results on all relevant document data fields (main document fields and multi-line fields).
     */
    public val fieldDetails: kotlin.collections.List<io.gallero.sdk.kmp.documentdata.FieldConsistencyVerificationReport>,
) {
    /**
     * getValue makes both keys mandatory and throws if either is missing. A null or non-string
     * consistency value, or a non-map list entry, fails the cast.
     */
    internal constructor(source: Map<String, Any?>) : this(
        overallConsistency = io.gallero.sdk.kmp.documentdata.ValueConsistency.fromJson(source.getValue("overallConsistency") as kotlin.String),
        fieldDetails = (source.getValue("fieldDetails") as kotlin.collections.List<Any?>).map { io.gallero.sdk.kmp.documentdata.FieldConsistencyVerificationReport(it as Map<String, Any?>) }.toList(),
    )

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        // Serialized without config. The config is only forwarded to the per-field reports below.
        put("overallConsistency", overallConsistency.toJson())
        // Keeps list order, so a decode of this output lines up with the original reports. An
        // empty list becomes an empty array.
        put("fieldDetails", buildJsonArray {
            fieldDetails.forEach {
                add(it.toJson(config))
            }
        })
    }

    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    public companion object {
        // Malformed JSON or a root that is not an object throws here.
        public fun fromJson(jsonString: String): ConsistencyVerificationReport = ConsistencyVerificationReport(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }
}
