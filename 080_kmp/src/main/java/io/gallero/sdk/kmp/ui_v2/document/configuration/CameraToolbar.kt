/*
 * Holds the configuration of a camera toolbar (a display mode plus seven button settings) and
 * converts it to and from JSON. Each property has a default built fresh on every construction, so
 * separate instances never share nested button objects. The map-based constructor reads each key
 * only if it is present and otherwise rebuilds the same default the primary constructor uses.
 * toJson writes all eight keys under the same names that constructor reads, so a map taken from
 * its output restores an equal instance. fromJson parses a string and hands the parsed object to
 * that constructor.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.BarButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.ui_v2.common.configuration.ToolbarMode
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Defines the behavior of the camera toolbar.
 *
 * @property toolbarMode Configures the display mode of the toolbar.
 *
 * @property importButton Configures the button for importing documents.
 *
 * @property autoSnappingModeButton Configures the button for switching to automatic document capture mode.
 *
 * @property manualSnappingModeButton Configures the button for switching to manual document capture mode.
 *
 * @property shutterButton Configures the shutter button.
 *
 * @property torchOnButton Configures the button for turning on the flashlight.
 *
 * @property torchOffButton Configures the button for turning off the flashlight.
 *
 * @property previewButton Configures the preview button.
 */
public data class CameraToolbar(
  public var toolbarMode: ToolbarMode = ToolbarMode.SOLID,
  public var importButton: BarButtonConfiguration = BarButtonConfiguration(
    title = StyledText(
      false,
      "?cameraImportButtonTitle",
      GalleroColor("?sbColorOnPrimary", false),
    ),
    accessibilityDescription = "?accessibilityDescriptionCameraImportButton",
    background = BackgroundStyle(
      GalleroColor("#00000000", false),
      GalleroColor("#00000000", false),
      0.0,
    ),
    icon = IconStyle(
      color = GalleroColor("?sbColorOnPrimary", false),
    ),
  ),
  public var autoSnappingModeButton: BarButtonConfiguration = BarButtonConfiguration(
    title = StyledText(
      false,
      "?cameraAutoSnapButtonTitle",
      GalleroColor("?sbColorOnPrimary", false),
    ),
    accessibilityDescription = "?accessibilityDescriptionCameraAutoSnapButton",
    background = BackgroundStyle(
      GalleroColor("#00000000", false),
      GalleroColor("#00000000", false),
      0.0,
    ),
    icon = IconStyle(
      color = GalleroColor("?sbColorOnPrimary", false),
    ),
  ),
  public var manualSnappingModeButton: BarButtonConfiguration = BarButtonConfiguration(
    title = StyledText(
      false,
      "?cameraManualSnapButtonTitle",
      GalleroColor("?sbColorOnPrimary", false),
    ),
    accessibilityDescription = "?accessibilityDescriptionCameraManualSnapButton",
    background = BackgroundStyle(
      GalleroColor("#00000000", false),
      GalleroColor("#00000000", false),
      0.0,
    ),
    icon = IconStyle(
      color = GalleroColor("?sbColorOnPrimary", false),
    ),
  ),
  public var shutterButton: ShutterButton = ShutterButton(
    accessibilityDescription = "?accessibilityDescriptionCameraShutterButton",
  ),
  public var torchOnButton: BarButtonConfiguration = BarButtonConfiguration(
    title = StyledText(
      false,
      "?cameraTorchOnButtonTitle",
      GalleroColor("?sbColorOnPrimary", false),
    ),
    accessibilityDescription = "?accessibilityDescriptionCameraTorchOnButton",
    background = BackgroundStyle(
      GalleroColor("#00000000", false),
      GalleroColor("#00000000", false),
      0.0,
    ),
    icon = IconStyle(
      color = GalleroColor("?sbColorOnPrimary", false),
    ),
  ),
  public var torchOffButton: BarButtonConfiguration = BarButtonConfiguration(
    title = StyledText(
      false,
      "?cameraTorchOffButtonTitle",
      GalleroColor("?sbColorOnPrimary", false),
    ),
    accessibilityDescription = "?accessibilityDescriptionCameraTorchOffButton",
    background = BackgroundStyle(
      GalleroColor("#00000000", false),
      GalleroColor("#00000000", false),
      0.0,
    ),
    icon = IconStyle(
      color = GalleroColor("?sbColorOnPrimary", false),
    ),
  ),
  public var previewButton: PreviewButton = PagePreviewMode(),
) {
  /**
   * Creates an instance of [CameraToolbar] from the given JSON.
   *
   * @param source The JSON representation of [CameraToolbar] as a map.
   */
  public constructor(source: Map<String, Any?>) : this(
    toolbarMode =
        if (source.containsKey("toolbarMode")) {
      // The key is tested with containsKey rather than a null check, so a key that is present but
      // holds null still takes this branch. Casting that null to the non-null String then throws,
      // as does any value that is not a String; only a missing key falls back to SOLID.
      ToolbarMode.fromJson(source["toolbarMode"] as String)
        } else {
      // Must match the default of the primary constructor, or an empty map and a no-argument call
      // would give different toolbars.
      ToolbarMode.SOLID
        },
    importButton =
        if (source.containsKey("importButton")) {
      // The cast checks only that the value is a Map; its key and value types are not checked at
      // runtime, so a wrong entry fails later, inside the BarButtonConfiguration map constructor.
      BarButtonConfiguration(source["importButton"] as Map<String, Any?>)
        } else {
      // Repeats the import button default from the primary constructor field by field, so any
      // change to one copy must be made in the other to keep the two construction paths equal.
      BarButtonConfiguration(
      title = StyledText(
      false,
      "?cameraImportButtonTitle",
      GalleroColor("?sbColorOnPrimary", false),
      ),
      accessibilityDescription = "?accessibilityDescriptionCameraImportButton",
      background = BackgroundStyle(
      GalleroColor("#00000000", false),
      GalleroColor("#00000000", false),
      0.0,
      ),
      icon = IconStyle(
      color = GalleroColor("?sbColorOnPrimary", false),
      ),
      )
        },
    autoSnappingModeButton =
        if (source.containsKey("autoSnappingModeButton")) {
      // Same presence rule and unchecked Map cast as importButton.
      BarButtonConfiguration(source["autoSnappingModeButton"] as Map<String, Any?>)
        } else {
      // Copy of the primary default for the auto-snap button; keep in step with it.
      BarButtonConfiguration(
      title = StyledText(
      false,
      "?cameraAutoSnapButtonTitle",
      GalleroColor("?sbColorOnPrimary", false),
      ),
      accessibilityDescription = "?accessibilityDescriptionCameraAutoSnapButton",
      background = BackgroundStyle(
      GalleroColor("#00000000", false),
      GalleroColor("#00000000", false),
      0.0,
      ),
      icon = IconStyle(
      color = GalleroColor("?sbColorOnPrimary", false),
      ),
      )
        },
    manualSnappingModeButton =
        if (source.containsKey("manualSnappingModeButton")) {
      // Same presence rule and unchecked Map cast as importButton.
      BarButtonConfiguration(source["manualSnappingModeButton"] as Map<String, Any?>)
        } else {
      // Copy of the primary default for the manual-snap button; keep in step with it.
      BarButtonConfiguration(
      title = StyledText(
      false,
      "?cameraManualSnapButtonTitle",
      GalleroColor("?sbColorOnPrimary", false),
      ),
      accessibilityDescription = "?accessibilityDescriptionCameraManualSnapButton",
      background = BackgroundStyle(
      GalleroColor("#00000000", false),
      GalleroColor("#00000000", false),
      0.0,
      ),
      icon = IconStyle(
      color = GalleroColor("?sbColorOnPrimary", false),
      ),
      )
        },
    shutterButton =
        if (source.containsKey("shutterButton")) {
      // The nested map is handed to the ShutterButton map constructor, which applies its own rules
      // for the keys inside it.
      ShutterButton(source["shutterButton"] as Map<String, Any?>)
        } else {
      // Only the accessibility description is set here, matching the primary default; all other
      // shutter settings come from ShutterButton's own defaults.
      ShutterButton(
      accessibilityDescription = "?accessibilityDescriptionCameraShutterButton",
      )
        },
    torchOnButton =
        if (source.containsKey("torchOnButton")) {
      // Same presence rule and unchecked Map cast as importButton.
      BarButtonConfiguration(source["torchOnButton"] as Map<String, Any?>)
        } else {
      // Copy of the primary default for the torch-on button; keep in step with it.
      BarButtonConfiguration(
      title = StyledText(
      false,
      "?cameraTorchOnButtonTitle",
      GalleroColor("?sbColorOnPrimary", false),
      ),
      accessibilityDescription = "?accessibilityDescriptionCameraTorchOnButton",
      background = BackgroundStyle(
      GalleroColor("#00000000", false),
      GalleroColor("#00000000", false),
      0.0,
      ),
      icon = IconStyle(
      color = GalleroColor("?sbColorOnPrimary", false),
      ),
      )
        },
    torchOffButton =
        if (source.containsKey("torchOffButton")) {
      // Same presence rule and unchecked Map cast as importButton.
      BarButtonConfiguration(source["torchOffButton"] as Map<String, Any?>)
        } else {
      // Copy of the primary default for the torch-off button; keep in step with it.
      BarButtonConfiguration(
      title = StyledText(
      false,
      "?cameraTorchOffButtonTitle",
      GalleroColor("?sbColorOnPrimary", false),
      ),
      accessibilityDescription = "?accessibilityDescriptionCameraTorchOffButton",
      background = BackgroundStyle(
      GalleroColor("#00000000", false),
      GalleroColor("#00000000", false),
      0.0,
      ),
      icon = IconStyle(
      color = GalleroColor("?sbColorOnPrimary", false),
      ),
      )
        },
    previewButton =
        if (source.containsKey("previewButton")) {
      // The property is typed as PreviewButton, and this call builds it from the nested map. Which
      // concrete preview type results is decided inside that call, not here.
      PreviewButton(source["previewButton"] as Map<String, Any?>)
        } else {
      // Same PagePreviewMode default as the primary constructor, so the property type stays
      // PreviewButton even without input.
      PagePreviewMode()
        },
  )

  /**
   * Creates a JSON representation of [CameraToolbar] instance.
   *
   * @param config The configuration for JSON serialization.
   *
   * @return A `JsonObject` containing the JSON representation of the [CameraToolbar] instance.
   */
  public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject =
      buildJsonObject {
    // The mode is serialized without the config argument; every button below forwards config so
    // nested settings are encoded the same way.
    put("toolbarMode", toolbarMode.toJson())
    // Every key is written on each call, with no omission of default values here, so the output
    // always carries all eight entries.
    put("importButton", importButton.toJson(config))
    put("autoSnappingModeButton", autoSnappingModeButton.toJson(config))
    put("manualSnappingModeButton", manualSnappingModeButton.toJson(config))
    put("shutterButton", shutterButton.toJson(config))
    put("torchOnButton", torchOnButton.toJson(config))
    put("torchOffButton", torchOffButton.toJson(config))
    // Key names here must stay identical to those read in the map constructor, or a round trip
    // would silently fall back to defaults.
    put("previewButton", previewButton.toJson(config))
  }

  /**
   * Converts the current CameraToolbar instance to its JSON string representation.
   *
   * @param config The configuration for JSON serialization.
   *
   * @return A string containing the JSON representation of the CameraToolbar instance.
   */
  public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
      Json.encodeToString(toJson(config))

  // Factory entry points for string input and defaults; both return a new instance each call.
  public companion object {
    // The string is parsed with the library's default Json, and .jsonObject throws if the
    // top-level element is not an object. fromJsonObject converts that object before it reaches
    // the constructor, so keys missing from the string take their defaults there. For example,
    // "{}" yields the same toolbar as default().
    public fun fromJson(jsonString: String): CameraToolbar = CameraToolbar(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

    /**
     * Creates an instance of [CameraToolbar] with default values.
     */
    public fun default(): CameraToolbar = CameraToolbar()
  }
}
