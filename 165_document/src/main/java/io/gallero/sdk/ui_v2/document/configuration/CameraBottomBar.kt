/*
 * Holds the settings for a camera screen's bottom bar: six bar buttons (import, auto and manual
 * snapping mode, shutter, torch on, torch off) and a preview button, each with a built-in default.
 * An instance comes from the defaults, from a map, or from a JSONObject that is first turned into
 * a map. In the map path, each button key that is present replaces that button's default, and each
 * absent key falls back to the same default the primary constructor uses. clone and toJson both
 * walk the seven buttons and hand each one to that button's own clone or toJson.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlin.jvm.JvmStatic
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Parcelize builds the parcel writing and reading from the primary constructor's properties, so
 * every property type here must itself be parcelable. Each default bar button sets its title's
 * visible flag to false and gives its title and icon the same color reference.
 */
@Parcelize
@Immutable
data class CameraBottomBar(
    var importButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(
            visible = false,
            title = "?cameraImportButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        accessibilityDescription = "?accessibilityDescriptionCameraImportButton",
        backgroundStyle = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0
        ),
        icon = IconStyle(
            iconColor = GalleroColor("?sbColorOnPrimary", false),
        )
    ),
    var autoSnappingModeButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(
            visible = false,
            title = "?cameraAutoSnapButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        accessibilityDescription = "?accessibilityDescriptionCameraAutoSnapButton",
        backgroundStyle = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0
        ),
        icon = IconStyle(
            iconColor = GalleroColor("?sbColorOnPrimary", false),
        )
    ),
    var manualSnappingModeButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(
            visible = false,
            title = "?cameraManualSnapButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        accessibilityDescription = "?accessibilityDescriptionCameraManualSnapButton",
        backgroundStyle = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0
        ),
        icon = IconStyle(
            iconColor = GalleroColor("?sbColorOnPrimary", false),
        )
    ),
    var shutterButton: ShutterButton = ShutterButton(
        accessibilityDescription = "?accessibilityDescriptionCameraShutterButton"
    ),
    var torchOnButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(
            visible = false,
            title = "?cameraTorchOnButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        accessibilityDescription = "?accessibilityDescriptionCameraTorchOnButton",
        backgroundStyle = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0
        ),
        icon = IconStyle(
            iconColor = GalleroColor("?sbColorOnPrimary", false),
        )
    ),
    var torchOffButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(
            visible = false,
            title = "?cameraTorchOffButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        accessibilityDescription = "?accessibilityDescriptionCameraTorchOffButton",
        backgroundStyle = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0
        ),
        icon = IconStyle(
            iconColor = GalleroColor("?sbColorOnPrimary", false),
        )
    ),
    var previewButton: PreviewButton = PagePreviewMode(),
) : Parcelable {
    // Gives Java callers a factory that needs no arguments, since Java cannot use Kotlin's default
    // parameter values.
    companion object {
        /**
         * With JvmStatic, Java can call CameraBottomBar.default() directly instead of going
         * through Companion. Each call returns a new instance, so a caller can change one result
         * without touching another.
         */
        @JvmStatic
        fun default() = CameraBottomBar()
    }

    // Delegates to the map constructor. That constructor casts each nested value to a Map, so this
    // path only works for nested objects if toMap turns them into maps.
    constructor(json: JSONObject) : this(json.toMap())

    // The defaults here repeat the primary constructor's defaults, so a change to one button's
    // default has to be made in both places to keep them equal. For each key, the test is
    // containsKey and not a null check. A key whose value is null, or whose value is not a Map,
    // makes the cast throw and fails the whole construction. Keys other than the seven read here
    // are ignored. For example, with source = {"torchOnButton": {...}}, torchOnButton is built
    // from the nested map and the other six buttons keep their defaults.
    constructor(source: Map<String, Any?>) : this(
        importButton = if (source.containsKey("importButton")) BarButtonConfiguration(
            source["importButton"] as Map<String, Any?>
        ) else BarButtonConfiguration(
            title = StyledText(
                visible = false,
                title = "?cameraImportButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionCameraImportButton",
            backgroundStyle = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                0.0
            ),
            icon = IconStyle(
                iconColor = GalleroColor("?sbColorOnPrimary", false),
            )
        ),
        autoSnappingModeButton = if (source.containsKey("autoSnappingModeButton")) BarButtonConfiguration(
            source["autoSnappingModeButton"] as Map<String, Any?>
        ) else BarButtonConfiguration(
            title = StyledText(
                visible = false,
                title = "?cameraAutoSnapButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionCameraAutoSnapButton",
            backgroundStyle = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                0.0
            ),
            icon = IconStyle(
                iconColor = GalleroColor("?sbColorOnPrimary", false),
            )
        ),
        manualSnappingModeButton = if (source.containsKey("manualSnappingModeButton")) BarButtonConfiguration(
            source["manualSnappingModeButton"] as Map<String, Any?>
        ) else BarButtonConfiguration(
            title = StyledText(
                visible = false,
                title = "?cameraManualSnapButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionCameraManualSnapButton",
            backgroundStyle = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                0.0
            ),
            icon = IconStyle(
                iconColor = GalleroColor("?sbColorOnPrimary", false),
            )
        ),
        shutterButton = if (source.containsKey("shutterButton")) ShutterButton(
            source["shutterButton"] as Map<String, Any?>
        ) else ShutterButton(
            accessibilityDescription = "?accessibilityDescriptionCameraShutterButton"
        ),
        torchOnButton = if (source.containsKey("torchOnButton")) BarButtonConfiguration(
            source["torchOnButton"] as Map<String, Any?>
        ) else BarButtonConfiguration(
            title = StyledText(
                visible = false,
                title = "?cameraTorchOnButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionCameraTorchOnButton",
            backgroundStyle = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                0.0
            ),
            icon = IconStyle(
                iconColor = GalleroColor("?sbColorOnPrimary", false),
            )
        ),
        torchOffButton = if (source.containsKey("torchOffButton")) BarButtonConfiguration(
            source["torchOffButton"] as Map<String, Any?>
        ) else BarButtonConfiguration(
            title = StyledText(
                visible = false,
                title = "?cameraTorchOffButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionCameraTorchOffButton",
            backgroundStyle = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                0.0
            ),
            icon = IconStyle(
                iconColor = GalleroColor("?sbColorOnPrimary", false),
            )
        ),
        previewButton = if (source.containsKey("previewButton")) PreviewButton(
            source["previewButton"] as Map<String, Any?>
        ) else PagePreviewMode()
    )

    // Builds each button with that button's own clone. The data class copy() would instead put the
    // same button objects into the new instance, so changing a button through one instance could
    // show up in the other.
    fun clone(): CameraBottomBar = CameraBottomBar(
        importButton = this.importButton.clone(),
        autoSnappingModeButton = this.autoSnappingModeButton.clone(),
        manualSnappingModeButton = this.manualSnappingModeButton.clone(),
        shutterButton = this.shutterButton.clone(),
        torchOnButton = this.torchOnButton.clone(),
        torchOffButton = this.torchOffButton.clone(),
        previewButton = this.previewButton.clone()
    )

    // The same config object is passed unchanged to every nested toJson call. When the caller
    // gives none, ToJsonConfiguration.default() is used.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // apply returns the JSONObject itself once all seven entries are added, so the method
        // returns the filled object.
        return JSONObject().apply {
            // Each key here is the same string the map constructor looks up, so a value written
            // under one name is read back under that same name.
            put("importButton", importButton.toJson(config))
            put("autoSnappingModeButton", autoSnappingModeButton.toJson(config))
            put("manualSnappingModeButton", manualSnappingModeButton.toJson(config))
            // shutterButton has its own type, ShutterButton, so its JSON shape comes from that
            // class and not from BarButtonConfiguration.
            put("shutterButton", shutterButton.toJson(config))
            put("torchOnButton", torchOnButton.toJson(config))
            put("torchOffButton", torchOffButton.toJson(config))
            // The call dispatches on the runtime type held in previewButton, for example the
            // PagePreviewMode default, so the output follows whichever PreviewButton subtype is
            // set.
            put("previewButton", previewButton.toJson(config))
        }
    }
}
