/*
 * Holds every setting of the document scanner camera screen in one mutable data class and converts
 * it to and from JSON. Each property has a preset default, so the no-argument constructor yields a
 * complete configuration. To read, fromJson parses a JSON string and turns the object into the map
 * that the secondary constructor reads key by key. To write, toJson asks each nested setting to
 * serialize itself under the same ToJsonConfiguration, and toJsonString encodes that tree as text.
 * The map keys, the JSON keys and the property names are identical.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.documentqualityanalyzer.DocumentQualityAnalyzerConfiguration
import io.gallero.sdk.kmp.documentscanner.DocumentScannerParameters
import io.gallero.sdk.kmp.geometry.AspectRatio
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.CameraPermissionScreen
import io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconButton
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.GalleroAlertDialog
import io.gallero.sdk.kmp.ui_v2.common.configuration.StatusBarMode
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.ui_v2.common.configuration.Timeouts
import io.gallero.sdk.kmp.ui_v2.common.configuration.UserGuidanceConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.Vibration
import io.gallero.sdk.kmp.ui_v2.common.configuration.ViewFinderConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Configuration of the document scanner camera screen.
 */
data class CameraScreenConfiguration(
    /**
     * Acknowledgement screen configuration.
     */
    var acknowledgement: AcknowledgementScreenConfiguration = AcknowledgementScreenConfiguration(),
    /**
     * Introduction screen configuration.
     */
    var introduction: IntroductionScreenConfiguration = IntroductionScreenConfiguration(),
    /**
     * Scan assistance overlay configuration.
     */
    var scanAssistanceOverlay: ScanAssistanceOverlay = ScanAssistanceOverlay(),
    /**
     * Permission screen shown to user when permissions were denied, or have not been asked yet.
     */
    var cameraPermission: CameraPermissionScreen = CameraPermissionScreen(StatusBarMode.DARK, GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorOutline", false), IconStyle(true, GalleroColor("?sbColorOnSurface", false)), ButtonConfiguration(true, "?cameraPermissionEnableCameraButton", "?accessibilityDescriptionCameraPermissionEnableCameraButton", BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 0.0), ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)), ButtonConfiguration(true, "?cameraPermissionCloseButton", "?accessibilityDescriptionCameraPermissionCloseButton", BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0), ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)), StyledText(text = "?cameraPermissionEnableCameraTitle", color = GalleroColor("?sbColorOnSurface", false)), StyledText(text = "?cameraPermissionEnableCameraExplanation", color = GalleroColor("?sbColorOnSurfaceVariant", false))),
    /**
     * Title bar configuration.
     */
    var topBarTitle: StyledText = StyledText(text = "?cameraTopBarTitle", color = GalleroColor("?sbColorOnPrimary", false)),
    /**
     * Introduction button configuration, displayed in the top bar.
     */
    var topBarIntroButton: IconButton = IconButton(accessibilityDescription = "?accessibilityDescriptionCameraTopBarIntroButton", color = GalleroColor("?sbColorOnPrimary", false)),
    /**
     * Back button configuration, displayed in the top bar.
     */
    var topBarBackButton: ButtonConfiguration = ButtonConfiguration(true, "?cameraTopBarCancelButtonTitle", "?accessibilityDescriptionCameraTopBarCancelButton", BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0), ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)),
    /**
     * Top user guidance configuration, displayed at the top of the screen.
     */
    var topUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(title = StyledText(text = "?cameraTopGuidance", color = GalleroColor("?sbColorOnPrimary", false))),
    /**
     * User guidance configuration.
     */
    var userGuidance: DocumentScannerUserGuidance = DocumentScannerUserGuidance(),
    /**
     * Default background color of the camera screen.
     */
    var backgroundColor: GalleroColor = GalleroColor("#000000FF", false),
    /**
     * Defines whether captured images need to be automatically rotated to align with the horizon.
     */
    var autoRotateImages: Boolean = true,
    /**
     * Defines whether the review screen should be opened after each scan.
     */
    var openReviewAfterEachScan: Boolean = false,
    /**
     * Camera configuration.
     */
    var cameraConfiguration: DocumentScannerCameraConfiguration = DocumentScannerCameraConfiguration(),
    /**
     * Scanner Parameters configuration.
     */
    var scannerParameters: DocumentScannerParameters = DocumentScannerParameters(),
    /**
     * Polygon configuration.
     */
    var polygon: DocumentPolygonConfiguration = DocumentPolygonConfiguration(),
    /**
     * Bottom bar configuration.
     */
    var bottomBar: CameraBottomBar = CameraBottomBar(),
    /**
     * View finder configuration.
     * @param root Style configurations that apply to the View Finder root layout.
     * @param style  Style of the view finder
     * @param aspectRatio set aspect ratio to display
     * @param orientationLockMode set orientation lock mode of camera UI
     * @param aspectRatioTolerance the maximum deviation between the current (document) aspect ratio and the allowed aspect ratio. It is used only with auto snapping, and ignored otherwise.
     * @param autoSnappingEnabled set if autoshutter is enabled for auto snapping or not
     */
    var viewFinder: ViewFinderConfiguration = ViewFinderConfiguration(aspectRatio = AspectRatio(21.0, 29.0),),
    /**
     * Capture feedback configuration
     */
    var captureFeedback: CaptureFeedback = CaptureFeedback(),
    /**
     * Vibration configuration.
     */
    var vibration: Vibration = Vibration(true),
    /**
     * Timeouts configuration.
     */
    var timeouts: Timeouts = Timeouts(0, 0),
    /**
     * LimitReached `AlertDialog` configuration.
     */
    var limitReachedAlertDialog: GalleroAlertDialog = GalleroAlertDialog(title = StyledText(text = "?cameraLimitReachedAlertTitle", color = GalleroColor("?sbColorOnSurface", false)), subtitle = StyledText(text = "?cameraLimitReachedAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)), okButton = ButtonConfiguration(text = "?cameraLimitReachedOkButtonTitle", accessibilityDescription = "?accessibilityDescriptionCameraLimitReachedOkButton", background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0), foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))), cancelButton = ButtonConfiguration(visible = false)),
    /**
     * Cancel `AlertDialog` configuration.
     */
    var cancelAlertDialog: GalleroAlertDialog = GalleroAlertDialog(title = StyledText(text = "?cameraCancelAlertTitle", color = GalleroColor("?sbColorOnSurface", false)), subtitle = StyledText(text = "?cameraCancelAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)), okButton = ButtonConfiguration(text = "?cameraCancelYesButtonTitle", accessibilityDescription = "?accessibilityDescriptionCameraCancelYesButton", background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0), foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))), cancelButton = ButtonConfiguration(text = "?cameraCancelNoButtonTitle", accessibilityDescription = "?accessibilityDescriptionCameraCancelNoButton", background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0), foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false)))),
    /**
     * Document quality analyzer configuration.
     */
    var documentQualityAnalyzerConfiguration: DocumentQualityAnalyzerConfiguration = DocumentQualityAnalyzerConfiguration(),
) {
    // Builds the configuration from a key-value map, and containsKey picks the branch for each
    // key. When the key is present, its value is cast to the expected type and passed on, mostly
    // to the nested type's own map constructor. When it is absent, the same default as in the
    // primary constructor is built, so an empty map gives the settings of
    // CameraScreenConfiguration(). Keys not named here are ignored. A key that is present with a
    // null or wrongly typed value fails its cast and throws instead of falling back. A default
    // changed in the primary constructor must also be changed here, or map-built and directly
    // built objects will differ.
    constructor(source: Map<String, Any?>) : this(
        acknowledgement = if (source.containsKey("acknowledgement")) { AcknowledgementScreenConfiguration(source["acknowledgement"] as Map<String, Any?>) } else { AcknowledgementScreenConfiguration() },
        introduction = if (source.containsKey("introduction")) { IntroductionScreenConfiguration(source["introduction"] as Map<String, Any?>) } else { IntroductionScreenConfiguration() },
        scanAssistanceOverlay = if (source.containsKey("scanAssistanceOverlay")) { ScanAssistanceOverlay(source["scanAssistanceOverlay"] as Map<String, Any?>) } else { ScanAssistanceOverlay() },
        cameraPermission = if (source.containsKey("cameraPermission")) { CameraPermissionScreen(source["cameraPermission"] as Map<String, Any?>) } else { CameraPermissionScreen(StatusBarMode.DARK, GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorOutline", false), IconStyle(true, GalleroColor("?sbColorOnSurface", false)), ButtonConfiguration(true, "?cameraPermissionEnableCameraButton", "?accessibilityDescriptionCameraPermissionEnableCameraButton", BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 0.0), ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)), ButtonConfiguration(true, "?cameraPermissionCloseButton", "?accessibilityDescriptionCameraPermissionCloseButton", BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0), ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)), StyledText(text = "?cameraPermissionEnableCameraTitle", color = GalleroColor("?sbColorOnSurface", false)), StyledText(text = "?cameraPermissionEnableCameraExplanation", color = GalleroColor("?sbColorOnSurfaceVariant", false))) },
        topBarTitle = if (source.containsKey("topBarTitle")) { StyledText(source["topBarTitle"] as Map<String, Any?>) } else { StyledText(text = "?cameraTopBarTitle", color = GalleroColor("?sbColorOnPrimary", false)) },
        topBarIntroButton = if (source.containsKey("topBarIntroButton")) { IconButton(source["topBarIntroButton"] as Map<String, Any?>) } else { IconButton(accessibilityDescription = "?accessibilityDescriptionCameraTopBarIntroButton", color = GalleroColor("?sbColorOnPrimary", false)) },
        topBarBackButton = if (source.containsKey("topBarBackButton")) { ButtonConfiguration(source["topBarBackButton"] as Map<String, Any?>) } else { ButtonConfiguration(true, "?cameraTopBarCancelButtonTitle", "?accessibilityDescriptionCameraTopBarCancelButton", BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0), ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)) },
        topUserGuidance = if (source.containsKey("topUserGuidance")) { UserGuidanceConfiguration(source["topUserGuidance"] as Map<String, Any?>) } else { UserGuidanceConfiguration(title = StyledText(text = "?cameraTopGuidance", color = GalleroColor("?sbColorOnPrimary", false))) },
        userGuidance = if (source.containsKey("userGuidance")) { DocumentScannerUserGuidance(source["userGuidance"] as Map<String, Any?>) } else { DocumentScannerUserGuidance() },
        backgroundColor = if (source.containsKey("backgroundColor")) { GalleroColor(source["backgroundColor"] as String, false) } else { GalleroColor("#000000FF", false) },
        autoRotateImages = if (source.containsKey("autoRotateImages")) { (source["autoRotateImages"] as Boolean) } else { true },
        openReviewAfterEachScan = if (source.containsKey("openReviewAfterEachScan")) { (source["openReviewAfterEachScan"] as Boolean) } else { false },
        cameraConfiguration = if (source.containsKey("cameraConfiguration")) { DocumentScannerCameraConfiguration(source["cameraConfiguration"] as Map<String, Any?>) } else { DocumentScannerCameraConfiguration() },
        scannerParameters = if (source.containsKey("scannerParameters")) { DocumentScannerParameters(source["scannerParameters"] as Map<String, Any?>) } else { DocumentScannerParameters() },
        polygon = if (source.containsKey("polygon")) { DocumentPolygonConfiguration(source["polygon"] as Map<String, Any?>) } else { DocumentPolygonConfiguration() },
        bottomBar = if (source.containsKey("bottomBar")) { CameraBottomBar(source["bottomBar"] as Map<String, Any?>) } else { CameraBottomBar() },
        viewFinder = if (source.containsKey("viewFinder")) { ViewFinderConfiguration(source["viewFinder"] as Map<String, Any?>) } else { ViewFinderConfiguration(aspectRatio = AspectRatio(21.0, 29.0),) },
        captureFeedback = if (source.containsKey("captureFeedback")) { CaptureFeedback(source["captureFeedback"] as Map<String, Any?>) } else { CaptureFeedback() },
        vibration = if (source.containsKey("vibration")) { Vibration(source["vibration"] as Map<String, Any?>) } else { Vibration(true) },
        timeouts = if (source.containsKey("timeouts")) { Timeouts(source["timeouts"] as Map<String, Any?>) } else { Timeouts(0, 0) },
        limitReachedAlertDialog = if (source.containsKey("limitReachedAlertDialog")) { GalleroAlertDialog(source["limitReachedAlertDialog"] as Map<String, Any?>) } else { GalleroAlertDialog(title = StyledText(text = "?cameraLimitReachedAlertTitle", color = GalleroColor("?sbColorOnSurface", false)), subtitle = StyledText(text = "?cameraLimitReachedAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)), okButton = ButtonConfiguration(text = "?cameraLimitReachedOkButtonTitle", accessibilityDescription = "?accessibilityDescriptionCameraLimitReachedOkButton", background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0), foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))), cancelButton = ButtonConfiguration(visible = false)) },
        cancelAlertDialog = if (source.containsKey("cancelAlertDialog")) { GalleroAlertDialog(source["cancelAlertDialog"] as Map<String, Any?>) } else { GalleroAlertDialog(title = StyledText(text = "?cameraCancelAlertTitle", color = GalleroColor("?sbColorOnSurface", false)), subtitle = StyledText(text = "?cameraCancelAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)), okButton = ButtonConfiguration(text = "?cameraCancelYesButtonTitle", accessibilityDescription = "?accessibilityDescriptionCameraCancelYesButton", background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0), foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))), cancelButton = ButtonConfiguration(text = "?cameraCancelNoButtonTitle", accessibilityDescription = "?accessibilityDescriptionCameraCancelNoButton", background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0), foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false)))) },
        documentQualityAnalyzerConfiguration = if (source.containsKey("documentQualityAnalyzerConfiguration")) { DocumentQualityAnalyzerConfiguration(source["documentQualityAnalyzerConfiguration"] as Map<String, Any?>) } else { DocumentQualityAnalyzerConfiguration() }
    )
    // Writes one entry per property, under the same key the map constructor reads, so every
    // setting appears in the output whether or not it differs from its default. The config
    // argument is not inspected here. It is passed unchanged to each nested toJson, which decides
    // what it affects.
    fun toJson(`config`: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
     // The builder collects the entries and returns them as a read-only JsonObject when the lambda
     // ends. Each key is put exactly once, so no entry overwrites another.
     return buildJsonObject {
// Entries follow the order of the property declarations, which is also the order the map
// constructor reads them in. A new property needs an entry here, a branch in the map constructor
// and a default in the primary constructor.
put("acknowledgement", acknowledgement.toJson(config))
put("introduction", introduction.toJson(config))
put("scanAssistanceOverlay", scanAssistanceOverlay.toJson(config))
// Nested settings such as the permission screen are written as nested JSON objects produced by
// their own toJson. The long preset assembled in both constructors therefore reaches the output
// through that type's serialization, not through anything done here.
put("cameraPermission", cameraPermission.toJson(config))
put("topBarTitle", topBarTitle.toJson(config))
put("topBarIntroButton", topBarIntroButton.toJson(config))
put("topBarBackButton", topBarBackButton.toJson(config))
put("topUserGuidance", topUserGuidance.toJson(config))
put("userGuidance", userGuidance.toJson(config))
// GalleroColor.toJson takes no config, so config has no effect on this entry.
put("backgroundColor", backgroundColor.toJson())
// The two Booleans are the only entries wrapped directly in JsonPrimitive here. The map
// constructor reads them back with a cast to Boolean, so the map built from JSON must hold a
// Boolean under these keys, or that cast throws.
put("autoRotateImages", JsonPrimitive(autoRotateImages))
put("openReviewAfterEachScan", JsonPrimitive(openReviewAfterEachScan))
put("cameraConfiguration", cameraConfiguration.toJson(config))
put("scannerParameters", scannerParameters.toJson(config))
put("polygon", polygon.toJson(config))
put("bottomBar", bottomBar.toJson(config))
// viewFinder carries the 21 by 29 aspect ratio that both constructors preset unless a caller
// replaces it. How the ratio and the other view finder fields are written is decided by
// ViewFinderConfiguration's own toJson.
put("viewFinder", viewFinder.toJson(config))
put("captureFeedback", captureFeedback.toJson(config))
put("vibration", vibration.toJson(config))
put("timeouts", timeouts.toJson(config))
// Both alert dialogs share the GalleroAlertDialog type but are stored and written under separate
// keys, so each keeps its own texts and buttons. The limit-reached default hides its cancel button
// through ButtonConfiguration(visible = false).
put("limitReachedAlertDialog", limitReachedAlertDialog.toJson(config))
put("cancelAlertDialog", cancelAlertDialog.toJson(config))
// Keys are plain string literals both here and in the map constructor, so renaming a property does
// not rename its key. If the two literals drift apart, fromJson finds no match through containsKey
// and silently falls back to the default for that setting.
put("documentQualityAnalyzerConfiguration", documentQualityAnalyzerConfiguration.toJson(config))
     }
    }
    // Encodes the tree returned by toJson with the default Json instance, which produces compact
    // text without pretty printing. The config given here reaches every nested setting through
    // that toJson call.
    fun toJsonString(`config`: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(toJson(config))

    // Parses the text in three steps. parseToJsonElement throws a SerializationException on
    // malformed JSON. jsonObject throws an IllegalArgumentException when the top-level value is
    // not an object, for example an array. fromJsonObject then turns the object into the map the
    // secondary constructor reads, where keys absent from the text become defaults.
    companion object {fun fromJson(jsonString: String): CameraScreenConfiguration =
        CameraScreenConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    // Returns a fresh instance on every call, with fresh nested defaults, because default
    // arguments are evaluated on each constructor call. Since every property is a var, a caller
    // can modify the result without affecting what other callers of default() receive.
    fun default(): CameraScreenConfiguration = CameraScreenConfiguration()
    }
}
