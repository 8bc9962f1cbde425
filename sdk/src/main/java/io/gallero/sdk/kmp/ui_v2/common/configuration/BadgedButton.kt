/*
 * Describes a button with a badge: its visibility plus colour pairs for the badge, the normal
 * state and the active state, with JSON conversion both ways. fromJson parses the text into a JSON
 * object, turns it into a map through fromJsonObject, and passes that map to the map constructor.
 * That constructor fills each of the seven fields from its key, or from the same default the
 * primary constructor uses. toJson writes the same seven keys, and toJsonString encodes that
 * object as text.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Every colour is built with false as its second argument, both in these defaults and in the map
 * constructor. The badge, normal and active colour pairs are separate fields, so changing one
 * state's colours leaves the others unchanged.
 */
data class BadgedButton(
    var badgeBackgroundColor: GalleroColor = GalleroColor("#FFFFFF", false),
    var badgeForegroundColor: GalleroColor = GalleroColor("#C8193C", false),
    var visible: Boolean = true,
    var backgroundColor: GalleroColor = GalleroColor("#0000007A", false),
    var foregroundColor: GalleroColor = GalleroColor("#FFFFFF", false),
    var activeBackgroundColor: GalleroColor = GalleroColor("#FFCE5C", false),
    var activeForegroundColor: GalleroColor = GalleroColor("#1C1B1F", false),
) {
    // Missing keys fall back to the same defaults as the primary constructor.
    constructor(source: Map<String, Any?>) : this(
        badgeBackgroundColor = if (source.containsKey("badgeBackgroundColor"))
            GalleroColor(source["badgeBackgroundColor"] as String, false)
        else
            GalleroColor("#FFFFFF", false),
        badgeForegroundColor = if (source.containsKey("badgeForegroundColor"))
            GalleroColor(source["badgeForegroundColor"] as String, false)
        else
            GalleroColor("#C8193C", false),
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        backgroundColor = if (source.containsKey("backgroundColor"))
            GalleroColor(source["backgroundColor"] as String, false)
        else
            GalleroColor("#0000007A", false),
        foregroundColor = if (source.containsKey("foregroundColor"))
            GalleroColor(source["foregroundColor"] as String, false)
        else
            GalleroColor("#FFFFFF", false),
        activeBackgroundColor = if (source.containsKey("activeBackgroundColor"))
            GalleroColor(source["activeBackgroundColor"] as String, false)
        else
            GalleroColor("#FFCE5C", false),
        activeForegroundColor = if (source.containsKey("activeForegroundColor"))
            GalleroColor(source["activeForegroundColor"] as String, false)
        else
            GalleroColor("#1C1B1F", false),
    )

    /**
     * Encodes the object from toJson with the default Json instance, which writes compact text
     * without pretty printing.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(toJson(config))

    /**
     * Each colour entry comes from that colour's own toJson, and visible is written as a plain
     * boolean. The key names match those the map constructor reads, so a map built from this
     * output takes every field from its keys rather than from the defaults.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        put("badgeBackgroundColor", badgeBackgroundColor.toJson())
        put("badgeForegroundColor", badgeForegroundColor.toJson())
        put("visible", JsonPrimitive(visible))
        put("backgroundColor", backgroundColor.toJson())
        put("foregroundColor", foregroundColor.toJson())
        put("activeBackgroundColor", activeBackgroundColor.toJson())
        put("activeForegroundColor", activeForegroundColor.toJson())
    }

    companion object {
        /**
         * Returns a new instance on each call, so callers can change its var fields without
         * affecting later defaults.
         */
        fun default_(): BadgedButton = BadgedButton()

        /**
         * Throws at the parse step if the text is not valid JSON or its top level is not an
         * object. A key that is present but holds null or a non-String colour makes the cast in
         * the map constructor throw instead of using the default. Example: {"visible":false} gives
         * visible false and the six default colours.
         */
        fun fromJson(jsonString: String): BadgedButton =
            BadgedButton(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }
}
