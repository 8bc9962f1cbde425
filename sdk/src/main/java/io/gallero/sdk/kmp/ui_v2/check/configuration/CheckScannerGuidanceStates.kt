/*
 * Holds five user guidance strings for the check scanner and moves them to and from JSON. fromJson
 * parses text into a JSON object, turns it into a map and hands that map to the map constructor.
 * toJson writes all five fields under the same keys that constructor reads, and toJsonString
 * encodes that object as text.
 */
package io.gallero.sdk.kmp.ui_v2.check.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class CheckScannerGuidanceStates(

    var noCheckFound: String = "?checkUserGuidanceNoCheckFound",

    var scanningProgress: String = "?checkUserGuidanceScanningProgress",

    var tooDark: String = "?checkUserGuidanceTooDark",

    var tooSmall: String = "?checkUserGuidanceTooSmall",

    var badPerspective: String = "?checkUserGuidanceBadPerspective",
) {
    /**
     * A key that is present must map to a String, because a null or non-String value fails the
     * cast and throws. An absent key falls back to the same default as the primary constructor.
     */
    constructor(source: Map<String, Any?>) : this(
            if (source.containsKey("noCheckFound")) source["noCheckFound"] as String else "?checkUserGuidanceNoCheckFound",
            if (source.containsKey("scanningProgress")) source["scanningProgress"] as String else "?checkUserGuidanceScanningProgress",
            if (source.containsKey("tooDark")) source["tooDark"] as String else "?checkUserGuidanceTooDark",
            if (source.containsKey("tooSmall")) source["tooSmall"] as String else "?checkUserGuidanceTooSmall",
            if (source.containsKey("badPerspective")) source["badPerspective"] as String else "?checkUserGuidanceBadPerspective"
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("noCheckFound", JsonPrimitive(noCheckFound))
        put("scanningProgress", JsonPrimitive(scanningProgress))
        put("tooDark", JsonPrimitive(tooDark))
        put("tooSmall", JsonPrimitive(tooSmall))
        put("badPerspective", JsonPrimitive(badPerspective))
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        // Throws if the text is not valid JSON or if its top level is not an object.
        fun fromJson(jsonString: String): CheckScannerGuidanceStates =
                CheckScannerGuidanceStates(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

        // Same as calling the no-argument constructor, so every field keeps its default.
        fun default(): CheckScannerGuidanceStates =
                CheckScannerGuidanceStates()
    }
}
