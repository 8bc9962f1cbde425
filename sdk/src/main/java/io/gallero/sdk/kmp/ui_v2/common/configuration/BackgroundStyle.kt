/*
 * Describes a background with a stroke color, a fill color and a stroke width, and converts it to
 * and from JSON. The map constructor and fromJson read it back. Each missing key falls back to the
 * same defaults used by the primary constructor and by default().
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

data class BackgroundStyle(
    var strokeColor: GalleroColor = GalleroColor(
        "#FFFFFFFF"
    ),

    var fillColor: GalleroColor = GalleroColor(
        "#FFFFFF30"
    ),

    var strokeWidth: Double = 2.0
) {
    /**
     * Colors must be strings and the width can be any Number, so an integer width such as 3
     * becomes 3.0. A key that is present but holds null or another type fails its cast.
     */
    constructor(source: Map<String, Any?>) : this(
        strokeColor = if (source.containsKey("strokeColor")) (GalleroColor(source["strokeColor"] as String)) else (GalleroColor(
            "#FFFFFFFF"
        )),
        fillColor = if (source.containsKey("fillColor")) (GalleroColor(source["fillColor"] as String)) else (GalleroColor(
            "#FFFFFF30"
        )),
        strokeWidth = if (source.containsKey("strokeWidth")) ((source["strokeWidth"] as Number).toDouble()) else (2.0),
    )

    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): JsonObject = buildJsonObject {
        // Colors are written as the string returned by GalleroColor.toJson, which is the platform
        // conversion of value with reversed false, not the stored value itself.
        put("strokeColor", strokeColor.toJson())
        put("fillColor", fillColor.toJson())
        put("strokeWidth", JsonPrimitive(strokeWidth))
    }

    fun toJsonString(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): String =
        Json.encodeToString(
            serializer = JsonObject.serializer(),
            value = toJson(config)
        )

    companion object {

        fun fromJson(jsonString: String): BackgroundStyle = BackgroundStyle(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

        fun default(): BackgroundStyle = BackgroundStyle(
            GalleroColor(
                "#FFFFFFFF"
            ),
            GalleroColor(
                "#FFFFFF30"
            ),
            2.0
        )
    }
}
