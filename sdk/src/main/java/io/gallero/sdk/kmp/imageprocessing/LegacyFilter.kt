/*
 * Deprecated ParametricFilter that only carries an integer filterType. It is built from a map, a
 * JSON string or default(), and it is written with a _type tag so that ParametricFilter's
 * dispatcher can rebuild it.
 */
package io.gallero.sdk.kmp.imageprocessing

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Just returns the input image.
 */
@Deprecated(message = "Returns the input image unchanged.")
data class LegacyFilter(
    var filterType: Int = 0,
) : ParametricFilter() {
    override val _type: String = "LegacyFilter"

    /**
     * Any JSON number is accepted and truncated by toInt, so 2.7 reads as 2, and an absent key
     * gives 0.
     */
    constructor(
        json: Map<String, Any?>
    ) : this(filterType = if (json.containsKey("filterType")) (json["filterType"] as Number).toInt() else 0)

    /**
     * config is ignored here, and the _type literal must match the key the ParametricFilter
     * dispatcher checks.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            put("_type", JsonPrimitive("LegacyFilter"))
            put("filterType", JsonPrimitive(filterType))
        }
    }

    fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {
        fun default(): LegacyFilter {
            return LegacyFilter()
        }

        fun fromJson(jsonString: String): LegacyFilter {
            return LegacyFilter(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }
    }
}
