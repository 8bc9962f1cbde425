/*
 * Holds the outcome of cropping one page, identified by its document and page UUIDs with an
 * optional error message, and converts it to and from JSON. fromJson parses text into a
 * JsonObject, turns that into a key/value map and hands the map to the map constructor, while
 * toJson writes the same three keys back.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Both UUIDs are required: the map constructor throws if either key is missing or does not hold a
 * string.
 */
public data class CroppingResult(
    val documentUuid: String,
    val pageUuid: String,
    val errorMessage: String? = null
) {
    // Builds the result from a deserialized key/value map; errorMessage is optional.
    public constructor(source: Map<String, Any?>) : this(
        documentUuid = source.getValue("documentUuid") as String,
        pageUuid = source.getValue("pageUuid") as String,
        errorMessage = if (source.containsKey("errorMessage")) source["errorMessage"]?.let { it as String } else null
    )

    public companion object {
        public fun fromJson(jsonString: String): CroppingResult =
            CroppingResult(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
    }

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        put("documentUuid", documentUuid)
        put("pageUuid", pageUuid)
        // A null errorMessage is still written, as a JSON null, so the key is always present in
        // the output.
        put("errorMessage", errorMessage)
    }

    /**
     * Encodes the tree from toJson with the default Json instance, which gives compact,
     * single-line text.
     */
    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String = Json.encodeToString(
        JsonObject.serializer(),
        toJson(config)
    )
}
