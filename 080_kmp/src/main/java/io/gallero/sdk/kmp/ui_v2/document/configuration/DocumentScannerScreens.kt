/*
 * Groups the document scanner's five screen configurations and converts them to and from JSON.
 * toJson nests each screen's own JSON under a fixed key, and toJsonString encodes that object as
 * text. fromJson parses text, turns the object into a map with fromJsonObject, and hands the map
 * to the secondary constructor, which reads the same keys back. So a key renamed in toJson must
 * also be renamed in that constructor, or the screen silently reverts to its default.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Every property is a mutable var with a default instance, so a no-argument object is fully
 * populated and callers can swap single screens afterwards.
 */
data class DocumentScannerScreens(
    var camera: CameraScreenConfiguration = CameraScreenConfiguration(),
    var review: ReviewScreenConfiguration = ReviewScreenConfiguration(),
    var cleanup: DocumentCleanupScreenConfiguration = DocumentCleanupScreenConfiguration(),
    var cropping: CroppingScreenConfiguration = CroppingScreenConfiguration(),
    var reorderPages: ReorderPagesScreenConfiguration = ReorderPagesScreenConfiguration(),
) {
    // Builds the screens from a map; missing keys fall back to default configurations
    constructor(source: Map<String, Any?>) : this(
        camera = if (source.containsKey("camera")) CameraScreenConfiguration(source["camera"] as Map<String, Any?>) else CameraScreenConfiguration(),
        review = if (source.containsKey("review")) ReviewScreenConfiguration(source["review"] as Map<String, Any?>) else ReviewScreenConfiguration(),
        cleanup = if (source.containsKey("cleanup")) DocumentCleanupScreenConfiguration(source["cleanup"] as Map<String, Any?>) else DocumentCleanupScreenConfiguration(),
        cropping = if (source.containsKey("cropping")) CroppingScreenConfiguration(source["cropping"] as Map<String, Any?>) else CroppingScreenConfiguration(),
        reorderPages = if (source.containsKey("reorderPages")) ReorderPagesScreenConfiguration(source["reorderPages"] as Map<String, Any?>) else ReorderPagesScreenConfiguration(),
    )

    /**
     * Serialize this configuration to a JSON object
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        // The same config is passed to every screen, so all five nested objects are serialized
        // under one set of options.
        put("camera", camera.toJson(config))
        put("review", review.toJson(config))
        put("cleanup", cleanup.toJson(config))
        put("cropping", cropping.toJson(config))
        put("reorderPages", reorderPages.toJson(config))
    }

    /**
     * Serialize this configuration to a JSON string
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        /**
         * Deserialize a configuration from a JSON string
         */
        fun fromJson(jsonString: String): DocumentScannerScreens {
            // The jsonObject accessor throws if the top-level JSON value is not an object, such as
            // an array or a bare string.
            val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
            // For any screen key that is present, the secondary constructor casts its value to a
            // map, so a present key holding a non-map value makes the cast throw.
            return DocumentScannerScreens(fromJsonObject(jsonObject))
        }

        // Equivalent to calling the no-argument constructor.
        fun default_() = DocumentScannerScreens()
    }
}
