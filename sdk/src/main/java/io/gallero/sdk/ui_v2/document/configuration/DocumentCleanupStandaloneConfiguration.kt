/*
 * Carries the settings of a screen that cleans up one page of a stored document, and converts them
 * between objects, plain maps, JSON and parcels. The top-level object holds the two required
 * identifiers and nests the text, appearance and cleanup sections. Its map constructor hands each
 * nested map to that section's own map constructor, and toJson calls each section's toJson in
 * turn. The JSON constructors go through toMap into the map constructors, so both input paths
 * follow the same defaulting rules. A reflective extension turns the text section into a
 * name-to-text map.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.NavigationBarMode
import io.gallero.sdk.ui_v2.common.OrientationLockMode
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.StatusBarMode
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Configuration of the standalone document cleanup screen ([io.gallero.sdk.ui_v2.document.DocumentCleanupActivity]):
 * the page [pageUuid] of the stored document [documentUuid] is cleaned up. Fields and defaults of the multiplatform
 * twin (`kmp.ui_v2.document.configuration.DocumentCleanupStandaloneConfiguration`).
 */
@Parcelize
data class DocumentCleanupStandaloneConfiguration(
    var version: String = "1.0",
    var screen: String = "DocumentCleanupStandaloneConfiguration",
    var palette: Palette = Palette(),
    var documentUuid: String,
    var pageUuid: String,
    var localization: DocumentCleanupTextLocalization = DocumentCleanupTextLocalization(),
    var appearance: DocumentCleanupAppearanceConfiguration = DocumentCleanupAppearanceConfiguration(),
    var cleanup: DocumentCleanupScreenConfiguration = DocumentCleanupScreenConfiguration(),
) : Parcelable {

    /**
     * Any optional key that is absent or null falls back to the parameter default. documentUuid
     * and pageUuid use getValue, so a missing one throws NoSuchElementException, and a present
     * value of the wrong type throws ClassCastException. The suppression covers the casts to
     * Map<String, Any?>, whose type arguments cannot be checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        version = source["version"] as String? ?: "1.0",
        screen = source["screen"] as String? ?: "DocumentCleanupStandaloneConfiguration",
        palette = (source["palette"] as Map<String, Any?>?)?.let(::Palette) ?: Palette(),
        documentUuid = source.getValue("documentUuid") as String,
        pageUuid = source.getValue("pageUuid") as String,
        localization = (source["localization"] as Map<String, Any?>?)?.let(::DocumentCleanupTextLocalization)
            ?: DocumentCleanupTextLocalization(),
        appearance = (source["appearance"] as Map<String, Any?>?)?.let(::DocumentCleanupAppearanceConfiguration)
            ?: DocumentCleanupAppearanceConfiguration(),
        cleanup = (source["cleanup"] as Map<String, Any?>?)?.let(::DocumentCleanupScreenConfiguration)
            ?: DocumentCleanupScreenConfiguration(),
    )

    /**
     * Nested sections must come out of toMap as maps, because the casts above expect Map values.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Nested sections receive the same config, and every key matches one read by the map
     * constructor, so the output can be fed back through the JSON constructor.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("version", version)
        put("screen", screen)
        put("palette", palette.toJson(config))
        put("documentUuid", documentUuid)
        put("pageUuid", pageUuid)
        put("localization", localization.toJson(config))
        put("appearance", appearance.toJson(config))
        put("cleanup", cleanup.toJson(config))
    }
}

/** Bars and orientation of the cleanup screen (fields and defaults of the multiplatform twin). */
@Parcelize
data class DocumentCleanupAppearanceConfiguration(
    var statusBarMode: StatusBarMode = StatusBarMode.LIGHT,
    var navigationBarMode: NavigationBarMode = NavigationBarMode.LIGHT,
    var topBarBackgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var toolbarBackgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var orientationLockMode: OrientationLockMode = OrientationLockMode.NONE,
) : Parcelable {

    /**
     * Absent or null keys yield the parameter defaults. Colors are rebuilt from the string alone
     * with the flag false; for example, a missing topBarBackgroundColor gives
     * GalleroColor("?sbColorPrimary", false).
     */
    constructor(source: Map<String, Any?>) : this(
        statusBarMode = (source["statusBarMode"] as String?)?.let(StatusBarMode::fromJson) ?: StatusBarMode.LIGHT,
        navigationBarMode = (source["navigationBarMode"] as String?)?.let(NavigationBarMode::fromJson) ?: NavigationBarMode.LIGHT,
        topBarBackgroundColor = GalleroColor(source["topBarBackgroundColor"] as String? ?: "?sbColorPrimary", false),
        toolbarBackgroundColor = GalleroColor(source["toolbarBackgroundColor"] as String? ?: "?sbColorPrimary", false),
        orientationLockMode = (source["orientationLockMode"] as String?)?.let(OrientationLockMode::fromJson) ?: OrientationLockMode.NONE,
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("statusBarMode", statusBarMode.toJson())
        put("navigationBarMode", navigationBarMode.toJson())
        put("topBarBackgroundColor", topBarBackgroundColor.toJson())
        put("toolbarBackgroundColor", toolbarBackgroundColor.toJson())
        put("orientationLockMode", orientationLockMode.toJson())
    }
}

/** The texts by field name: a configuration text "?name" shows the field "name" (as the `mappedStrings` of the other screens). */
fun DocumentCleanupTextLocalization.mappedStrings() = mutableMapOf<String, String>().also { map ->
    DocumentCleanupTextLocalization::class.java.declaredFields.onEach { field ->
        field.isAccessible = true
        // Only String fields are taken, so declared fields of other types, such as the companion
        // reference, are skipped. The key is the field name, which equals the Kotlin property
        // name; for example, "documentCleanupUndoButtonTitle" maps to "Undo" by default.
        if (field.type == String::class.java) {
            map[field.name] = field.get(this) as String
        }
        // Turns the access override back off once the value has been read.
        field.isAccessible = false
    }
}
