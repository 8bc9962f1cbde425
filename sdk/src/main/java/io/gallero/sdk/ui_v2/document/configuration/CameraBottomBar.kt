/*
 * Holds the settings for a camera screen's bottom bar: a bar mode, five bar buttons (import, auto
 * and manual snapping, torch on and torch off), a shutter button and a preview button. An instance
 * comes from the declared defaults, from a string-keyed Map, or from a JSONObject, which is turned
 * into a Map and sent through the same map constructor. toJson writes each field under the key the
 * map constructor reads. clone builds a new instance with copies of the nested button settings,
 * and Parcelize generates the Parcelable code so the object can travel in Android bundles.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.BottomBarMode
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

/**
 * Each property default here is repeated word for word as the fallback in the map constructor
 * below. A change to one copy must be made to the other as well, or default() and a map built
 * without that key will yield different bars. Every default bar button has a hidden title, a
 * stroke width of 0.0 and the same colour reference for its title and icon.
 */
@Immutable
@Parcelize
data class CameraBottomBar(
    var bottomBarMode: BottomBarMode = BottomBarMode.SOLID,
    var importButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(
            visible = false,
            text = "?cameraImportButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        accessibilityDescription = "?accessibilityDescriptionCameraImportButton",
        background = BackgroundStyle(
            fillColor = GalleroColor("#00000000", false),
            strokeColor = GalleroColor("#00000000", false),
            strokeWidth = 0.0
        ),
        icon = IconStyle(
            color = GalleroColor("?sbColorOnPrimary", false)
        )
    ),
    var autoSnappingModeButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(
            visible = false,
            text = "?cameraAutoSnapButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        accessibilityDescription = "?accessibilityDescriptionCameraAutoSnapButton",
        background = BackgroundStyle(
            fillColor = GalleroColor("#00000000", false),
            strokeColor = GalleroColor("#00000000", false),
            strokeWidth = 0.0
        ),
        icon = IconStyle(
            color = GalleroColor("?sbColorOnPrimary", false)
        )
    ),
    var manualSnappingModeButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(
            visible = false,
            text = "?cameraManualSnapButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        accessibilityDescription = "?accessibilityDescriptionCameraManualSnapButton",
        background = BackgroundStyle(
            fillColor = GalleroColor("#00000000", false),
            strokeColor = GalleroColor("#00000000", false),
            strokeWidth = 0.0
        ),
        icon = IconStyle(
            color = GalleroColor("?sbColorOnPrimary", false)
        )
    ),
    var shutterButton: ShutterButton = ShutterButton(
        accessibilityDescription = "?accessibilityDescriptionCameraShutterButton"
    ),
    var torchOnButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(
            visible = false,
            text = "?cameraTorchOnButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        accessibilityDescription = "?accessibilityDescriptionCameraTorchOnButton",
        background = BackgroundStyle(
            fillColor = GalleroColor("#00000000", false),
            strokeColor = GalleroColor("#00000000", false),
            strokeWidth = 0.0
        ),
        icon = IconStyle(
            color = GalleroColor("?sbColorOnPrimary", false)
        )
    ),
    var torchOffButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(
            visible = false,
            text = "?cameraTorchOffButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        accessibilityDescription = "?accessibilityDescriptionCameraTorchOffButton",
        background = BackgroundStyle(
            fillColor = GalleroColor("#00000000", false),
            strokeColor = GalleroColor("#00000000", false),
            strokeWidth = 0.0
        ),
        icon = IconStyle(
            color = GalleroColor("?sbColorOnPrimary", false)
        )
    ),
    var previewButton: PreviewButton = PagePreviewMode(),
) : Parcelable {
    // For each of the eight keys, containsKey decides the branch. When the key is present, its
    // value is cast and handed to the nested type's own map constructor. When it is absent, the
    // value falls back to the same default as the primary constructor. So a map holding only
    // "shutterButton" yields a custom shutter button and default values for the other seven
    // fields. Keys the constructor does not know are ignored. A key that is present but holds null
    // or a value of the wrong type makes the cast throw instead of falling back, because `as
    // String` and `as Map` do not accept null or other types.
    constructor(source: Map<String, Any?>): this(
        if (source.containsKey("bottomBarMode")) BottomBarMode.fromJson(source["bottomBarMode"] as String) else BottomBarMode.SOLID,
        if (source.containsKey("importButton")) BarButtonConfiguration(source["importButton"] as Map<String, Any?>) else BarButtonConfiguration(
    title = StyledText(
        visible = false,
        text = "?cameraImportButtonTitle",
        color = GalleroColor("?sbColorOnPrimary", false)
    ),
    accessibilityDescription = "?accessibilityDescriptionCameraImportButton",
    background = BackgroundStyle(
        fillColor = GalleroColor("#00000000", false),
        strokeColor = GalleroColor("#00000000", false),
        strokeWidth = 0.0
    ),
    icon =  IconStyle(
        color = GalleroColor("?sbColorOnPrimary", false)
    )
),
        if (source.containsKey("autoSnappingModeButton")) BarButtonConfiguration(source["autoSnappingModeButton"] as Map<String, Any?>) else BarButtonConfiguration(
    title = StyledText(
        visible = false,
        text = "?cameraAutoSnapButtonTitle",
        color = GalleroColor("?sbColorOnPrimary", false)
    ),
    accessibilityDescription = "?accessibilityDescriptionCameraAutoSnapButton",
    background = BackgroundStyle(
        fillColor = GalleroColor("#00000000", false),
        strokeColor = GalleroColor("#00000000", false),
        strokeWidth = 0.0
    ),
    icon =  IconStyle(
        color = GalleroColor("?sbColorOnPrimary", false)
    )
),
        if (source.containsKey("manualSnappingModeButton")) BarButtonConfiguration(source["manualSnappingModeButton"] as Map<String, Any?>) else BarButtonConfiguration(
    title = StyledText(
        visible = false,
        text = "?cameraManualSnapButtonTitle",
        color = GalleroColor("?sbColorOnPrimary", false)
    ),
    accessibilityDescription = "?accessibilityDescriptionCameraManualSnapButton",
    background = BackgroundStyle(
        fillColor = GalleroColor("#00000000", false),
        strokeColor = GalleroColor("#00000000", false),
        strokeWidth = 0.0
    ),
    icon =  IconStyle(
        color = GalleroColor("?sbColorOnPrimary", false)
    )
),
        if (source.containsKey("shutterButton")) ShutterButton(source["shutterButton"] as Map<String, Any?>) else ShutterButton(
    accessibilityDescription = "?accessibilityDescriptionCameraShutterButton"
),
        if (source.containsKey("torchOnButton")) BarButtonConfiguration(source["torchOnButton"] as Map<String, Any?>) else BarButtonConfiguration(
    title = StyledText(
        visible = false,
        text = "?cameraTorchOnButtonTitle",
        color = GalleroColor("?sbColorOnPrimary", false)
    ),
    accessibilityDescription = "?accessibilityDescriptionCameraTorchOnButton",
    background = BackgroundStyle(
        fillColor = GalleroColor("#00000000", false),
        strokeColor = GalleroColor("#00000000", false),
        strokeWidth = 0.0
    ),
    icon =  IconStyle(
        color = GalleroColor("?sbColorOnPrimary", false)
    ),
),
        if (source.containsKey("torchOffButton")) BarButtonConfiguration(source["torchOffButton"] as Map<String, Any?>) else BarButtonConfiguration(
    title = StyledText(
        visible = false,
        text = "?cameraTorchOffButtonTitle",
        color = GalleroColor("?sbColorOnPrimary", false)
    ),
    accessibilityDescription = "?accessibilityDescriptionCameraTorchOffButton",
    background = BackgroundStyle(
        fillColor = GalleroColor("#00000000", false),
        strokeColor = GalleroColor("#00000000", false),
        strokeWidth = 0.0
    ),
    icon =  IconStyle(
        color = GalleroColor("?sbColorOnPrimary", false)
    )
),
        if (source.containsKey("previewButton")) PreviewButton(source["previewButton"] as Map<String, Any?>) else PagePreviewMode()
    )
    // Converts the JSONObject with toMap and hands the result to the map constructor, so JSON
    // input follows the same key checks and fallbacks as map input.
    constructor(json: JSONObject): this(json.toMap())

    // Always writes all eight keys, even when a value equals its default. The config is passed to
    // every nested toJson except bottomBarMode's.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        // BottomBarMode is serialized without the config argument, so options in
        // ToJsonConfiguration do not affect this key.
        put("bottomBarMode", bottomBarMode.toJson())
        put("importButton", importButton.toJson(config))
        put("autoSnappingModeButton", autoSnappingModeButton.toJson(config))
        put("manualSnappingModeButton", manualSnappingModeButton.toJson(config))
        put("shutterButton", shutterButton.toJson(config))
        put("torchOnButton", torchOnButton.toJson(config))
        put("torchOffButton", torchOffButton.toJson(config))
        // previewButton is declared as PreviewButton but defaults to PagePreviewMode, so the JSON
        // written here comes from the toJson of whatever type the field holds at runtime.
        put("previewButton", previewButton.toJson(config))
    }

    // Deep copy: every nested button configuration is cloned as well.
    fun clone(): CameraBottomBar {
        // bottomBarMode is passed along without a clone call, while the other seven fields are
        // each copied. This differs from the generated data-class copy(), which would share the
        // same nested button objects between the old and new bars, so mutating a var inside one
        // bar would change the other.
        return CameraBottomBar(
            bottomBarMode,
            importButton.clone(),
            autoSnappingModeButton.clone(),
            manualSnappingModeButton.clone(),
            shutterButton.clone(),
            torchOnButton.clone(),
            torchOffButton.clone(),
            previewButton.clone()
        )
    }

    // Gives callers a factory that reads the same as CameraBottomBar() and builds the bar with
    // every declared default.
    companion object {
        /**
         * Exposes default() to Java as a static method on CameraBottomBar, so Java callers do not
         * have to go through Companion.
         */
        @JvmStatic
        fun default(): CameraBottomBar {
            // Builds a fresh instance on every call, so a caller can reassign the var properties
            // without affecting bars obtained elsewhere.
            return CameraBottomBar()
        }
    }
}
