/*
 * Pairs two numeric limits, symbolQuality and symbolRatio, and converts them to and from JSON.
 * fromJson parses the string into a map for the secondary constructor, and toJson writes both
 * values back under the same keys.
 */
package io.gallero.sdk.kmp.documentqualityanalyzer

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

public data class DocumentQualityThreshold public constructor(
    public val symbolQuality: Double,
    public val symbolRatio: Double,
) {
    /**
     * Both keys are required. A missing key makes getValue throw, and a non-numeric value fails
     * the Number cast.
     */
    public constructor(source: Map<String, Any?>) : this(
        symbolQuality = (source.getValue("symbolQuality") as Number).toDouble(),
        symbolRatio = (source.getValue("symbolRatio") as Number).toDouble(),
    )

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject =
        buildJsonObject {
            put("symbolQuality", JsonPrimitive(symbolQuality))
            put("symbolRatio", JsonPrimitive(symbolRatio))
        }

    /**
     * Json's default settings produce compact output, for example
     * {"symbolQuality":0.5,"symbolRatio":0.8}.
     */
    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = Json.encodeToString(toJson(config))

    public companion object {
        public fun fromJson(jsonString: String): DocumentQualityThreshold = DocumentQualityThreshold(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }
}
