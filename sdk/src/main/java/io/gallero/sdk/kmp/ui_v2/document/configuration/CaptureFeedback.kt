/*
 * Holds the document capture feedback settings and converts them to and from JSON. JSON text is
 * parsed into a JSON object, passed through fromJsonObject, and read by the map constructor, which
 * falls back to each default when a key is absent. toJson writes both keys back and hands the
 * feedback mode to its own toJson with the same config.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * General configuration of camera capture features for documents.
 */
public data class CaptureFeedback(
    /**
     * Controls whether a camera blink occurs when a snap takes place.
     */
    public var cameraBlinkEnabled: Boolean = true,

    /**
     * Configures the snap feedback animation shown when the user snaps a photo.
     * Defaults to [PageSnapFunnelAnimation].
     */
    public var snapFeedbackMode: PageSnapFeedbackMode = PageSnapFunnelAnimation()
) {
    /**
     * A present key must hold the expected type or the cast throws. A key that maps to null still
     * counts as present, so it fails the cast instead of taking the default.
     */
    public constructor(source: Map<String, Any?>) : this(
        cameraBlinkEnabled = if (source.containsKey("cameraBlinkEnabled")) source["cameraBlinkEnabled"] as Boolean else true,
        snapFeedbackMode = if (source.containsKey("snapFeedbackMode")) PageSnapFeedbackMode(source["snapFeedbackMode"] as Map<String, Any?>) else PageSnapFunnelAnimation()
    )

    public companion object {
        public fun fromJson(jsonString: String): CaptureFeedback =
            CaptureFeedback(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

        public fun default(): CaptureFeedback = CaptureFeedback()
    }

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject =
        buildJsonObject {
            put("cameraBlinkEnabled", JsonPrimitive(cameraBlinkEnabled))
            put("snapFeedbackMode", snapFeedbackMode.toJson(config))
        }

    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))
}
