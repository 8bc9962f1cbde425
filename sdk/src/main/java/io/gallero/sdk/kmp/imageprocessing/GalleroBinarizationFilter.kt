/*
 * Describes a parametric filter whose only setting is an output mode, and converts it to and from
 * JSON. Parsing goes from text to a JSON object, then to a map, then through the map constructor.
 * Writing emits a `_type` tag plus the mode.
 */
package io.gallero.sdk.kmp.imageprocessing

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

public data class GalleroBinarizationFilter(
    public var outputMode: OutputMode = OutputMode.BINARY
) : ParametricFilter() {
    override val `_type`: String = "GalleroBinarizationFilter"

    /**
     * A missing key gives BINARY, while a present key holding null or a non-string value makes the
     * cast throw.
     */
    public constructor(source: Map<String, Any?>) : this(
        if ("outputMode" in source) OutputMode.fromJson(source["outputMode"] as String) else OutputMode.BINARY
    )

    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("GalleroBinarizationFilter"))
        put("outputMode", outputMode.toJson())
    }

    public fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    public companion object {
        public fun fromJson(jsonString: String): GalleroBinarizationFilter {
            return GalleroBinarizationFilter(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }

        /**
         * Returns a filter in BINARY mode, the same as calling the no-argument constructor.
         */
        public fun default_(): GalleroBinarizationFilter = GalleroBinarizationFilter()
    }
}
