/*
 * Holds the settings for processing by tile as a mutable data class and converts them to and from
 * JSON. fromJson parses the text into a JsonObject, passes it through fromJsonObject, and hands
 * the resulting map to the secondary constructor. toJson and toJsonString go the other way,
 * writing the same five keys that constructor reads.
 */
package io.gallero.sdk.kmp.documentqualityanalyzer

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * The map constructor accepts any Number for the numeric fields, so a tileSize of 250.9 becomes
 * 250 through toInt and a minProcessedFraction of 1 becomes 1.0. A key that is present but null
 * does not get the default; its cast fails instead.
 */
data class ProcessByTileConfiguration(
    var enabled: Boolean = false,
    var minProcessedFraction: Double = 1.0,
    var maxProcessedFraction: Double = 1.0,
    var minNumberOfRequiredSymbols: Int = 100,
    var tileSize: Int = 300,
) {
    // Missing keys fall back to the defaults above.
    constructor(source: Map<String, Any?>) : this(
        enabled = if (source.containsKey("enabled")) source["enabled"] as Boolean else false,
        minProcessedFraction = if (source.containsKey("minProcessedFraction")) (source["minProcessedFraction"] as Number).toDouble() else 1.0,
        maxProcessedFraction = if (source.containsKey("maxProcessedFraction")) (source["maxProcessedFraction"] as Number).toDouble() else 1.0,
        minNumberOfRequiredSymbols = if (source.containsKey("minNumberOfRequiredSymbols")) (source["minNumberOfRequiredSymbols"] as Number).toInt() else 100,
        tileSize = if (source.containsKey("tileSize")) (source["tileSize"] as Number).toInt() else 300,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject =
        buildJsonObject { put("enabled", JsonPrimitive(enabled)); put("minProcessedFraction", JsonPrimitive(minProcessedFraction)); put("maxProcessedFraction", JsonPrimitive(maxProcessedFraction)); put("minNumberOfRequiredSymbols", JsonPrimitive(minNumberOfRequiredSymbols)); put("tileSize", JsonPrimitive(tileSize)) }

    /**
     * Builds the object with toJson, then encodes it as compact text using the default Json
     * instance.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        // Throws if the text is not valid JSON, or if its root is not an object, because
        // jsonObject requires a JsonObject.
        fun fromJson(jsonString: String): ProcessByTileConfiguration =
            ProcessByTileConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        // Gives the same result as calling the primary constructor with no arguments: disabled,
        // both fractions 1.0, 100 symbols and a tile size of 300.
        fun default_(): ProcessByTileConfiguration = ProcessByTileConfiguration()
    }
}
