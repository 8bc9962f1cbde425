/*
 * Holds the appearance settings for a cropping screen (status and navigation bar modes, top and
 * bottom bar colors, orientation lock) and converts them to and from JSON. fromJson parses a JSON
 * string, passes the object through fromJsonObject and hands the result to the map constructor.
 * That constructor reads each key or falls back to the same defaults the primary constructor
 * declares. toJson writes all five fields under the same key names the map constructor reads.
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

data class CroppingAppearanceConfiguration(
  var statusBarMode: StatusBarMode = StatusBarMode.LIGHT,
  var navigationBarMode: NavigationBarMode = NavigationBarMode.LIGHT,
  var topBarBackgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
  var bottomBarBackgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
  var orientationLockMode: OrientationLockMode = OrientationLockMode.NONE,
) {

  companion object {
    /**
     * The text must hold a JSON object at top level: invalid JSON makes parseToJsonElement throw,
     * and any other element makes jsonObject throw IllegalArgumentException.
     */
    fun fromJson(jsonString: String): CroppingAppearanceConfiguration {
      return CroppingAppearanceConfiguration(
        fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject)
      )
    }

    /**
     * Gives the same result as the no-argument constructor, so every field takes its declared
     * default.
     */
    fun default(): CroppingAppearanceConfiguration {
      return CroppingAppearanceConfiguration()
    }
  }

  /**
   * A field is read only when its key exists. A present key whose value is null or not a String
   * fails the cast and throws instead of using the default. For example, a map holding only
   * "orientationLockMode" keeps LIGHT bar modes and "?sbColorPrimary" colors.
   */
  constructor(source: Map<String, Any?>) : this(
    statusBarMode = if (source.containsKey("statusBarMode")) {
      StatusBarMode.fromJson(source["statusBarMode"] as String)
    } else {
      StatusBarMode.LIGHT
    },
    navigationBarMode = if (source.containsKey("navigationBarMode")) {
      NavigationBarMode.fromJson(source["navigationBarMode"] as String)
    } else {
      NavigationBarMode.LIGHT
    },
    topBarBackgroundColor = if (source.containsKey("topBarBackgroundColor")) {
      GalleroColor(source["topBarBackgroundColor"] as String, false)
    } else {
      GalleroColor("?sbColorPrimary", false)
    },
    bottomBarBackgroundColor = if (source.containsKey("bottomBarBackgroundColor")) {
      GalleroColor(source["bottomBarBackgroundColor"] as String, false)
    } else {
      GalleroColor("?sbColorPrimary", false)
    },
    orientationLockMode = if (source.containsKey("orientationLockMode")) {
      OrientationLockMode.fromJson(source["orientationLockMode"] as String)
    } else {
      OrientationLockMode.NONE
    }
  )

  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
    return buildJsonObject {
      put("statusBarMode", statusBarMode.toJson())
      put("navigationBarMode", navigationBarMode.toJson())
      put("topBarBackgroundColor", topBarBackgroundColor.toJson())
      put("bottomBarBackgroundColor", bottomBarBackgroundColor.toJson())
      put("orientationLockMode", orientationLockMode.toJson())
    }
  }

  /**
   * Encodes the tree built by toJson as JSON text using the default Json instance.
   */
  fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = Json.encodeToString(JsonObject.serializer(), toJson(config))
}
