/*
 * Pairs a cleaned image with a DocumentCleanupStatus and closes that image when it is itself
 * closed. JSON input goes through fromJson, a parsed map and the secondary constructor, where
 * status defaults to OK but image is required. toJson always writes status and writes the image
 * only when config enables it.
 */
package io.gallero.sdk.kmp.imageprocessing

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Result of document cleanup operation.
 */
data class DocumentCleanupResult(
    /**
     * Status of the cleanup operation.
     */
    val status: DocumentCleanupStatus = DocumentCleanupStatus.OK,
    /**
     * The cleaned image after the mask has been applied.
     */
    val image: ImageRef,
) : AutoCloseable {
    /**
     * Declared outside the primary constructor, so it is left out of equals, hashCode and copy.
     */
    private var _closed = false

    /**
     * A missing image key throws from getValue, and a status that is not a String or not an enum
     * name throws as well.
     */
    constructor(
        json: Map<String, Any?>
    ) : this(status = if (json.containsKey("status")) DocumentCleanupStatus.fromJson(json["status"] as String) else DocumentCleanupStatus.OK, image = ImageRef.fromJson(json.getValue("image") as Map<String, Any?>)!!)

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            put("status", status.toJson())
            if (config.serializeImages) {
                put("image", image.toJson(config.imageSerializationMode))
            }
        }
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    /**
     * A repeat call returns early, so the image is closed at most once per instance.
     */
    override fun close() {
        if (_closed) {
            return
        }
        image.close()
        _closed = true
    }

    companion object {
        fun fromJson(jsonString: String): DocumentCleanupResult {
            return DocumentCleanupResult(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }
    }
}
