package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.PolygonStyle
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Configuration class for the document polygon settings.
 */
data class DocumentPolygonConfiguration(
    /**
     * Defines the visibility of the polygon.
     */
    var visibility: UserGuidanceVisibility = UserGuidanceVisibility.ENABLED,

    /**
     * Polygon style to use when the detected document outline is good.
     */
    var documentOk: PolygonStyle = PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 2.0),

    /**
     * Polygon style to use when the detected document outline is not good.
     */
    var documentNotOk: PolygonStyle = PolygonStyle(GalleroColor("?sbColorNegative", false), GalleroColor("#00000000", false), 2.0),

    /**
     * Polygon style to use when the auto-snap progress is displayed.
     */
    var autoSnapProgress: PolygonStyle = PolygonStyle(GalleroColor("#40A9FF", false), GalleroColor("#00000000", false), 2.0)
) {
    /**
     * Converts the document polygon configuration to a JSON object.
     * @param config The configuration for converting the object to JSON.
     * @return The document polygon configuration as a JSON object.
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        // These key names must match the ones the map constructor reads, or a round trip through
        // fromJson silently resets fields to defaults.
        put("visibility", visibility.toJson())
        // Only the styles receive the config; visibility is written the same way regardless of it.
        put("documentOk", documentOk.toJson(config))
        put("documentNotOk", documentNotOk.toJson(config))
        put("autoSnapProgress", autoSnapProgress.toJson(config))
    }

    /**
     * Converts the document polygon configuration to a JSON string.
     * @param config The configuration for converting the object to JSON.
     * @return The document polygon configuration as a JSON string.
     */
    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = Json.encodeToString(toJson(config))

    public companion object {
        /**
         * Creates a DocumentPolygonConfiguration object from a JSON string.
         * @param jsonString The JSON string representing the document polygon configuration.
         * @return The created DocumentPolygonConfiguration object.
         */
        public fun fromJson(jsonString: String): DocumentPolygonConfiguration {
            // Throws if the string is not valid JSON or its top level is not an object. The result
            // goes through the map constructor, so an empty object yields the defaults.
            return DocumentPolygonConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }

        /**
         * Creates a default instance of [DocumentPolygonConfiguration].
         * @return The default [DocumentPolygonConfiguration] instance.
         */
        @Suppress("FunctionName")
        public fun default(): DocumentPolygonConfiguration {
            // Equal to the result of fromJson on an empty JSON object.
            return DocumentPolygonConfiguration()
        }
    }
    /**
     * Keys missing from the map fall back to the same defaults as the primary constructor, so the
     * two sets of defaults must be kept in step. A key present with a null or wrongly typed value
     * throws on the cast instead of falling back.
     */
    public constructor(json: Map<String, Any?>): this (
        visibility =
            if (json.containsKey("visibility"))
                UserGuidanceVisibility.fromJson(json["visibility"] as String)
            else
                UserGuidanceVisibility.ENABLED,
        documentOk =
            if (json.containsKey("documentOk"))
                PolygonStyle(json["documentOk"] as Map<String, Any?>)
            else
                PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 2.0),
        documentNotOk =
            if (json.containsKey("documentNotOk"))
                PolygonStyle(json["documentNotOk"] as Map<String, Any?>)
            else
                PolygonStyle(GalleroColor("?sbColorNegative", false), GalleroColor("#00000000", false), 2.0),
        autoSnapProgress =
            if (json.containsKey("autoSnapProgress"))
                PolygonStyle(json["autoSnapProgress"] as Map<String, Any?>)
            else
                PolygonStyle(GalleroColor("#40A9FF", false), GalleroColor("#00000000", false), 2.0))
}
