/*
 * Holds the settings for the camera screen's toolbar: its mode plus the import, snapping-mode,
 * shutter, torch and preview buttons. An instance is built from a map, from a JSONObject or from
 * per-field defaults. The JSONObject path converts to a map first and then takes the map path, so
 * both apply the same default rules. toJson writes every field back under the same keys the map
 * constructor reads, and clone makes a deep copy of the nested button settings. All default values
 * come from private factories in the companion object.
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
import io.gallero.sdk.ui_v2.common.ToolbarMode
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Each parameter's default calls a factory function rather than sharing a stored object, so every
 * new toolbar gets its own nested button instances. For example, changing the default import
 * button of one toolbar leaves another toolbar untouched.
 */
@Parcelize
@Immutable
data class CameraToolbar(
    var toolbarMode: ToolbarMode = defaultToolbarMode(),
    var importButton: BarButtonConfiguration = defaultImportButton(),
    var autoSnappingModeButton: BarButtonConfiguration = defaultAutoSnappingModeButton(),
    var manualSnappingModeButton: BarButtonConfiguration = defaultManualSnappingModeButton(),
    var shutterButton: ShutterButton = defaultShutterButton(),
    var torchOnButton: BarButtonConfiguration = defaultTorchOnButton(),
    var torchOffButton: BarButtonConfiguration = defaultTorchOffButton(),
    var previewButton: PreviewButton = defaultPreviewButton(),
) : Parcelable {

    // Keys missing from the map fall back to the defaults
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        toolbarMode = if (source.containsKey("toolbarMode")) ToolbarMode.fromJson(source["toolbarMode"] as String) else defaultToolbarMode(),
        importButton = if (source.containsKey("importButton")) BarButtonConfiguration(source["importButton"] as Map<String, Any?>) else defaultImportButton(),
        autoSnappingModeButton = if (source.containsKey("autoSnappingModeButton")) BarButtonConfiguration(source["autoSnappingModeButton"] as Map<String, Any?>) else defaultAutoSnappingModeButton(),
        manualSnappingModeButton = if (source.containsKey("manualSnappingModeButton")) BarButtonConfiguration(source["manualSnappingModeButton"] as Map<String, Any?>) else defaultManualSnappingModeButton(),
        shutterButton = if (source.containsKey("shutterButton")) ShutterButton(source["shutterButton"] as Map<String, Any?>) else defaultShutterButton(),
        torchOnButton = if (source.containsKey("torchOnButton")) BarButtonConfiguration(source["torchOnButton"] as Map<String, Any?>) else defaultTorchOnButton(),
        torchOffButton = if (source.containsKey("torchOffButton")) BarButtonConfiguration(source["torchOffButton"] as Map<String, Any?>) else defaultTorchOffButton(),
        previewButton = if (source.containsKey("previewButton")) PreviewButton.invoke(source["previewButton"] as Map<String, Any?>) else defaultPreviewButton()
    )

    /**
     * This delegates to the map constructor, so a key left out of the JSON also falls back to its
     * default. A key that is present but holds null or a value of the wrong shape is not
     * defaulted. Its cast fails and the constructor throws instead.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The config is handed down to every nested button, so a single setting controls how the whole
     * tree is written. All eight keys are always written, so feeding the output back through the
     * JSONObject constructor never hits a default branch.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        // The mode is the only field serialised without the config. The map constructor reads it
        // back with an `as String` cast through ToolbarMode.fromJson, so its toJson output has to
        // stay a plain string for a round trip to work.
        put("toolbarMode", toolbarMode.toJson())
        // Each button writes itself as a nested object. The map constructor casts these back to
        // Map<String, Any?>, which only works because the JSONObject constructor runs toMap over
        // the whole tree first.
        put("importButton", importButton.toJson(config))
        put("autoSnappingModeButton", autoSnappingModeButton.toJson(config))
        put("manualSnappingModeButton", manualSnappingModeButton.toJson(config))
        put("shutterButton", shutterButton.toJson(config))
        put("torchOnButton", torchOnButton.toJson(config))
        put("torchOffButton", torchOffButton.toJson(config))
        // The preview button is read back through PreviewButton.invoke rather than a constructor,
        // so that call decides which concrete PreviewButton the stored object becomes.
        put("previewButton", previewButton.toJson(config))
    }

    /**
     * The data class copy() would only copy references, so both toolbars would keep the same
     * nested button objects. This function clones each button instead, so editing the copy's
     * buttons cannot change the original. toolbarMode is passed through as it is, without being
     * cloned.
     */
    fun clone() = CameraToolbar(
        toolbarMode = toolbarMode,
        importButton = importButton.clone(),
        autoSnappingModeButton = autoSnappingModeButton.clone(),
        manualSnappingModeButton = manualSnappingModeButton.clone(),
        shutterButton = shutterButton.clone(),
        torchOnButton = torchOnButton.clone(),
        torchOffButton = torchOffButton.clone(),
        previewButton = previewButton.clone()
    )

    /**
     * The factories are private, so outside code gets defaults only through the constructors or
     * default(). Because each factory builds a fresh object on every call, no default instance is
     * ever shared.
     */
    companion object {

        // A missing toolbarMode key, as well as a no-argument construction, yields SOLID.
        private fun defaultToolbarMode() = ToolbarMode.SOLID

        // Default import button
        private fun defaultImportButton() = BarButtonConfiguration(
            title = StyledText(
                false,
                text = "?cameraImportButtonTitle",
                color = GalleroColor(
                    value = "?sbColorOnPrimary",
                    false
                )
            ),
            accessibilityDescription = "?accessibilityDescriptionCameraImportButton",
            background = BackgroundStyle(
                borderColor = GalleroColor(
                    value = "#00000000",
                    false
                ),
                fillColor = GalleroColor(
                    value = "#00000000",
                    false
                ),
                0.0
            ),
            icon = IconStyle(
                color = GalleroColor(
                    value = "?sbColorOnPrimary",
                    false
                )
            )
        )

        // Default auto snapping mode button
        private fun defaultAutoSnappingModeButton() = BarButtonConfiguration(
            title = StyledText(
                false,
                text = "?cameraAutoSnapButtonTitle",
                color = GalleroColor(
                    value = "?sbColorOnPrimary",
                    false
                )
            ),
            accessibilityDescription = "?accessibilityDescriptionCameraAutoSnapButton",
            background = BackgroundStyle(
                borderColor = GalleroColor(
                    value = "#00000000",
                    false
                ),
                fillColor = GalleroColor(
                    value = "#00000000",
                    false
                ),
                0.0
            ),
            icon = IconStyle(
                color = GalleroColor(
                    value = "?sbColorOnPrimary",
                    false
                )
            )
        )

        // Default manual snapping mode button
        private fun defaultManualSnappingModeButton() = BarButtonConfiguration(
            title = StyledText(
                false,
                text = "?cameraManualSnapButtonTitle",
                color = GalleroColor(
                    value = "?sbColorOnPrimary",
                    false
                )
            ),
            accessibilityDescription = "?accessibilityDescriptionCameraManualSnapButton",
            background = BackgroundStyle(
                borderColor = GalleroColor(
                    value = "#00000000",
                    false
                ),
                fillColor = GalleroColor(
                    value = "#00000000",
                    false
                ),
                0.0
            ),
            icon = IconStyle(
                color = GalleroColor(
                    value = "?sbColorOnPrimary",
                    false
                )
            )
        )

        // Default shutter button
        private fun defaultShutterButton() = ShutterButton(
            accessibilityDescription = "?accessibilityDescriptionCameraShutterButton"
        )

        // Default torch on button
        private fun defaultTorchOnButton() = BarButtonConfiguration(
            title = StyledText(
                false,
                text = "?cameraTorchOnButtonTitle",
                color = GalleroColor(
                    value = "?sbColorOnPrimary",
                    false
                )
            ),
            accessibilityDescription = "?accessibilityDescriptionCameraTorchOnButton",
            background = BackgroundStyle(
                borderColor = GalleroColor(
                    value = "#00000000",
                    false
                ),
                fillColor = GalleroColor(
                    value = "#00000000",
                    false
                ),
                0.0
            ),
            icon = IconStyle(
                color = GalleroColor(
                    value = "?sbColorOnPrimary",
                    false
                )
            )
        )

        // Default torch off button
        private fun defaultTorchOffButton() = BarButtonConfiguration(
            title = StyledText(
                false,
                text = "?cameraTorchOffButtonTitle",
                color = GalleroColor(
                    value = "?sbColorOnPrimary",
                    false
                )
            ),
            accessibilityDescription = "?accessibilityDescriptionCameraTorchOffButton",
            background = BackgroundStyle(
                borderColor = GalleroColor(
                    value = "#00000000",
                    false
                ),
                fillColor = GalleroColor(
                    value = "#00000000",
                    false
                ),
                0.0
            ),
            icon = IconStyle(
                color = GalleroColor(
                    value = "?sbColorOnPrimary",
                    false
                )
            )
        )

        // Default preview button
        private fun defaultPreviewButton() = PagePreviewMode()

        // @JvmStatic lets Java callers write CameraToolbar.default() instead of going through the
        // Companion object. It returns the same thing as calling the primary constructor with no
        // arguments: every field built fresh by its factory.
        @JvmStatic
        fun default() = CameraToolbar()
    }
}
