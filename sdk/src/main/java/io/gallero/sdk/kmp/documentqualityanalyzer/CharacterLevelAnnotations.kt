/*
 * Converts a list of per-character annotations plus an API version string to and from JSON.
 * Parsing goes from the JSON text to a JsonObject, then to a plain map via fromJsonObject, then
 * into the internal map constructor, which builds each CharacterLevelAnnotation from its own
 * nested map. Serialization goes the other way: toJsonString encodes what toJson builds, and
 * toJson hands each element to CharacterLevelAnnotation.toJson with the same config.
 */
package io.gallero.sdk.kmp.documentqualityanalyzer

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * The information describing text characters in an image.
 */
public data class CharacterLevelAnnotations(
    /**
     * The annotations of the individual characters.
     */
    val annotations: List<CharacterLevelAnnotation>,
    /**
     * The API version used for the annotations.
     */
    val apiVersion: String,
) {
    /**
     * getValue throws NoSuchElementException if "annotations" or "apiVersion" is absent. A wrong
     * type, or a null list item, fails its cast with an exception.
     */
    @Suppress("UNCHECKED_CAST")
    internal constructor(source: Map<String, Any?>) : this(
        annotations = (source.getValue("annotations") as List<Any?>)
            .map { CharacterLevelAnnotation(it as Map<String, Any>) }
            .toList(),
        apiVersion = source.getValue("apiVersion") as String,
    )

    public companion object {
        public fun fromJson(jsonString: String): CharacterLevelAnnotations =
            CharacterLevelAnnotations(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
    }

    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(this.toJson(config))

    /**
     * Annotations keep their list order, and an empty list yields an empty array. Here config is
     * only passed on to each element.
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            put("annotations", buildJsonArray {
                this@CharacterLevelAnnotations.annotations.forEach {
                    add(it.toJson(config))
                }
            })
            put("apiVersion", JsonPrimitive(this@CharacterLevelAnnotations.apiVersion))
        }
    }
}
