/*
 * Holds appearance settings (status bar mode, navigation bar mode, top bar and toolbar background
 * colors, orientation lock mode) and converts them to and from JSON. On the way in, fromJson
 * parses a string into a JsonObject, fromJsonObject turns it into a map, and the secondary
 * constructor reads each key from that map. On the way out, toJson builds an object key by key and
 * toJsonString encodes that object.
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

data class CroppingAppearanceConfiguration(
	var statusBarMode: StatusBarMode = StatusBarMode.LIGHT,
	var navigationBarMode: NavigationBarMode = NavigationBarMode.LIGHT,
	var topBarBackgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
	var toolbarBackgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
	var orientationLockMode: OrientationLockMode = OrientationLockMode.NONE
) {
	/**
	 * A key missing from the map falls back to the same default the primary constructor uses. A
	 * key that is present must hold a String, so a null or non-string value makes the cast throw.
	 */
	constructor(source: Map<String, Any?>) : this(
		statusBarMode = if (source.containsKey("statusBarMode")) StatusBarMode.fromJson(source["statusBarMode"] as String) else StatusBarMode.LIGHT,
		navigationBarMode = if (source.containsKey("navigationBarMode")) NavigationBarMode.fromJson(source["navigationBarMode"] as String) else NavigationBarMode.LIGHT,
		topBarBackgroundColor = if (source.containsKey("topBarBackgroundColor")) GalleroColor(source["topBarBackgroundColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
		toolbarBackgroundColor = if (source.containsKey("toolbarBackgroundColor")) GalleroColor(source["toolbarBackgroundColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
		orientationLockMode = if (source.containsKey("orientationLockMode")) OrientationLockMode.fromJson(source["orientationLockMode"] as String) else OrientationLockMode.NONE
	)
	/**
	 * Writes all five properties under the same keys the map constructor reads.
	 */
	fun toJson(
		config: ToJsonConfiguration = ToJsonConfiguration.default()
	): JsonObject {
		return buildJsonObject {
			put("statusBarMode", this@CroppingAppearanceConfiguration.statusBarMode.toJson())
			put("navigationBarMode", this@CroppingAppearanceConfiguration.navigationBarMode.toJson())
			put("topBarBackgroundColor", this@CroppingAppearanceConfiguration.topBarBackgroundColor.toJson())
			put("toolbarBackgroundColor", this@CroppingAppearanceConfiguration.toolbarBackgroundColor.toJson())
			put("orientationLockMode", this@CroppingAppearanceConfiguration.orientationLockMode.toJson())
		}
	}
	fun toJsonString(
		config: ToJsonConfiguration = ToJsonConfiguration.default()
	): String {
		// Json's default instance encodes the object built by toJson as a compact string.
		return Json.encodeToString(toJson(config))
	}
	companion object {
		/**
		 * Returns a fresh instance on each call, so changing its var properties does not affect
		 * other callers.
		 */
		fun default(): CroppingAppearanceConfiguration = CroppingAppearanceConfiguration()
		/**
		 * Throws if the string is not valid JSON, or if its top-level element is not an object,
		 * because jsonObject requires a JsonObject.
		 */
		fun fromJson(jsonString: String): CroppingAppearanceConfiguration {
			return CroppingAppearanceConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
		}
	}
}
