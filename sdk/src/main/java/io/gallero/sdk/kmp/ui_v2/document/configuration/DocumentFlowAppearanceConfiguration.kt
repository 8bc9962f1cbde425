/*
 * Holds the look of the document flow: status and navigation bar modes, top and bottom bar colors,
 * and the orientation lock. These default to LIGHT, the "?sbColorPrimary" color or NONE. The map
 * constructor fills each field from its key or from that same default, so a missing key and an
 * omitted argument give the same value. toJson writes all five keys, and fromJson parses a string
 * and hands its map form to the map constructor.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.NavigationBarMode
import io.gallero.sdk.kmp.ui_v2.common.configuration.OrientationLockMode
import io.gallero.sdk.kmp.ui_v2.common.configuration.StatusBarMode
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

data class DocumentFlowAppearanceConfiguration(

    var statusBarMode: StatusBarMode = StatusBarMode.LIGHT,

    var navigationBarMode: NavigationBarMode = NavigationBarMode.LIGHT,

    var topBarBackgroundColor: GalleroColor = GalleroColor(value = "?sbColorPrimary", reversed = false),

    var bottomBarBackgroundColor: GalleroColor = GalleroColor(value = "?sbColorPrimary", reversed = false),

    var orientationLockMode: OrientationLockMode = OrientationLockMode.NONE,

    ) {

    /**
     * Only key presence is checked, so a key mapped to null or to a non-String value fails the
     * cast. Colors are read as plain strings and always built with reversed = false.
     */
    constructor(source: Map<String, Any?>) : this(
        statusBarMode = if (source.containsKey("statusBarMode")) StatusBarMode.fromJson(source["statusBarMode"] as String) else StatusBarMode.LIGHT,
        navigationBarMode = if (source.containsKey("navigationBarMode")) NavigationBarMode.fromJson(source["navigationBarMode"] as String) else NavigationBarMode.LIGHT,
        topBarBackgroundColor = if (source.containsKey("topBarBackgroundColor")) GalleroColor(value = source["topBarBackgroundColor"] as String, reversed = false) else GalleroColor(value = "?sbColorPrimary", reversed = false),
        bottomBarBackgroundColor = if (source.containsKey("bottomBarBackgroundColor")) GalleroColor(value = source["bottomBarBackgroundColor"] as String, reversed = false) else GalleroColor(value = "?sbColorPrimary", reversed = false),
        orientationLockMode = if (source.containsKey("orientationLockMode")) OrientationLockMode.fromJson(source["orientationLockMode"] as String) else OrientationLockMode.NONE
    )

    /**
     * Every field is written whether or not it still holds its default, and each value's JSON form
     * comes from that value's own toJson.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            // The qualified this names the configuration rather than the JsonObjectBuilder that is
            // the lambda's receiver.
            put("statusBarMode", this@DocumentFlowAppearanceConfiguration.statusBarMode.toJson())
            put("navigationBarMode", this@DocumentFlowAppearanceConfiguration.navigationBarMode.toJson())
            put("topBarBackgroundColor", this@DocumentFlowAppearanceConfiguration.topBarBackgroundColor.toJson())
            put("bottomBarBackgroundColor", this@DocumentFlowAppearanceConfiguration.bottomBarBackgroundColor.toJson())
            put("orientationLockMode", this@DocumentFlowAppearanceConfiguration.orientationLockMode.toJson())
        }
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(toJson(config))

    companion object {
        // Throws if the string is not valid JSON or does not hold a JSON object.
        fun fromJson(jsonString: String): DocumentFlowAppearanceConfiguration {
            return DocumentFlowAppearanceConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }

        // Returns a fresh instance, so a caller can change its fields without affecting other
        // callers.
        fun default(): DocumentFlowAppearanceConfiguration {
            return DocumentFlowAppearanceConfiguration()
        }
    }
}
