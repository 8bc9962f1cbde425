/*
 * Holds every setting of the check scanning screen in one mutable data class and converts it to
 * and from JSON. Each property has a default, many built from string tokens starting with "?", so
 * the no-argument constructor and default() give a complete setup. Reading runs from fromJson,
 * which parses text into a JSON object, turns it into a map and hands it to the map constructor;
 * that constructor passes each nested map on to the matching nested type's map constructor.
 * Writing runs the other way: toJson asks each nested value for its own JSON under the same key,
 * and toJsonString encodes the result as text.
 */
package io.gallero.sdk.kmp.ui_v2.check.configuration

import kotlinx.serialization.json.put
import io.gallero.sdk.kmp.check.CheckScannerConfiguration
import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.geometry.AspectRatio
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.ActionBarConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.CameraConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.CameraPermissionScreen
import io.gallero.sdk.kmp.ui_v2.common.configuration.EdgeInsets
import io.gallero.sdk.kmp.ui_v2.common.configuration.FinderCorneredStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconButton
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.OrientationLockMode
import io.gallero.sdk.kmp.ui_v2.common.configuration.Palette
import io.gallero.sdk.kmp.ui_v2.common.configuration.PermanentViewFinderConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.RoundButton
import io.gallero.sdk.kmp.ui_v2.common.configuration.ScanCompletionOverlay
import io.gallero.sdk.kmp.ui_v2.common.configuration.GalleroAlertDialog
import io.gallero.sdk.kmp.ui_v2.common.configuration.Sound
import io.gallero.sdk.kmp.ui_v2.common.configuration.StatusBarMode
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.ui_v2.common.configuration.TopBarConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.UserGuidanceConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.Vibration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Main configuration object for the Check Scanner UI.
 */
data class CheckScannerScreenConfiguration(
	/**
	 * Configuration version.
	 */
	val version: String = "1.0",

	/**
	 * Identifies the screen in the configuration.
	 */
	val screen: String = "CheckScanner",

	/**
	 * All the textual elements in the UI of the Component.
	 */
	var localization: CheckScannerScreenTextLocalization = CheckScannerScreenTextLocalization(),

	/**
	 * The colors inside the UI.
	 */
	var palette: Palette = Palette(),

	/**
	 * The color of the background.
	 */
	var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),

	/**
	 * Can be used to set up camera configurations, such as the orientation lock mode.
	 */
	var cameraConfiguration: CameraConfiguration = CameraConfiguration(orientationLockMode = OrientationLockMode.PORTRAIT),

	/**
	 * Screen for the user to grant the permission to use the camera.
	 */
	var cameraPermission: CameraPermissionScreen = CameraPermissionScreen(
		StatusBarMode.DARK,
		GalleroColor("?sbColorSurface", false),
		GalleroColor("?sbColorOutline", false),
		IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
		ButtonConfiguration(
			true,
			"?cameraPermissionEnableCameraButton",
			"?accessibilityDescriptionCameraPermissionEnableCameraButton",
			BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 0.0),
			ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false),
		),
		ButtonConfiguration(
			true,
			"?cameraPermissionCloseButton",
			"?accessibilityDescriptionCameraPermissionCloseButton",
			BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
			ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false),
		),
		StyledText(text = "?cameraPermissionEnableCameraTitle", color = GalleroColor("?sbColorOnSurface", false)),
		StyledText(
			text = "?cameraPermissionEnableCameraExplanation",
			color = GalleroColor("?sbColorOnSurfaceVariant", false),
		),
	),

	/**
	 * User guidance configuration for the top part of the screen.
	 */
	var topUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(
		title = StyledText(text = "?topUserGuidance"),
	),

	/**
	 * Appearance of the user guidance for the scan status.
	 */
	var scanStatusUserGuidance: CheckScannerGuidanceConfiguration = CheckScannerGuidanceConfiguration(),

	/**
	 * The configuration of the top bar.
	 */
	var topBar: TopBarConfiguration = TopBarConfiguration(
		title = StyledText(visible = true, text = "?topBarTitle"),
		cancelButton = ButtonConfiguration(
			text = "?topBarCancelButton",
			accessibilityDescription = "?accessibilityDescriptionCancelButton",
			background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
			foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)),
		),
	),

	/**
	 * Appearance of the Open IntroScreen Button
	 */
	var topBarOpenIntroScreenButton: IconButton = IconButton(
		color = GalleroColor("?sbColorOnPrimary", false),
		accessibilityDescription = "?accessibilityDescriptionOpenIntroScreenButton",
	),

	/**
	 * Intro Screen Layout Configuration
	 */
	var introScreen: CheckScannerIntroScreenConfiguration = CheckScannerIntroScreenConfiguration(),

	/**
	 * The configuration of the action bar.
	 */
	var actionBar: ActionBarConfiguration = ActionBarConfiguration(
		flipCameraButton = RoundButton(
			false,
			"?accessibilityDescriptionFlipCameraButton",
			GalleroColor("?sbColorSurfaceHigh", false),
			GalleroColor("?sbColorOnPrimary", false),
			GalleroColor("?sbColorWarning", false),
			GalleroColor("#1C1B1F", false),
		),
	),

	/**
	 * The configuration of the permanent viewfinder.
	 */
	var viewFinder: PermanentViewFinderConfiguration = PermanentViewFinderConfiguration(
		FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0),
		aspectRatio = AspectRatio(2.14, 1.0),
		minimumInsets = EdgeInsets(24.0, 24.0, 24.0, 24.0),
	),

	/**
	 * Configuration of the underlying CheckScanner
	 */
	var scannerConfiguration: CheckScannerConfiguration = CheckScannerConfiguration(),

	/**
	 * Indicates whether the scanner should capture a high-resolution image.
	 */
	var captureHighResolutionImage: Boolean = false,

	/**
	 * When true, the example overlay is displayed.
	 */
	var exampleOverlayVisible: Boolean = true,

	/**
	 * The configuration of the scanning progress.
	 */
	var scanningProgress: CheckScanningProgressConfiguration = CheckScanningProgressConfiguration(),

	/**
	 * Duration in milliseconds to wait for a check to be detected before showing the "no check found" alert.
	 */
	var noCheckFoundTimeout: Int = 5000,

	/**
	 * Duration in milliseconds to accumulate detection results before processing.
	 */
	var accumulationTimeout: Int = 3000,

	/**
	 * Configuration for the success overlay shown when a check has been detected and captured successfully.
	 */
	var successOverlay: ScanCompletionOverlay = ScanCompletionOverlay(),

	/**
	 * Configuration for the alert dialog shown when no check is detected within the timeout period.
	 */
	var noCheckDetectedAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
		StyledText(text = "?checkNoCheckDetectedAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
		StyledText(text = "?checkNoCheckDetectedAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
		GalleroColor("?sbColorSurface", false),
		GalleroColor("?sbColorModalOverlay", false),
		GalleroColor("?sbColorOutline", false),
		ButtonConfiguration(
			true,
			"?checkAlertRetryButton",
			"?accessibilityDescriptionRetryButton",
			BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
			ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false),
		),
		cancelButton = ButtonConfiguration(
			true,
			"?checkAlertCloseScannerButton",
			"?accessibilityDescriptionCloseScannerButton",
			BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
			ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false),
		),
	),

	/**
	 * Configuration for the alert dialog shown when a captured image does not meet the quality requirements.
	 */
	var imageNotGoodAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
		StyledText(text = "?checkImageNotGoodAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
		StyledText(text = "?checkImageNotGoodAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
		GalleroColor("?sbColorSurface", false),
		GalleroColor("?sbColorModalOverlay", false),
		GalleroColor("?sbColorOutline", false),
		ButtonConfiguration(
			true,
			"?checkAlertRetryButton",
			"?accessibilityDescriptionRetryButton",
			BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
			ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false),
		),
		cancelButton = ButtonConfiguration(
			true,
			"?checkAlertCloseScannerButton",
			"?accessibilityDescriptionCloseScannerButton",
			BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
			ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false),
		),
	),

	/**
	 * A chime that notifies the user of successful scanning.
	 */
	var sound: Sound = Sound(),

	/**
	 * Vibration that notifies the user of successful scanning.
	 */
	var vibration: Vibration = Vibration(),

	/**
	 * When true, the screen stays on while the Check Scanner UI is visible.
	 * Prevents display from dimming or sleeping to ensure continuous capture.
	 * Defaults to true.
	 */
	var keepScreenOn: Boolean = true,
) {
	// Builds the configuration from a key-value map, such as the one fromJson produces from parsed
	// JSON. Each key is read on its own. An absent key falls back to the same value the primary
	// constructor uses, so these fallbacks must change together with the parameter defaults;
	// otherwise a map without the key would give a different screen than the no-argument
	// constructor. Nested settings must be maps and go to the nested type's own map constructor. A
	// key that is present but holds null or a value of another type makes its cast throw, so the
	// constructor returns no object.
	constructor(source: Map<String, Any?>) : this(
		version = source.getOrDefault("version", "1.0") as String,
		screen = source.getOrDefault("screen", "CheckScanner") as String,
		localization = if (source.containsKey("localization"))
			CheckScannerScreenTextLocalization(source["localization"] as Map<String, Any?>)
		else CheckScannerScreenTextLocalization(),
		palette = if (source.containsKey("palette"))
			Palette(source["palette"] as Map<String, Any?>)
		else Palette(),
		backgroundColor = if (source.containsKey("backgroundColor"))
			GalleroColor(source["backgroundColor"] as String, false)
		else GalleroColor("?sbColorSurfaceLow", false),
		cameraConfiguration = if (source.containsKey("cameraConfiguration"))
			CameraConfiguration(source["cameraConfiguration"] as Map<String, Any?>)
		else CameraConfiguration(orientationLockMode = OrientationLockMode.PORTRAIT),
		cameraPermission = if (source.containsKey("cameraPermission"))
			CameraPermissionScreen(source["cameraPermission"] as Map<String, Any?>)
		else CameraPermissionScreen(
			StatusBarMode.DARK,
			GalleroColor("?sbColorSurface", false),
			GalleroColor("?sbColorOutline", false),
			IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
			ButtonConfiguration(
				true,
				"?cameraPermissionEnableCameraButton",
				"?accessibilityDescriptionCameraPermissionEnableCameraButton",
				BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 0.0),
				ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false),
			),
			ButtonConfiguration(
				true,
				"?cameraPermissionCloseButton",
				"?accessibilityDescriptionCameraPermissionCloseButton",
				BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
				ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false),
			),
			StyledText(text = "?cameraPermissionEnableCameraTitle", color = GalleroColor("?sbColorOnSurface", false)),
			StyledText(
				text = "?cameraPermissionEnableCameraExplanation",
				color = GalleroColor("?sbColorOnSurfaceVariant", false),
			),
		),
		topUserGuidance = if (source.containsKey("topUserGuidance"))
			UserGuidanceConfiguration(source["topUserGuidance"] as Map<String, Any?>)
		else UserGuidanceConfiguration(title = StyledText(text = "?topUserGuidance")),
		scanStatusUserGuidance = if (source.containsKey("scanStatusUserGuidance"))
			CheckScannerGuidanceConfiguration(source["scanStatusUserGuidance"] as Map<String, Any?>)
		else CheckScannerGuidanceConfiguration(),
		topBar = if (source.containsKey("topBar"))
			TopBarConfiguration(source["topBar"] as Map<String, Any?>)
		else TopBarConfiguration(
			title = StyledText(visible = true, text = "?topBarTitle"),
			cancelButton = ButtonConfiguration(
				text = "?topBarCancelButton",
				accessibilityDescription = "?accessibilityDescriptionCancelButton",
				background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
				foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)),
			),
		),
		topBarOpenIntroScreenButton = if (source.containsKey("topBarOpenIntroScreenButton"))
			IconButton(source["topBarOpenIntroScreenButton"] as Map<String, Any?>)
		else IconButton(
			color = GalleroColor("?sbColorOnPrimary", false),
			accessibilityDescription = "?accessibilityDescriptionOpenIntroScreenButton",
		),
		introScreen = if (source.containsKey("introScreen"))
			CheckScannerIntroScreenConfiguration(source["introScreen"] as Map<String, Any?>)
		else CheckScannerIntroScreenConfiguration(),
		actionBar = if (source.containsKey("actionBar"))
			ActionBarConfiguration(source["actionBar"] as Map<String, Any?>)
		else ActionBarConfiguration(
			flipCameraButton = RoundButton(
				false,
				"?accessibilityDescriptionFlipCameraButton",
				GalleroColor("?sbColorSurfaceHigh", false),
				GalleroColor("?sbColorOnPrimary", false),
				GalleroColor("?sbColorWarning", false),
				GalleroColor("#1C1B1F", false),
			),
		),
		viewFinder = if (source.containsKey("viewFinder"))
			PermanentViewFinderConfiguration(source["viewFinder"] as Map<String, Any?>)
		else PermanentViewFinderConfiguration(
			FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0),
			aspectRatio = AspectRatio(2.14, 1.0),
			minimumInsets = EdgeInsets(24.0, 24.0, 24.0, 24.0),
		),
		scannerConfiguration = if (source.containsKey("scannerConfiguration"))
			CheckScannerConfiguration(source["scannerConfiguration"] as Map<String, Any?>)
		else CheckScannerConfiguration(),
		captureHighResolutionImage = source.getOrDefault("captureHighResolutionImage", false) as Boolean,
		exampleOverlayVisible = source.getOrDefault("exampleOverlayVisible", true) as Boolean,
		scanningProgress = if (source.containsKey("scanningProgress"))
			CheckScanningProgressConfiguration(source["scanningProgress"] as Map<String, Any?>)
		else CheckScanningProgressConfiguration(),
		noCheckFoundTimeout = (source.getOrDefault("noCheckFoundTimeout", 5000) as Number).toInt(),
		accumulationTimeout = (source.getOrDefault("accumulationTimeout", 3000) as Number).toInt(),
		successOverlay = if (source.containsKey("successOverlay"))
			ScanCompletionOverlay(source["successOverlay"] as Map<String, Any?>)
		else ScanCompletionOverlay(),
		noCheckDetectedAlertDialog = if (source.containsKey("noCheckDetectedAlertDialog"))
			GalleroAlertDialog(source["noCheckDetectedAlertDialog"] as Map<String, Any?>)
		else GalleroAlertDialog(
			StyledText(text = "?checkNoCheckDetectedAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
			StyledText(
				text = "?checkNoCheckDetectedAlertSubtitle",
				color = GalleroColor("?sbColorOnSurfaceVariant", false),
			),
			GalleroColor("?sbColorSurface", false),
			GalleroColor("?sbColorModalOverlay", false),
			GalleroColor("?sbColorOutline", false),
			ButtonConfiguration(
				true,
				"?checkAlertRetryButton",
				"?accessibilityDescriptionRetryButton",
				BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
				ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false),
			),
			cancelButton = ButtonConfiguration(
				true,
				"?checkAlertCloseScannerButton",
				"?accessibilityDescriptionCloseScannerButton",
				BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
				ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false),
			),
		),
		imageNotGoodAlertDialog = if (source.containsKey("imageNotGoodAlertDialog"))
			GalleroAlertDialog(source["imageNotGoodAlertDialog"] as Map<String, Any?>)
		else GalleroAlertDialog(
			StyledText(text = "?checkImageNotGoodAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
			StyledText(
				text = "?checkImageNotGoodAlertSubtitle",
				color = GalleroColor("?sbColorOnSurfaceVariant", false),
			),
			GalleroColor("?sbColorSurface", false),
			GalleroColor("?sbColorModalOverlay", false),
			GalleroColor("?sbColorOutline", false),
			ButtonConfiguration(
				true,
				"?checkAlertRetryButton",
				"?accessibilityDescriptionRetryButton",
				BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
				ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false),
			),
			cancelButton = ButtonConfiguration(
				true,
				"?checkAlertCloseScannerButton",
				"?accessibilityDescriptionCloseScannerButton",
				BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
				ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false),
			),
		),
		sound = if (source.containsKey("sound"))
			Sound(source["sound"] as Map<String, Any?>)
		else Sound(),
		vibration = if (source.containsKey("vibration"))
			Vibration(source["vibration"] as Map<String, Any?>)
		else Vibration(),
		keepScreenOn = source.getOrDefault("keepScreenOn", true) as Boolean,
	)

	// Produces a JSON object with one entry per property, using exactly the keys the map
	// constructor reads. Its output can therefore go back through fromJson, as long as each nested
	// value's JSON is accepted by the matching constructor. Entries appear in declaration order
	// because buildJsonObject keeps insertion order. Primitive properties are wrapped in
	// JsonPrimitive directly and are untouched by config.
	fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
		// Version and screen are written as stored, so a configuration read from JSON with other
		// values keeps and re-emits them. Nothing here compares them with the defaults "1.0" and
		// "CheckScanner".
		put("version", JsonPrimitive(version))
		put("screen", JsonPrimitive(screen))
		// Nested values are written by their own toJson with the caller's config, so any effect
		// config has on the output is decided inside those types.
		put("localization", localization.toJson(config))
		put("palette", palette.toJson(config))
		// GalleroColor.toJson takes no configuration, so config has no effect on this entry.
		put("backgroundColor", backgroundColor.toJson())
		// The stored camera configuration is written whatever its origin, whether the
		// portrait-locked default, a map or a later assignment.
		put("cameraConfiguration", cameraConfiguration.toJson(config))
		put("cameraPermission", cameraPermission.toJson(config))
		put("topUserGuidance", topUserGuidance.toJson(config))
		put("scanStatusUserGuidance", scanStatusUserGuidance.toJson(config))
		put("topBar", topBar.toJson(config))
		put("topBarOpenIntroScreenButton", topBarOpenIntroScreenButton.toJson(config))
		put("introScreen", introScreen.toJson(config))
		put("actionBar", actionBar.toJson(config))
		put("viewFinder", viewFinder.toJson(config))
		// The underlying scanner settings sit under their own key, apart from the UI settings
		// around them. They are read back through CheckScannerConfiguration's map constructor.
		put("scannerConfiguration", scannerConfiguration.toJson(config))
		// Booleans are emitted as JSON true or false. The map constructor casts the value straight
		// to Boolean, so reading back needs it to arrive as a Boolean, not as text.
		put("captureHighResolutionImage", JsonPrimitive(captureHighResolutionImage))
		put("exampleOverlayVisible", JsonPrimitive(exampleOverlayVisible))
		// The position of this entry between the booleans and the timeouts only follows
		// declaration order. The map constructor looks keys up by name, so reordering these lines
		// changes the text but not what is read back.
		put("scanningProgress", scanningProgress.toJson(config))
		// Written as a JSON integer. The map constructor reads it through Number.toInt(), so a
		// Double or Long also works: 8000.0 becomes 8000, and 2999.9 becomes 2999 because toInt
		// truncates. Neither side checks a range, so zero or negative values pass through
		// unchanged.
		put("noCheckFoundTimeout", JsonPrimitive(noCheckFoundTimeout))
		// Follows the same rules as noCheckFoundTimeout: stored as Int, read back from any Number
		// and never range-checked.
		put("accumulationTimeout", JsonPrimitive(accumulationTimeout))
		put("successOverlay", successOverlay.toJson(config))
		// Both alert dialogs use the same GalleroAlertDialog type and are told apart only by key.
		// Each key must stay paired with the property the map constructor reads it into, or the
		// two dialogs would swap.
		put("noCheckDetectedAlertDialog", noCheckDetectedAlertDialog.toJson(config))
		put("imageNotGoodAlertDialog", imageNotGoodAlertDialog.toJson(config))
		// Sound and vibration are written even when left at their defaults, so the output always
		// lists every key the map constructor knows.
		put("sound", sound.toJson(config))
		put("vibration", vibration.toJson(config))
		// If this key is missing from a map, the map constructor restores true, not false,
		// matching the parameter default.
		put("keepScreenOn", JsonPrimitive(keepScreenOn))
	}

	// Encodes the result of toJson with the default Json instance, so the text is compact and has
	// no indentation. The same config shapes the nested output as in toJson.
	fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = Json.encodeToString(toJson(config))

	// Entry points that produce an instance without needing one first.
	companion object {
		// Reads a configuration from JSON text. Any key the text leaves out takes its default in
		// the map constructor, so partial JSON is enough.
		fun fromJson(jsonString: String): CheckScannerScreenConfiguration {
			// Malformed text makes parseToJsonElement throw. A root that is an array or a
			// primitive makes jsonObject throw IllegalArgumentException. Either way, no
			// configuration is built.
			val jsonData = Json.parseToJsonElement(jsonString).jsonObject
			// fromJsonObject turns the object into the Map<String, Any?> the secondary constructor
			// takes. That constructor then fills in every missing key, so an empty object yields
			// all default values.
			return CheckScannerScreenConfiguration(jsonData.fromJsonObject())
		}

		// Returns a new instance on each call, with freshly built nested defaults, so changing the
		// vars of one result never affects another.
		fun default(): CheckScannerScreenConfiguration = CheckScannerScreenConfiguration()
	}
}
