/*
 * Holds the colours and modes for the document flow's bars and its orientation lock, and converts
 * them to and from JSON. Text goes through fromJson into a map and then the map constructor. That
 * constructor gives any missing key the same default the primary constructor uses. toJson writes
 * all five keys back.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.NavigationBarMode
import io.gallero.sdk.kmp.ui_v2.common.configuration.OrientationLockMode
import io.gallero.sdk.kmp.ui_v2.common.configuration.StatusBarMode
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * All five properties are var, so a shared instance can be changed after it is built.
 */
data class DocumentFlowAppearanceConfiguration(
    var statusBarMode: StatusBarMode = StatusBarMode.LIGHT,
    var navigationBarMode: NavigationBarMode = NavigationBarMode.LIGHT,
    var topBarBackgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var toolbarBackgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var orientationLockMode: OrientationLockMode = OrientationLockMode.NONE
) {
    /**
     * Each key is read only when present. A present key whose value is null or not a String fails
     * at the cast instead of falling back to the default. Colours are rebuilt from their string
     * with the second argument fixed to false.
     */
    constructor(
        source: Map<String, Any?>
    ) : this(
        statusBarMode = if (source.containsKey("statusBarMode")) StatusBarMode.fromJson(source["statusBarMode"] as String) else StatusBarMode.LIGHT,
        navigationBarMode = if (source.containsKey("navigationBarMode")) NavigationBarMode.fromJson(source["navigationBarMode"] as String) else NavigationBarMode.LIGHT,
        topBarBackgroundColor = if (source.containsKey("topBarBackgroundColor")) GalleroColor(source["topBarBackgroundColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
        toolbarBackgroundColor = if (source.containsKey("toolbarBackgroundColor")) GalleroColor(source["toolbarBackgroundColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
        orientationLockMode = if (source.containsKey("orientationLockMode")) OrientationLockMode.fromJson(source["orientationLockMode"] as String) else OrientationLockMode.NONE
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject {
      // Every field is written whatever its value, so the object always has five keys, each built
      // by that field's own toJson.
      return buildJsonObject {
            put("statusBarMode", statusBarMode.toJson())
            put("navigationBarMode", navigationBarMode.toJson())
            put("topBarBackgroundColor", topBarBackgroundColor.toJson())
            put("toolbarBackgroundColor", toolbarBackgroundColor.toJson())
            put("orientationLockMode", orientationLockMode.toJson())
      }
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {
        fun fromJson(jsonString: String): DocumentFlowAppearanceConfiguration {
            // jsonObject throws when the parsed text is not a JSON object, so arrays or bare
            // values fail before any field is read.
            val json = Json.parseToJsonElement(jsonString).jsonObject
            return DocumentFlowAppearanceConfiguration(fromJsonObject(json))
        }

        /**
         * Gives light bar modes, the same colour reference for both bars, and no orientation lock.
         */
        fun default_(): DocumentFlowAppearanceConfiguration {
            return DocumentFlowAppearanceConfiguration()
        }
    }
}
