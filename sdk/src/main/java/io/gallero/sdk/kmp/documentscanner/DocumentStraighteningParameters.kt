/*
 * Holds straightening settings and converts them between JSON text, an untyped map and a
 * JsonObject. Parsing goes through fromJson into the map constructor, which fills each field
 * through a private helper and uses a default when its key is missing. Serializing always writes
 * both keys, and each aspect ratio serializes itself with the same configuration.
 */
package io.gallero.sdk.kmp.documentscanner

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.geometry.AspectRatio
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class DocumentStraighteningParameters(
    var straighteningMode: DocumentStraighteningMode = DocumentStraighteningMode.STRAIGHTEN,
    var aspectRatios: List<AspectRatio> = listOf()
) {
    companion object {
        private fun parseMode(source: Map<String, Any?>): DocumentStraighteningMode =
            if ("straighteningMode" in source) {
                // If the value is null or not a string, the cast throws instead of falling back to
                // the default.
                DocumentStraighteningMode.fromJson(source["straighteningMode"] as String)
            } else DocumentStraighteningMode.STRAIGHTEN

        private fun parseAspectRatios(source: Map<String, Any?>): List<AspectRatio> =
            if ("aspectRatios" in source) {
                (source["aspectRatios"] as List<Any?>).map { AspectRatio(it as Map<String, Any?>) }.toList()
            } else listOf()

        fun fromJson(jsonString: String): DocumentStraighteningParameters =
            DocumentStraighteningParameters(
                Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
            )

        /**
         * Same as the no-argument constructor: STRAIGHTEN with no aspect ratios.
         */
        fun default_(): DocumentStraighteningParameters = DocumentStraighteningParameters()
    }

    constructor(source: Map<String, Any?>) : this(
        parseMode(source),
        parseAspectRatios(source)
    )

    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default_()
    ): JsonObject = buildJsonObject {
        put("straighteningMode", straighteningMode.toJson())
        // The key is written even when the list is empty, producing an empty array.
        put("aspectRatios", buildJsonArray {
            for (aspectRatio in aspectRatios) {
                add(aspectRatio.toJson(config))
            }
        })
    }
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(toJson(config))
}
