/*
 * Holds a parametric filter's black and white points as doubles and moves them through JSON. Text
 * is parsed into a map for the secondary constructor, and toJson writes the type tag followed by
 * both points.
 */
package io.gallero.sdk.kmp.imageprocessing

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

public data class WhiteBlackPointFilter(
    public var blackPoint: Double = 0.0,
    public var whitePoint: Double = 1.0
) : ParametricFilter() {
    override val `_type`: String = "WhiteBlackPointFilter"

    /**
     * Casting to Number lets integer JSON values through, so a whitePoint of 1 becomes 1.0. Absent
     * keys keep the 0.0 and 1.0 defaults, while null or non-numeric values make the cast throw.
     */
    public constructor(source: Map<String, Any?>) : this(
        if ("blackPoint" in source) (source["blackPoint"] as Number).toDouble() else 0.0,
        if ("whitePoint" in source) (source["whitePoint"] as Number).toDouble() else 1.0
    )

    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("WhiteBlackPointFilter"))
        put("blackPoint", JsonPrimitive(blackPoint))
        put("whitePoint", JsonPrimitive(whitePoint))
    }

    public fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    public companion object {
        /**
         * Throws if the text is not valid JSON or its root is not an object.
         */
        public fun fromJson(jsonString: String): WhiteBlackPointFilter {
            return WhiteBlackPointFilter(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }

        public fun default_(): WhiteBlackPointFilter = WhiteBlackPointFilter()
    }
}
