/*
 * Describes a configurable screen's appearance: a status bar mode, background and icon background
 * colors, an icon style, two buttons and two text blocks. Each has a default value. A JsonObject
 * is flattened by toMap and handed to the map constructor, which builds each field from its key
 * when that key exists and otherwise uses the same defaults as the primary constructor. toJson
 * writes every field back under those same key names.
 */
package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlin.collections.toMap

/**
 * Every property has a default, so the no-argument constructor yields the default screen; all
 * properties are vars and can be changed after construction.
 */
data class CameraPermissionScreen(
    var statusBarMode: StatusBarMode = StatusBarMode.DARK,
    var background: GalleroColor = GalleroColor("?sbColorSurface", false),
    var iconBackground: GalleroColor = GalleroColor("?sbColorOutline", false),
    var icon: IconStyle = IconStyle(
        true,
        GalleroColor("?sbColorOnSurface", false),
    ),
    var enableCameraButton: ButtonConfiguration = ButtonConfiguration(
        text = "Grant permission",
        background = BackgroundStyle(
            GalleroColor("?sbColorPrimary", false),
            GalleroColor("?sbColorPrimary", false),
            0.0,
        ),
        foreground = ForegroundStyle(
            false,
            GalleroColor("?sbColorOnPrimary", false),
            false,
        ),
    ),
    var closeButton: ButtonConfiguration = ButtonConfiguration(
        text = "Close",
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0,
        ),
        foreground = ForegroundStyle(
            false,
            GalleroColor("?sbColorPrimary", false),
            false,
        ),
    ),
    var enableCameraTitle: StyledText = StyledText(
        text = "Camera permission denied!",
        color = GalleroColor("?sbColorOnSurface", false),
    ),
    var enableCameraExplanation: StyledText = StyledText(
        text = "Please allow the usage of the camera to start the scanning process.",
        color = GalleroColor("?sbColorOnSurfaceVariant", false),
    ),
) {

    companion object {
        /**
         * Returns a new instance on each call, so changing one returned screen does not affect
         * screens returned by other calls.
         */
        fun default_(): CameraPermissionScreen = CameraPermissionScreen()
    }

    // A key's presence, not a non-null value, chooses between parsing and the default: a key
    // mapped to null is taken as present and then fails its cast. The fallback values repeat the
    // primary constructor's defaults, so changing a default means editing both places.
    constructor(source: Map<String, Any?>) : this(
        statusBarMode = if ("statusBarMode" in source) StatusBarMode.fromJson(source["statusBarMode"] as String) else StatusBarMode.DARK,
        background = if ("background" in source) GalleroColor(source["background"] as String, false) else GalleroColor("?sbColorSurface", false),
        iconBackground = if ("iconBackground" in source) GalleroColor(source["iconBackground"] as String, false) else GalleroColor("?sbColorOutline", false),
        icon = if ("icon" in source) IconStyle(source["icon"] as Map<String, Any?>) else IconStyle(
            true,
            GalleroColor("?sbColorOnSurface", false),
        ),
        enableCameraButton = if ("enableCameraButton" in source) ButtonConfiguration(source["enableCameraButton"] as Map<String, Any?>) else ButtonConfiguration(
            text = "Grant permission",
            background = BackgroundStyle(
                GalleroColor("?sbColorPrimary", false),
                GalleroColor("?sbColorPrimary", false),
                0.0,
            ),
            foreground = ForegroundStyle(
                false,
                GalleroColor("?sbColorOnPrimary", false),
                false,
            ),
        ),
        closeButton = if ("closeButton" in source) ButtonConfiguration(source["closeButton"] as Map<String, Any?>) else ButtonConfiguration(
            text = "Close",
            background = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                0.0,
            ),
            foreground = ForegroundStyle(
                false,
                GalleroColor("?sbColorPrimary", false),
                false,
            ),
        ),
        enableCameraTitle = if ("enableCameraTitle" in source) StyledText(source["enableCameraTitle"] as Map<String, Any?>) else StyledText(
            text = "Camera permission denied!",
            color = GalleroColor("?sbColorOnSurface", false),
        ),
        enableCameraExplanation = if ("enableCameraExplanation" in source) StyledText(source["enableCameraExplanation"] as Map<String, Any?>) else StyledText(
            text = "Please allow the usage of the camera to start the scanning process.",
            color = GalleroColor("?sbColorOnSurfaceVariant", false),
        ),
    )

    // Copies the entries into an ordinary map and delegates, so the key-presence rules of the map
    // constructor apply unchanged.
    constructor(json: JsonObject) : this(json.toMap())

    // All eight keys are written on every call, including fields that still hold defaults, under
    // the names the map constructor reads.
    fun toJson() = buildJsonObject {
        put("statusBarMode", statusBarMode.toJson())
        put("background", background.toJson())
        put("iconBackground", iconBackground.toJson())
        put("icon", icon.toJson())
        put("enableCameraButton", enableCameraButton.toJson())
        put("closeButton", closeButton.toJson())
        put("enableCameraTitle", enableCameraTitle.toJson())
        put("enableCameraExplanation", enableCameraExplanation.toJson())
    }
}
