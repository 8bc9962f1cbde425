/*
 * Holds the year bounds and field type name for date validation, and converts them to and from
 * JSON. fromJson parses text into a JSON object, turns it into a map with fromJsonObject and hands
 * it to the map constructor, while toJson and toJsonString produce the reverse. The "_type" value
 * is the discriminator written as the first JSON key.
 */
package io.gallero.sdk.kmp.documentdata

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 *  Validation of dates with a year between minYear and maxYear.
 */
data class DateValidationConfiguration constructor(

    var minYear: Int = 0,

    var maxYear: Int = 2999,

    var fieldTypeName: String

) : DocumentDataExtractorConfigurationElement() {

    /**
     * Fixed discriminator for this element type; toJson writes the same literal rather than
     * reading this field.
     */
    override val _type: String =
        "DateValidationConfiguration"

    /**
     * Builds from a decoded map: an absent minYear or maxYear falls back to 0 or 2999, while a
     * present but null value fails the Number cast. Any Number is accepted and truncated, so
     * 1900.7 becomes 1900. A missing fieldTypeName makes getValue throw.
     */
    constructor(source: Map<String, Any?>) : this (
        minYear = if (source.containsKey("minYear")) (source["minYear"] as Number).toInt() else 0,
        maxYear = if (source.containsKey("maxYear")) (source["maxYear"] as Number).toInt() else 2999,
        fieldTypeName = source.getValue("fieldTypeName") as String
    )

    /**
     * The config argument is not used; all four keys are always written, including defaulted
     * years.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            put("_type", JsonPrimitive("DateValidationConfiguration"))
            put("minYear", JsonPrimitive(this@DateValidationConfiguration.minYear))
            put("maxYear", JsonPrimitive(this@DateValidationConfiguration.maxYear))
            put("fieldTypeName", JsonPrimitive(this@DateValidationConfiguration.fieldTypeName))
        }
    }

    fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {

        /**
         * Input must be a JSON object at top level, or the jsonObject accessor throws.
         */
        fun fromJson(jsonString: String): DateValidationConfiguration {
            return DateValidationConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }
    }
}
