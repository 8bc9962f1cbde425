package io.gallero.sdk.kmp.ui_v2.barcode.configuration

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
 *  Configuration for the "swipe-to-delete" feature on SDK's Barcode List Screen.
 *
 *  enabled: Whether the feature is enabled
 *
 *  backgroundColor: The background color that is being shown when a cell is swiped in order to delete it.
 *
 *  iconColor: The color of the trash icon that is presented when a cell gets swiped in order to delete it.
 */
public data class SwipeToDelete(
    var enabled: Boolean = true,
    var backgroundColor: GalleroColor = GalleroColor("?sbColorNegative", false),
    var iconColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false)
) {
    /**
     * Each missing key takes the primary constructor's default, and these literals repeat those
     * defaults, so keep both in sync. A key that is present with a null or wrongly typed value
     * fails its cast and throws.
     */
    internal constructor(source: Map<String, Any?>) : this(
        enabled = if (source.containsKey("enabled")) {
            source["enabled"] as Boolean
        } else {
            true
        },
        backgroundColor = if (source.containsKey("backgroundColor")) {
            // Colors read from the map always get false as the second argument, the same as the
            // defaults.
            GalleroColor(source["backgroundColor"] as String, false)
        } else {
            GalleroColor("?sbColorNegative", false)
        },
        iconColor = if (source.containsKey("iconColor")) {
            GalleroColor(source["iconColor"] as String, false)
        } else {
            GalleroColor("?sbColorOnPrimary", false)
        }
    )

    /**
     * Uses the same keys that the map constructor reads.
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            put("enabled", JsonPrimitive(enabled))
            put("backgroundColor", backgroundColor.toJson())
            put("iconColor", iconColor.toJson())
        }
    }

    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))


    public companion object {

        // Throws if the string is not valid JSON or if its top level is not an object.
        public fun fromJson(jsonString: String): SwipeToDelete = SwipeToDelete(
            fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject)
        )

        public fun default(): SwipeToDelete = SwipeToDelete()
    }

}
