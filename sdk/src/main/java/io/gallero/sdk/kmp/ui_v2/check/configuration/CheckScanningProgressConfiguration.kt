package io.gallero.sdk.kmp.ui_v2.check.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Configuration for scanner process.
 */
public data class CheckScanningProgressConfiguration(
    /**
     * Enables visualization of scanning progress.
     * Default is `true`.
     */
    var enabled: Boolean = true,
    /**
     * Sets the color to be used to visualize scanning progress.
     */
    var progressColor: GalleroColor = GalleroColor("#40A9FF", false),
    /**
     * Sets the duration of scanning progress animation.
     * Default is 1000.
     */
    var animationDuration: Int = 1000,
) {
    /**
     * Parses source into [CheckScanningProgressConfiguration].
     *
     * @param source map to parse.
     */
    public constructor(source: Map<String, Any?>) : this(
        enabled = if ("enabled" in source) (source["enabled"] as Boolean) else true,
        progressColor = if ("progressColor" in source) GalleroColor(source["progressColor"] as String, false) else GalleroColor("#40A9FF", false),
        animationDuration = if ("animationDuration" in source) (source["animationDuration"] as Number).toInt() else 1000,
    )

    /**
     * default() builds a new instance on every call; because the properties are var, changing one
     * returned configuration never affects another.
     */
    public companion object {
        /**
         * Creates a configuration with default values.
         *
         * @return default configuration.
         */
        public fun default(): CheckScanningProgressConfiguration = CheckScanningProgressConfiguration()

        /**
         * Parses source into [CheckScanningProgressConfiguration].
         *
         * @param jsonString string to parse.
         *
         * @return parsed object.
         */
        public fun fromJson(jsonString: String): CheckScanningProgressConfiguration = CheckScanningProgressConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
    }

    /**
     * Serializes this object to a JSON object.
     *
     * @return JSON object.
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        // All three keys are always written. The map constructor falls back to true, #40A9FF and
        // 1000 for any absent key, the same as the primary constructor defaults.
        put("enabled", JsonPrimitive(this@CheckScanningProgressConfiguration.enabled))
        put("progressColor", this@CheckScanningProgressConfiguration.progressColor.toJson())
        // Written as an Int. Parsing accepts any Number and converts it with toInt, so a
        // fractional value such as 1500.7 becomes 1500.
        put("animationDuration", JsonPrimitive(this@CheckScanningProgressConfiguration.animationDuration))
    }

    /**
     * Serializes this object to a JSON string.
     *
     * @return JSON string.
     */
    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = Json.encodeToString(JsonObject.serializer(), toJson(config))
}
