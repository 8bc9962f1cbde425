package io.gallero.sdk.kmp.documentdata

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * The full invalid data verification report.
 *
 * @property overallIsInvalid overall field state: `true` - DetectedField(s) semantics is held incorrect of at least one field,
 * `false` - otherwise.
 * @property fieldDetails details about field states.
 */
public data class InvalidDataVerificationReport public constructor(
    val overallIsInvalid: Boolean,
    val fieldDetails: List<io.gallero.sdk.kmp.documentdata.FieldInvalidDataVerificationReport>,
) {
    /**
     * JSON encode this object
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        // Written as stored and not recomputed from fieldDetails, so the two can disagree if built
        // that way.
        put("overallIsInvalid", JsonPrimitive(overallIsInvalid))
        // The array keeps list order. An empty list is written as [].
        put("fieldDetails", buildJsonArray {
            // The same config is passed down so nested items encode consistently.
            fieldDetails.forEach { item ->
                add(item.toJson(config))
            }
        })
    }

    /**
     * JSON encode this object
     */
    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String = Json.encodeToString(JsonObject.serializer(), this.toJson(config))

    public companion object {
        /**
         * Create new object from [jsonString] deserialization
         */
        public fun fromJson(jsonString: String): InvalidDataVerificationReport = InvalidDataVerificationReport(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }

    /**
     * Both keys are required, and fieldDetails must be a list whose elements are maps. Each
     * element goes through FieldInvalidDataVerificationReport's map constructor, and a non-map
     * element throws ClassCastException. An empty list gives empty fieldDetails.
     */
    @Suppress("UNCHECKED_CAST", "RedundantSuppression", "USELESS_CAST")
    public constructor(source: Map<String, Any?>) : this(
        overallIsInvalid = source.getValue("overallIsInvalid") as Boolean,
        fieldDetails = (source.getValue("fieldDetails") as List<Any?>).map { FieldInvalidDataVerificationReport(it as Map<String, Any?>) }.toList(),
    )
}
