package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.BarButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.BottomBarMode
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Configures look & feel of camera bottom bar.
 *
 * @property bottomBarMode Configures the layout and style of the bottom bar: transparent or solid.
 * @property importButton Configures the UI elements of the import button.
 * @property autoSnappingModeButton Configures the UI elements of the auto snapping mode button.
 * @property manualSnappingModeButton Configures the UI elements of the manual snapping mode button.
 * @property shutterButton Configures the UI elements of the shutter button.
 * @property torchOnButton Configures the UI elements of the torch on button.
 * @property torchOffButton Configures the UI elements of the torch off button.
 * @property previewButton Defines the type of page preview thumbnail displayed in the camera screen.
 */
data class CameraBottomBar(
  /**
   * Configures the layout and style of the bottom bar: transparent or solid.
   */
  var bottomBarMode: BottomBarMode = BottomBarMode.SOLID,

  /**
   * Configures the UI elements of the import button.
   */
  var importButton: BarButtonConfiguration = BarButtonConfiguration(
      title = StyledText(
          false,
          text = "?cameraImportButtonTitle",
          color = GalleroColor("?sbColorOnPrimary", false),
      ),
      accessibilityDescription = "?accessibilityDescriptionCameraImportButton",
      background = BackgroundStyle(
          fillColor = GalleroColor("#00000000", false),
          strokeColor = GalleroColor("#00000000", false),
      ),
      icon = IconStyle(
          color = GalleroColor("?sbColorOnPrimary", false),
      ),
  ),

  /**
   * Configures the UI elements of the auto snapping mode button.
   */
  var autoSnappingModeButton: BarButtonConfiguration = BarButtonConfiguration(
      title = StyledText(
          false,
          text = "?cameraAutoSnapButtonTitle",
          color = GalleroColor("?sbColorOnPrimary", false),
      ),
      accessibilityDescription = "?accessibilityDescriptionCameraAutoSnapButton",
      background = BackgroundStyle(
          fillColor = GalleroColor("#00000000", false),
          strokeColor = GalleroColor("#00000000", false),
      ),
      icon = IconStyle(
          color = GalleroColor("?sbColorOnPrimary", false),
      ),
  ),

  /**
   * Configures the UI elements of the manual snapping mode button.
   */
  var manualSnappingModeButton: BarButtonConfiguration = BarButtonConfiguration(
      title = StyledText(
          false,
          text = "?cameraManualSnapButtonTitle",
          color = GalleroColor("?sbColorOnPrimary", false),
      ),
      accessibilityDescription = "?accessibilityDescriptionCameraManualSnapButton",
      background = BackgroundStyle(
          fillColor = GalleroColor("#00000000", false),
          strokeColor = GalleroColor("#00000000", false),
      ),
      icon = IconStyle(
          color = GalleroColor("?sbColorOnPrimary", false),
      ),
  ),

  /**
   * Configures the UI elements of the shutter button.
   */
  var shutterButton: ShutterButton = ShutterButton(
      accessibilityDescription = "?accessibilityDescriptionCameraShutterButton",
  ),

  /**
   * Configures the UI elements of the torch on button.
   */
  var torchOnButton: BarButtonConfiguration = BarButtonConfiguration(
      title = StyledText(
          false,
          text = "?cameraTorchOnButtonTitle",
          color = GalleroColor("?sbColorOnPrimary", false),
      ),
      accessibilityDescription = "?accessibilityDescriptionCameraTorchOnButton",
      background = BackgroundStyle(
          fillColor = GalleroColor("#00000000", false),
          strokeColor = GalleroColor("#00000000", false),
      ),
      icon = IconStyle(
          color = GalleroColor("?sbColorOnPrimary", false),
      ),
  ),

  /**
   * Configures the UI elements of the torch off button.
   */
  var torchOffButton: BarButtonConfiguration = BarButtonConfiguration(
      title = StyledText(
          false,
          text = "?cameraTorchOffButtonTitle",
          color = GalleroColor("?sbColorOnPrimary", false),
      ),
      accessibilityDescription = "?accessibilityDescriptionCameraTorchOffButton",
      background = BackgroundStyle(
          fillColor = GalleroColor("#00000000", false),
          strokeColor = GalleroColor("#00000000", false),
      ),
      icon = IconStyle(
          color = GalleroColor("?sbColorOnPrimary", false),
      ),
  ),

  /**
   * Defines the type of page preview thumbnail displayed in the camera screen.
   */
  var previewButton: PreviewButton = PagePreviewMode(),
) {
  /**
   * Converts this object to a JsonObject.
   */
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
      // Every property is always written, so fromJson(toJsonString()) restores all eight fields
      // without relying on defaults. Each key here must match the key read by the map constructor.
      return buildJsonObject {
          // BottomBarMode is serialized without the config, unlike the nested button
          // configurations.
          put("bottomBarMode", bottomBarMode.toJson())
          put("importButton", importButton.toJson(config))
          put("autoSnappingModeButton", autoSnappingModeButton.toJson(config))
          put("manualSnappingModeButton", manualSnappingModeButton.toJson(config))
          put("shutterButton", shutterButton.toJson(config))
          put("torchOnButton", torchOnButton.toJson(config))
          put("torchOffButton", torchOffButton.toJson(config))
          // Whichever preview type is held, its own toJson decides the output, and the result is
          // read back through PreviewButton(map).
          put("previewButton", previewButton.toJson(config))
      }
  }

  /**
   * Converts this object to a JSON string.
   */
  fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
      // The default Json instance is used, so the output is compact, with no pretty-printing.
      return Json.encodeToString(JsonObject.serializer(), toJson(config))
  }

  /**
   * Creates an instance from a map of properties.
   * Missing keys fall back to the same defaults as the primary constructor.
   */
  @Suppress("UNCHECKED_CAST")
  constructor(source: Map<String, Any?>) : this(
          bottomBarMode = if (source.containsKey("bottomBarMode")) {
              // A key that is present but not a string (including an explicit null) makes this
              // cast throw instead of falling back to SOLID. Only an absent key uses the default.
              BottomBarMode.fromJson(source["bottomBarMode"] as String)
          } else {
              // This must stay equal to the primary constructor default of SOLID.
              BottomBarMode.SOLID
          },
          importButton = if (source.containsKey("importButton")) {
              // The cast checks only that the value is a Map, because generic arguments are erased
              // at runtime. A present null value or a non-map value throws here rather than
              // falling back to the default below.
              BarButtonConfiguration(source["importButton"] as Map<String, Any?>)
          } else {
              // This fallback repeats the primary constructor's default for importButton. Both
              // copies must be changed together, or a missing key and a no-argument constructor
              // will produce different buttons.
              BarButtonConfiguration(
                  title = StyledText(
                      false,
                      text = "?cameraImportButtonTitle",
                      color = GalleroColor("?sbColorOnPrimary", false),
                  ),
                  accessibilityDescription = "?accessibilityDescriptionCameraImportButton",
                  background = BackgroundStyle(
                      fillColor = GalleroColor("#00000000", false),
                      strokeColor = GalleroColor("#00000000", false),
                  ),
                  icon = IconStyle(
                      color = GalleroColor("?sbColorOnPrimary", false),
                  ),
              )
          },
          autoSnappingModeButton = if (source.containsKey("autoSnappingModeButton")) {
              BarButtonConfiguration(source["autoSnappingModeButton"] as Map<String, Any?>)
          } else {
              // This is a copy of the autoSnappingModeButton default in the primary constructor
              // and must be kept in sync with it.
              BarButtonConfiguration(
                  title = StyledText(
                      false,
                      text = "?cameraAutoSnapButtonTitle",
                      color = GalleroColor("?sbColorOnPrimary", false),
                  ),
                  accessibilityDescription = "?accessibilityDescriptionCameraAutoSnapButton",
                  background = BackgroundStyle(
                      fillColor = GalleroColor("#00000000", false),
                      strokeColor = GalleroColor("#00000000", false),
                  ),
                  icon = IconStyle(
                      color = GalleroColor("?sbColorOnPrimary", false),
                  ),
              )
          },
          manualSnappingModeButton = if (source.containsKey("manualSnappingModeButton")) {
              BarButtonConfiguration(source["manualSnappingModeButton"] as Map<String, Any?>)
          } else {
              // This is a copy of the manualSnappingModeButton default in the primary constructor
              // and must be kept in sync with it.
              BarButtonConfiguration(
                  title = StyledText(
                      false,
                      text = "?cameraManualSnapButtonTitle",
                      color = GalleroColor("?sbColorOnPrimary", false),
                  ),
                  accessibilityDescription = "?accessibilityDescriptionCameraManualSnapButton",
                  background = BackgroundStyle(
                      fillColor = GalleroColor("#00000000", false),
                      strokeColor = GalleroColor("#00000000", false),
                  ),
                  icon = IconStyle(
                      color = GalleroColor("?sbColorOnPrimary", false),
                  ),
              )
          },
          shutterButton = if (source.containsKey("shutterButton")) {
              ShutterButton(source["shutterButton"] as Map<String, Any?>)
          } else {
              // Only the accessibility description is set, matching the primary constructor's
              // shutterButton default.
              ShutterButton(
                  accessibilityDescription = "?accessibilityDescriptionCameraShutterButton",
              )
          },
          torchOnButton = if (source.containsKey("torchOnButton")) {
              BarButtonConfiguration(source["torchOnButton"] as Map<String, Any?>)
          } else {
              // This is a copy of the torchOnButton default in the primary constructor and must be
              // kept in sync with it.
              BarButtonConfiguration(
                  title = StyledText(
                      false,
                      text = "?cameraTorchOnButtonTitle",
                      color = GalleroColor("?sbColorOnPrimary", false),
                  ),
                  accessibilityDescription = "?accessibilityDescriptionCameraTorchOnButton",
                  background = BackgroundStyle(
                      fillColor = GalleroColor("#00000000", false),
                      strokeColor = GalleroColor("#00000000", false),
                  ),
                  icon = IconStyle(
                      color = GalleroColor("?sbColorOnPrimary", false),
                  ),
              )
          },
          torchOffButton = if (source.containsKey("torchOffButton")) {
              BarButtonConfiguration(source["torchOffButton"] as Map<String, Any?>)
          } else {
              // This is a copy of the torchOffButton default in the primary constructor and must
              // be kept in sync with it.
              BarButtonConfiguration(
                  title = StyledText(
                      false,
                      text = "?cameraTorchOffButtonTitle",
                      color = GalleroColor("?sbColorOnPrimary", false),
                  ),
                  accessibilityDescription = "?accessibilityDescriptionCameraTorchOffButton",
                  background = BackgroundStyle(
                      fillColor = GalleroColor("#00000000", false),
                      strokeColor = GalleroColor("#00000000", false),
                  ),
                  icon = IconStyle(
                      color = GalleroColor("?sbColorOnPrimary", false),
                  ),
              )
          },
          previewButton = if (source.containsKey("previewButton")) {
              // The nested map is passed to PreviewButton(...), while an absent key falls back to
              // PagePreviewMode(), which is the same default as the primary constructor.
              PreviewButton(source["previewButton"] as Map<String, Any?>)
          } else {
              PagePreviewMode()
          },
      )

  // default() builds a new instance on every call. Because all properties are var, changing one
  // caller's result does not affect another's.
  companion object {
    /**
     * Creates an instance from a JSON string.
     */
    fun fromJson(jsonString: String): CameraBottomBar {
        // This throws if the string is not valid JSON. The jsonObject access also throws if the
        // root is valid JSON but not an object, such as an array or a primitive.
        val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
        val map = fromJsonObject(jsonObject)
        // Keys missing from the parsed object are filled by the map constructor's fallbacks, so
        // "{}" yields the same values as default().
        return CameraBottomBar(map)
    }

    /**
     * Returns the default configuration.
     */
    fun default(): CameraBottomBar = CameraBottomBar()
  }
}
