/*
 * Carries a memory change figure and three string lists named removed, added and modified, and
 * converts them to and from JSON. Decoding goes from a string to a parsed object, then to a map,
 * then into the secondary constructor. Encoding runs back through toJson and toJsonString.
 */
package io.gallero.sdk.kmp.image

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * The defaulted memory field comes first, so a caller that leaves it out must name the remaining
 * arguments, as the map constructor does.
 */
public data class ImageRefPoolSnapshotsDiff(
    public var totalMemoryConsumptionDiff: Long = 0L,
    public var removed: List<String>,
    public var added: List<String>,
    public var modified: List<String>
) {
    // Builds an instance from a decoded JSON map; a missing memory diff falls back to 0.
    @Suppress("UNCHECKED_CAST")
    public constructor(source: Map<String, Any?>) : this(
        totalMemoryConsumptionDiff = if (source.containsKey("totalMemoryConsumptionDiff")) (source["totalMemoryConsumptionDiff"] as Number).toLong() else 0L,
        removed = (source.getValue("removed") as List<Any?>).map { it as String }.toList(),
        added = (source.getValue("added") as List<Any?>).map { it as String }.toList(),
        modified = (source.getValue("modified") as List<Any?>).map { it as String }.toList()
    )

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject { 
        // The diff is always written, including when it is 0, and each list keeps its element
        // order.
        put("totalMemoryConsumptionDiff", JsonPrimitive(totalMemoryConsumptionDiff))
        put("removed", buildJsonArray { removed.forEach { add(JsonPrimitive(it)) } })
        put("added", buildJsonArray { added.forEach { add(JsonPrimitive(it)) } })
        put("modified", buildJsonArray { modified.forEach { add(JsonPrimitive(it)) } })
    }

    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String = 
        Json.encodeToString(JsonObject.serializer(),this.toJson(config))

    public companion object {
        // Throws if the text is not a JSON object.
        public fun fromJson(jsonString: String): ImageRefPoolSnapshotsDiff = 
            ImageRefPoolSnapshotsDiff(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }
}
