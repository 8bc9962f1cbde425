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

/**
 * Appearance configuration for the Cleanup Module
 */
public data class DocumentCleanupAppearanceConfiguration(

    public var statusBarMode: StatusBarMode = StatusBarMode.LIGHT,

    public var navigationBarMode: NavigationBarMode = NavigationBarMode.LIGHT,

    public var topBarBackgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),

    public var toolbarBackgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),

    /**
     * Specify how the device orientation is locked in the Cleanup screen.
     * `NONE` - no orientation lock (the default case)
     */
    public var orientationLockMode: OrientationLockMode = OrientationLockMode.NONE,
) {

    /**
     * A key that is absent falls back to the same default as the primary constructor. A key that
     * is present must hold a String: a null or non-string value makes the cast throw instead of
     * using the default.
     */
    public constructor(source: Map<String, Any?>) : this(
            statusBarMode = if (source.containsKey("statusBarMode")) StatusBarMode.fromJson(source["statusBarMode"] as String) else StatusBarMode.LIGHT,
            navigationBarMode = if (source.containsKey("navigationBarMode")) NavigationBarMode.fromJson(source["navigationBarMode"] as String) else NavigationBarMode.LIGHT,
            topBarBackgroundColor = if (source.containsKey("topBarBackgroundColor")) GalleroColor(source["topBarBackgroundColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
            toolbarBackgroundColor = if (source.containsKey("toolbarBackgroundColor")) GalleroColor(source["toolbarBackgroundColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
            orientationLockMode = if (source.containsKey("orientationLockMode")) OrientationLockMode.fromJson(source["orientationLockMode"] as String) else OrientationLockMode.NONE
    )

    public companion object {

        /**
         * Returns default instance of configuration.
         *
         * @return The default instance of configuration.
         */
        public fun default(): DocumentCleanupAppearanceConfiguration {
            // Returns a new instance on every call. The properties are mutable `var`s, so a shared
            // instance would carry one caller's changes to the next.
            return DocumentCleanupAppearanceConfiguration()
        }

        /**
         * Deserialization function of [DocumentCleanupAppearanceConfiguration] from Json String.
         *
         * @param jsonString Serialized [DocumentCleanupAppearanceConfiguration] Json String.
         * @return Deserialized instance of [DocumentCleanupAppearanceConfiguration].
         */
        public fun fromJson(jsonString: String): DocumentCleanupAppearanceConfiguration {
            // Throws on malformed JSON. The following `jsonObject` also throws when the top-level
            // element is not an object, such as an array.
            val json = Json.parseToJsonElement(jsonString)
            return DocumentCleanupAppearanceConfiguration(
                fromJsonObject(json.jsonObject)
            )
        }
    }

    /**
     * Serialization function of [DocumentCleanupAppearanceConfiguration] to Json Object.
     *
     * @param config Json encoding configuration.
     * @return [JsonObject] representation of [DocumentCleanupAppearanceConfiguration].
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        // Always writes all five keys, using the same names the map constructor reads, so
        // fromJson(toJsonString()) restores every field. A renamed key on either side silently
        // resets that field to its default.
        return buildJsonObject {
            put("statusBarMode", statusBarMode.toJson())
            put("navigationBarMode", navigationBarMode.toJson())
            put("topBarBackgroundColor", topBarBackgroundColor.toJson())
            put("toolbarBackgroundColor", toolbarBackgroundColor.toJson())
            put("orientationLockMode", orientationLockMode.toJson())
        }
    }

    /**
     * Serialization function of [DocumentCleanupAppearanceConfiguration] to Json String.
     *
     * @param config Json encoding configuration.
     * @return Serialized Json String of [DocumentCleanupAppearanceConfiguration].
     */
    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        // Uses the default `Json` instance, so the output is compact with no pretty-printing.
        return Json.encodeToString(this.toJson(config))
    }
}
