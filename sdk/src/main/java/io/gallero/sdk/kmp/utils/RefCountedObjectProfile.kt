/*
 * Records a native object's identifier, creation timestamp and two reference counts, and moves
 * them through JSON. toJson and toJsonString write all four fields, while fromJson parses text
 * through fromJsonObject into the map constructor.
 */
package io.gallero.sdk.kmp.utils

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Reference counts of a native object (the kmp form of io.gallero.sdk.utils.RefCountedObjectProfile).
 * uniqueId and timestampCreated are required; missing counts are 0.
 */
data class RefCountedObjectProfile(
    val uniqueId: String,
    val timestampCreated: Long,
    val strongReferences: Int = 0,
    val serializedReferences: Int = 0
) {
    /**
     * getValue throws NoSuchElementException when uniqueId or timestampCreated is missing. Any
     * Number is accepted, so a timestamp of 5000000000, which fromJsonObject hands over as a Long,
     * and one of 42, handed over as an Int, both load.
     */
    constructor(source: Map<String, Any?>) : this(
        uniqueId = source.getValue("uniqueId") as String,
        timestampCreated = (source.getValue("timestampCreated") as Number).toLong(),
        strongReferences = if (source.containsKey("strongReferences")) (source["strongReferences"] as Number).toInt() else 0,
        serializedReferences = if (source.containsKey("serializedReferences")) (source["serializedReferences"] as Number).toInt() else 0
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        put("uniqueId", JsonPrimitive(uniqueId))
        put("timestampCreated", JsonPrimitive(timestampCreated))
        put("strongReferences", JsonPrimitive(strongReferences))
        put("serializedReferences", JsonPrimitive(serializedReferences))
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        // Parsing throws on malformed text, and jsonObject throws IllegalArgumentException when
        // the top level is not an object. The output of toJsonString reads back to an equal
        // profile.
        fun fromJson(jsonString: String): RefCountedObjectProfile =
            RefCountedObjectProfile(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }
}
