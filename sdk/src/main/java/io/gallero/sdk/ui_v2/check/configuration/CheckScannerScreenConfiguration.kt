/*
 * Holds every setting of the check scanner screen as mutable fields, each with a default, so the
 * no-argument constructor is already a complete screen. The map constructor starts from those
 * defaults and replaces a field for each key whose value is not null, building nested settings
 * with their own map constructors. The JSONObject constructor reaches the same path through toMap.
 * Default texts and colours are "?name" keys, not final values, so they follow whatever
 * localization and palette the instance holds. The two alert dialogs get their defaults from the
 * private alertDialog helper below.
 */
package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcelable
import io.gallero.sdk.check.CheckScannerConfiguration
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.EdgeInsets
import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.IconButton
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.OrientationLockMode
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.PermanentViewFinderConfiguration
import io.gallero.sdk.ui_v2.common.ScanCompletionOverlay
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.StatusBarMode
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.TopBarConfiguration
import io.gallero.sdk.ui_v2.common.TopBarMode
import io.gallero.sdk.ui_v2.common.UserGuidanceConfiguration
import io.gallero.sdk.ui_v2.common.Vibration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import io.gallero.common.toMap

/**
 * Configuration of the check scanner screen, handed to [io.gallero.sdk.ui_v2.check.CheckScannerActivity] in its
 * intent. Fields and defaults as in the multiplatform twin (`kmp.ui_v2.check.configuration`), those the screen
 * reads; texts "?name" resolve through [localization], colours "?sbColor…" through [palette].
 */
@Parcelize
data class CheckScannerScreenConfiguration(
    val version: String = "1.0",
    val screen: String = "CheckScanner",
    var localization: CheckScannerScreenTextLocalization = CheckScannerScreenTextLocalization(),
    var palette: Palette = Palette(),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    var cameraConfiguration: CameraConfiguration = CameraConfiguration(orientationLockMode = OrientationLockMode.PORTRAIT),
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
            ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        ButtonConfiguration(
            true,
            "?cameraPermissionCloseButton",
            "?accessibilityDescriptionCameraPermissionCloseButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
        ),
        StyledText(text = "?cameraPermissionEnableCameraTitle", color = GalleroColor("?sbColorOnSurface", false)),
        StyledText(text = "?cameraPermissionEnableCameraExplanation", color = GalleroColor("?sbColorOnSurfaceVariant", false))
    ),
    var topUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(
        title = StyledText(text = "?topUserGuidance", color = GalleroColor("?sbColorOnPrimary", false))
    ),
    var topBar: TopBarConfiguration = TopBarConfiguration(
        StyledText(true, "?topBarTitle", GalleroColor("?sbColorOnPrimary", false)),
        TopBarMode.SOLID,
        StatusBarMode.LIGHT,
        GalleroColor("?sbColorPrimary", false),
        ButtonConfiguration(
            true,
            "?topBarCancelButton",
            "?accessibilityDescriptionCancelButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
        )
    ),
    var topBarOpenIntroScreenButton: IconButton = IconButton(
        color = GalleroColor("?sbColorOnPrimary", false),
        accessibilityDescription = "?accessibilityDescriptionOpenIntroScreenButton",
    ),
    var introScreen: CheckScannerIntroScreenConfiguration = CheckScannerIntroScreenConfiguration(),
    var viewFinder: PermanentViewFinderConfiguration = PermanentViewFinderConfiguration(
        style = FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0, 10.0),
        aspectRatio = AspectRatio(2.14, 1.0),
        minimumInsets = EdgeInsets(24.0, 24.0, 24.0, 24.0),
    ),
    var scannerConfiguration: CheckScannerConfiguration = CheckScannerConfiguration(),
    var captureHighResolutionImage: Boolean = false,
    var noCheckFoundTimeout: Int = 5000,
    var accumulationTimeout: Int = 3000,
    var successOverlay: ScanCompletionOverlay = ScanCompletionOverlay(),
    var noCheckDetectedAlertDialog: GalleroAlertDialog = alertDialog("?checkNoCheckDetectedAlertTitle", "?checkNoCheckDetectedAlertSubtitle"),
    var imageNotGoodAlertDialog: GalleroAlertDialog = alertDialog("?checkImageNotGoodAlertTitle", "?checkImageNotGoodAlertSubtitle"),
    var sound: Sound = Sound(),
    var vibration: Vibration = Vibration(),
    var keepScreenOn: Boolean = true,
) : Parcelable {
    /** Reads the keys a plug-in sends (JSON as a map); a missing key keeps its default. */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(version = source["version"] as String? ?: "1.0", screen = source["screen"] as String? ?: "CheckScanner") {
        // A key present with null keeps the default here, unlike the intro screen's map
        // constructor, where a present null fails its cast. A non-null value of the wrong type
        // still throws ClassCastException. Each block is independent of the others, so their order
        // does not matter. Since the default texts are "?name" keys, replacing localization alone
        // changes every shown text that still uses a default.
        source["localization"]?.let { localization = CheckScannerScreenTextLocalization(it as Map<String, Any?>) }
        source["palette"]?.let { palette = Palette(it as Map<String, Any?>) }
        // Builds the colour with the one-argument GalleroColor constructor, while the default uses
        // the (value, false) form.
        source["backgroundColor"]?.let { backgroundColor = GalleroColor(it as String) }
        source["cameraConfiguration"]?.let { cameraConfiguration = CameraConfiguration(it as Map<String, Any?>) }
        source["cameraPermission"]?.let { cameraPermission = CameraPermissionScreen(it as Map<String, Any?>) }
        source["topUserGuidance"]?.let { topUserGuidance = UserGuidanceConfiguration(it as Map<String, Any?>) }
        source["topBar"]?.let { topBar = TopBarConfiguration(it as Map<String, Any?>) }
        source["topBarOpenIntroScreenButton"]?.let { topBarOpenIntroScreenButton = IconButton(it as Map<String, Any?>) }
        // The nested map goes through the intro screen's own map constructor, so its stricter
        // rules apply inside it: a nested key present with null throws, and an image without a
        // known "_type" throws IllegalArgumentException.
        source["introScreen"]?.let { introScreen = CheckScannerIntroScreenConfiguration(it as Map<String, Any?>) }
        source["viewFinder"]?.let { viewFinder = PermanentViewFinderConfiguration(it as Map<String, Any?>) }
        // Because of type erasure, the cast checks only that the value is a Map. The value types
        // are not checked, and a map holding null values passes this cast.
        source["scannerConfiguration"]?.let { scannerConfiguration = CheckScannerConfiguration(it as Map<String, Any>) }
        // The value must already be a Boolean. A JSON string such as "true" throws
        // ClassCastException.
        source["captureHighResolutionImage"]?.let { captureHighResolutionImage = it as Boolean }
        // Accepts any Number, so a JSON double also works. For example, 5000.0 gives 5000 and
        // 2500.7 gives 2500, because toInt truncates. A value outside the Int range does not
        // throw, because toInt narrows it instead.
        source["noCheckFoundTimeout"]?.let { noCheckFoundTimeout = (it as Number).toInt() }
        source["accumulationTimeout"]?.let { accumulationTimeout = (it as Number).toInt() }
        source["successOverlay"]?.let { successOverlay = ScanCompletionOverlay(it as Map<String, Any?>) }
        // A supplied map replaces the whole default dialog. Its missing keys are filled by
        // GalleroAlertDialog's own constructor, and the alertDialog helper is not called here.
        source["noCheckDetectedAlertDialog"]?.let { noCheckDetectedAlertDialog = GalleroAlertDialog(it as Map<String, Any?>) }
        source["imageNotGoodAlertDialog"]?.let { imageNotGoodAlertDialog = GalleroAlertDialog(it as Map<String, Any?>) }
        source["sound"]?.let { sound = Sound(it as Map<String, Any?>) }
        source["vibration"]?.let { vibration = Vibration(it as Map<String, Any?>) }
        // Same rule as captureHighResolutionImage above: only a real Boolean is accepted.
        source["keepScreenOn"]?.let { keepScreenOn = it as Boolean }
    }

    // JSON goes through the map path, so the same null and cast rules apply. Keys this class does
    // not know are ignored.
    constructor(json: JSONObject) : this(json.toMap())


    // default() returns the same value as the no-argument constructor.
    companion object {
        // Lets Java call CheckScannerScreenConfiguration.default() directly, without going through
        // Companion.
        @JvmStatic
        fun default(): CheckScannerScreenConfiguration = CheckScannerScreenConfiguration()
    }
}

/** The two alerts share their look and buttons (retry, close the scanner); only the texts differ. */
private fun alertDialog(title: String, subtitle: String) = GalleroAlertDialog(
    title = StyledText(text = title, color = GalleroColor("?sbColorOnSurface", false)),
    subtitle = StyledText(text = subtitle, color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    sheetColor = GalleroColor("?sbColorSurface", false),
    modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
    dividerColor = GalleroColor("?sbColorOutline", false),
    okButton = ButtonConfiguration(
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
)
