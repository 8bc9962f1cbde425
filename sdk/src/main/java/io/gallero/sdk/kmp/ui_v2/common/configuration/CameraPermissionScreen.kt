/*
 * Holds the styling and texts of the camera permission screen and converts them between Kotlin
 * objects, plain maps and JSON. Reading goes from a JSON string through fromJsonObject into the
 * map constructor, which fills each field from its key or from a default. Writing goes the other
 * way through toJson and toJsonString. Nested styles are built and serialized by their own map
 * constructors and toJson methods, so both directions use the same key for each field.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * All fields are mutable and default to theme references such as ?sbColorSurface with false as
 * GalleroColor's second argument. These defaults are repeated in the map constructor, so a change
 * here must be copied there, or screens built from maps and screens built directly will differ.
 */
data class CameraPermissionScreen(
    var statusBarMode: StatusBarMode = StatusBarMode.DARK,
    var background: GalleroColor = GalleroColor("?sbColorSurface", false),
    var iconBackground: GalleroColor = GalleroColor("?sbColorOutline", false),
    var icon: IconStyle = IconStyle(
        color = GalleroColor("?sbColorOnSurface", false),
    ),
    var enableCameraButton: ButtonConfiguration = ButtonConfiguration(
        text = "?cameraPermissionEnableCameraButton",
        background = BackgroundStyle(
            GalleroColor("?sbColorPrimary", false),
            GalleroColor("?sbColorPrimary", false),
            0.0
        ),
        foreground = ForegroundStyle(
            false,
            GalleroColor("?sbColorOnPrimary", false)
        ),
    ),
    var closeButton: ButtonConfiguration = ButtonConfiguration(
        text = "?cameraPermissionCloseButton",
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0
        ),
        foreground = ForegroundStyle(
            false,
            GalleroColor("?sbColorPrimary", false)
        ),
    ),
    var enableCameraTitle: StyledText = StyledText(
        text = "?cameraPermissionEnableCameraTitle",
        color = GalleroColor("?sbColorOnSurface", false)
    ),
    var enableCameraExplanation: StyledText = StyledText(
        text = "?cameraPermissionEnableCameraExplanation",
        color = GalleroColor("?sbColorOnSurfaceVariant", false)
    )
) {

    // Builds a screen from a decoded map. Each key that is present is cast and converted, each
    // missing key gets the same default as the primary constructor, and unknown keys are ignored.
    // A key that is present with a null or wrongly typed value fails its cast and throws instead
    // of falling back, because only containsKey is checked. Nested maps are cast unchecked, so
    // only the outer Map type is verified here. For example, an empty map yields the same field
    // values as default().
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        statusBarMode = if (source.containsKey("statusBarMode"))
            StatusBarMode.fromJson(source["statusBarMode"] as String)
        else
            StatusBarMode.DARK,
        background = if (source.containsKey("background"))
            GalleroColor(source["background"] as String, false)
        else
            GalleroColor("?sbColorSurface", false),
        iconBackground = if (source.containsKey("iconBackground"))
            GalleroColor(source["iconBackground"] as String, false)
        else
            GalleroColor("?sbColorOutline", false),
        icon = if (source.containsKey("icon"))
            IconStyle(source = source["icon"] as Map<String, Any?>)
        else
            IconStyle(color = GalleroColor("?sbColorOnSurface", false)),
        enableCameraButton = if (source.containsKey("enableCameraButton"))
            ButtonConfiguration(source = source["enableCameraButton"] as Map<String, Any?>)
        else
            ButtonConfiguration(
                text = "?cameraPermissionEnableCameraButton",
                background = BackgroundStyle(
                    GalleroColor("?sbColorPrimary", false),
                    GalleroColor("?sbColorPrimary", false),
                    0.0
                ),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false))
            ),
        closeButton = if (source.containsKey("closeButton"))
            ButtonConfiguration(source = source["closeButton"] as Map<String, Any?>)
        else
            ButtonConfiguration(
                text = "?cameraPermissionCloseButton",
                background = BackgroundStyle(
                    GalleroColor("#00000000", false),
                    GalleroColor("#00000000", false),
                    0.0
                ),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false))
            ),
        enableCameraTitle = if (source.containsKey("enableCameraTitle"))
            StyledText(source = source["enableCameraTitle"] as Map<String, Any?>)
        else
            StyledText(
                text = "?cameraPermissionEnableCameraTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
        enableCameraExplanation = if (source.containsKey("enableCameraExplanation"))
            StyledText(source = source["enableCameraExplanation"] as Map<String, Any?>)
        else
            StyledText(
                text = "?cameraPermissionEnableCameraExplanation",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            )
    )

    // Writes every field under the same key the map constructor reads, so the output can be fed
    // back through fromJson. Colors and the status bar mode are serialized without config, while
    // nested styles receive it and may change their output based on it.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject =
        buildJsonObject {
            put("statusBarMode", statusBarMode.toJson())
            put("background", background.toJson())
            put("iconBackground", iconBackground.toJson())
            put("icon", icon.toJson(config))
            put("enableCameraButton", enableCameraButton.toJson(config))
            put("closeButton", closeButton.toJson(config))
            put("enableCameraTitle", enableCameraTitle.toJson(config))
            put("enableCameraExplanation", enableCameraExplanation.toJson(config))
        }

    // Encodes the tree from toJson as compact text with the default Json instance, passing config
    // straight through.
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(toJson(config))

    companion object {

        // Throws if the text is not valid JSON or its top level is not an object, before any field
        // is read.
        fun fromJson(jsonString: String): CameraPermissionScreen = CameraPermissionScreen(
            fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject)
        )

        fun default(): CameraPermissionScreen =
            CameraPermissionScreen()

    }
}
