/*
 * Models the result of semantic date checks: an overall invalid flag, three composite results for
 * the expiry, issue and birth dates, and three date-order results. fromJson parses text into a
 * JSON object, converts it with fromJsonObject, and passes the resulting map to the map
 * constructor. toJson writes the same seven keys back. toJsonString renders that object as compact
 * text, so key names match on both sides of a round trip.
 */
package io.gallero.sdk.kmp.documentdata

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

public data class SemanticsVerificationReport(
    public val overallInvalidSemantics: Boolean,
    public val expiryDateSemantics: CompositeFieldValueSemantics,
    public val issueDateSemantics: CompositeFieldValueSemantics,
    public val birthDateSemantics: CompositeFieldValueSemantics,
    public val issueDateBeforeExpiryDate: ValueSemantics,
    public val birthDateBeforeIssueDate: ValueSemantics,
    public val birthDateBeforeExpiryDate: ValueSemantics,
) {
    /**
     * Every key must be present, because getValue throws NoSuchElementException for a missing one.
     * Each cast throws ClassCastException on a wrong type, such as a number where a Boolean is
     * expected. The three order checks arrive as strings and are converted by
     * ValueSemantics.fromJson.
     */
    public constructor(source: Map<String, Any?>) : this(
        overallInvalidSemantics = source.getValue("overallInvalidSemantics") as Boolean,
        expiryDateSemantics = CompositeFieldValueSemantics(source.getValue("expiryDateSemantics") as Map<String, Any?>),
        issueDateSemantics = CompositeFieldValueSemantics(source.getValue("issueDateSemantics") as Map<String, Any?>),
        birthDateSemantics = CompositeFieldValueSemantics(source.getValue("birthDateSemantics") as Map<String, Any?>),
        issueDateBeforeExpiryDate = ValueSemantics.fromJson(source.getValue("issueDateBeforeExpiryDate") as String),
        birthDateBeforeIssueDate = ValueSemantics.fromJson(source.getValue("birthDateBeforeIssueDate") as String),
        birthDateBeforeExpiryDate = ValueSemantics.fromJson(source.getValue("birthDateBeforeExpiryDate") as String),
    )
    /**
     * The configuration is passed only to the three composite date fields; the order checks are
     * serialized without it.
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        put("overallInvalidSemantics", JsonPrimitive(overallInvalidSemantics))
        put("expiryDateSemantics", expiryDateSemantics.toJson(config))
        put("issueDateSemantics", issueDateSemantics.toJson(config))
        put("birthDateSemantics", birthDateSemantics.toJson(config))
        put("issueDateBeforeExpiryDate", issueDateBeforeExpiryDate.toJson())
        put("birthDateBeforeIssueDate", birthDateBeforeIssueDate.toJson())
        put("birthDateBeforeExpiryDate", birthDateBeforeExpiryDate.toJson())
    }

    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(toJson(config))

    public companion object {
        public fun fromJson(jsonString: String): SemanticsVerificationReport {
            val jsonObj = Json.parseToJsonElement(jsonString).jsonObject
            return SemanticsVerificationReport(fromJsonObject(jsonObj))
        }
    }
}
