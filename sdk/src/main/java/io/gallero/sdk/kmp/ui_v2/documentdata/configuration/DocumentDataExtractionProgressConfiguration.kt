/*
 * Configures a progress indicator with an on/off flag, a color and an animation duration, and
 * converts it to and from JSON. Parsing goes through fromJsonObject into a map, and the map
 * constructor reads one key per property. toJson writes the same three keys, so its output can be
 * read back by fromJson.
 */
package io.gallero.sdk.kmp.ui_v2.documentdata.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

data class DocumentDataExtractionProgressConfiguration(
    var enabled: Boolean = true,
    var progressColor: GalleroColor = GalleroColor("#40A9FF", false),
    var animationDuration: Int = 1000
) {

    /**
     * Each helper applies its own default only when its key is absent.
     */
    constructor(source: Map<String, Any?>) : this(
        enabledFrom(source),
        colorFrom(source),
        durationFrom(source)
    )

    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): JsonObject = buildJsonObject {
        // The config parameter is accepted but not used by any of the three entries.
        put("enabled", JsonPrimitive(enabled))
        put("progressColor", progressColor.toJson())
        put("animationDuration", JsonPrimitive(animationDuration))
    }

    fun toJsonString(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): String = Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {

        fun fromJson(jsonString: String): DocumentDataExtractionProgressConfiguration =
            DocumentDataExtractionProgressConfiguration(
                fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject)
            )

        fun default(): DocumentDataExtractionProgressConfiguration =
            DocumentDataExtractionProgressConfiguration()

        private fun enabledFrom(source: Map<String, *>): Boolean =
            if (source.containsKey("enabled")) {
                // The key must hold a Boolean, and a string such as "true" or a null value makes
                // the cast throw.
                source["enabled"] as Boolean
            } else true

        private fun colorFrom(source: Map<String, *>): GalleroColor =
            if (source.containsKey("progressColor")) {
                GalleroColor(source["progressColor"] as String, false)
            } else GalleroColor("#40A9FF", false)

        // Any Number is accepted and truncated by toInt, so 1500.9 becomes 1500, and a missing key
        // gives 1000, the same as the primary constructor.
        private fun durationFrom(source: Map<String, *>): Int =
            if (source.containsKey("animationDuration")) {
                (source["animationDuration"] as Number).toInt()
            } else 1000
    }
}
