/*
 * Holds the settings for a screen that cleans up one scanned document page, and converts them to
 * and from JSON. A configuration can be built directly, from a string-keyed map, or from a JSON
 * string through fromJson, which parses the text and hands the converted object to the map
 * constructor. toJson goes the other way, writing the same keys the map constructor reads. Nested
 * palette, localization, appearance and cleanup settings each convert themselves, and this class
 * only delegates to them.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.Palette
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Standalone UI 2.0 configuration to clean up a single scanned document page.
 */
data class DocumentCleanupStandaloneConfiguration(
    /**
     * JSON schema version of this configuration.
     */
    var version: String = "1.0",

    /**
     * Type of the configuration screen, e.g., "DocumentCleanupStandaloneConfiguration".
     */
    var screen: String = "DocumentCleanupStandaloneConfiguration",

    /**
     * Palette configuration.
     */
    var palette: Palette = Palette(
        GalleroColor("#C8193C", false),
        GalleroColor("#F5F5F5", false),
        GalleroColor("#FF3737", false),
        GalleroColor("#4EFFB4", false),
        GalleroColor("#FFCE5C", false),
        GalleroColor("#FFEDEE", false),
        GalleroColor("#F5F5F5", false),
        GalleroColor("#FFFFFF", false),
        GalleroColor("#C8193C", false),
        GalleroColor("#FFFFFF", false),
        GalleroColor("#EFEFEF", false),
        GalleroColor("#707070", false),
        GalleroColor("#000000", false),
        GalleroColor("#00000026", false),
        GalleroColor("#0000007A", false),
        GalleroColor("#000000A3", false),
    ),

    /**
     * The UUID of the scanned document.
     */
    var documentUuid: String,

    /**
     * The UUID of the shown scanned document page.
     */
    var pageUuid: String,

    /**
     * Localization parameters.
     */
    var localization: DocumentCleanupTextLocalization = DocumentCleanupTextLocalization(),

    /**
     * Appearance parameters.
     */
    var appearance: DocumentCleanupAppearanceConfiguration = DocumentCleanupAppearanceConfiguration(),

    /**
     * Cleanup parameters.
     */
    var cleanup: DocumentCleanupScreenConfiguration = DocumentCleanupScreenConfiguration(),

    ) {
    /**
     * Builds a configuration from a map. Any optional key that is absent gets the same default as
     * the primary constructor, so the palette literal here must be kept in step with the one
     * above. A key that is present but holds null is not treated as absent; it goes to the cast
     * and throws. documentUuid and pageUuid have no default, so getValue throws
     * NoSuchElementException when either key is missing.
     */
    constructor(source: Map<String, Any?>) : this(
        version = if (source.containsKey("version")) source["version"] as String else "1.0",
        screen = if (source.containsKey("screen")) source["screen"] as String
        else "DocumentCleanupStandaloneConfiguration",
        palette = if (source.containsKey("palette")) Palette(source["palette"] as Map<String, Any?>)
        else Palette(
            GalleroColor("#C8193C", false),
            GalleroColor("#F5F5F5", false),
            GalleroColor("#FF3737", false),
            GalleroColor("#4EFFB4", false),
            GalleroColor("#FFCE5C", false),
            GalleroColor("#FFEDEE", false),
            GalleroColor("#F5F5F5", false),
            GalleroColor("#FFFFFF", false),
            GalleroColor("#C8193C", false),
            GalleroColor("#FFFFFF", false),
            GalleroColor("#EFEFEF", false),
            GalleroColor("#707070", false),
            GalleroColor("#000000", false),
            GalleroColor("#00000026", false),
            GalleroColor("#0000007A", false),
            GalleroColor("#000000A3", false),
        ),
        documentUuid = source.getValue("documentUuid") as String,
        pageUuid = source.getValue("pageUuid") as String,
        localization = if (source.containsKey("localization"))
            DocumentCleanupTextLocalization(source["localization"] as Map<String, Any?>)
        else DocumentCleanupTextLocalization(),
        appearance = if (source.containsKey("appearance"))
            DocumentCleanupAppearanceConfiguration(source["appearance"] as Map<String, Any?>)
        else DocumentCleanupAppearanceConfiguration(),
        cleanup = if (source.containsKey("cleanup"))
            DocumentCleanupScreenConfiguration(source["cleanup"] as Map<String, Any?>)
        else DocumentCleanupScreenConfiguration(),
    )

    /**
     * Writes every property, including ones still at their default, so the output always carries
     * all eight keys. The same config is passed down to every nested toJson call.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        put("version", JsonPrimitive(version))
        put("screen", JsonPrimitive(screen))
        // Palette serializes itself with the caller's config instead of being written field by
        // field here.
        put("palette", palette.toJson(config))
        // Both UUIDs are non-null Strings, so they are written as plain JSON strings with no null
        // case.
        put("documentUuid", JsonPrimitive(documentUuid))
        put("pageUuid", JsonPrimitive(pageUuid))
        put("localization", localization.toJson(config))
        put("appearance", appearance.toJson(config))
        put("cleanup", cleanup.toJson(config))
    }

    /**
     * Uses the default Json instance, so the text comes out compact rather than pretty-printed.
     * Its content depends only on what toJson builds.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(toJson(config))

    companion object {
        // Throws if the text is not valid JSON or its top level is not an object, because
        // jsonObject requires an object. The parsed object is converted to a map and passed to the
        // map constructor, so the same defaults and required keys apply.
        fun fromJson(jsonString: String): DocumentCleanupStandaloneConfiguration =
            DocumentCleanupStandaloneConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
    }
}
