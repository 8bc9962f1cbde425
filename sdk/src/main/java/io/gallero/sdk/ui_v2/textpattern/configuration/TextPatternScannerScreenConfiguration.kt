/*
 * Holds every setting of the text pattern scanner screen as one Parcelable value, and the tree of
 * nested settings is written to a Parcel with it. There are three ways to build it: the primary
 * constructor with its defaults, a map of keys, or a JSONObject converted to such a map. The map
 * path first builds a full default instance, taking only version and screen from the map. It then
 * overwrites each property whose key holds a non-null value, building nested settings from their
 * own sub-maps. All other properties are mutable, so callers may also adjust a default instance
 * field by field.
 */
package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcelable
import io.gallero.sdk.textpattern.TextPatternScannerConfiguration
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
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
 * Configuration of the text pattern scanner screen, handed to [io.gallero.sdk.ui_v2.textpattern.TextPatternScannerActivity]
 * in its intent. Fields and defaults as in the multiplatform twin (`kmp.ui_v2.textpattern.configuration`), those the
 * screen reads (not the word boxes, whose overlay exists nowhere); texts "?name" resolve through [localization],
 * colours "?sbColor…" through [palette]. With [confirmationAlertDialogEnabled] a read line is shown for confirmation first.
 */
@Parcelize
data class TextPatternScannerScreenConfiguration(
    val version: String = "1.0",
    val screen: String = "TextPatternScanner",
    var localization: TextPatternScannerScreenTextLocalization = TextPatternScannerScreenTextLocalization(),
    var palette: Palette = Palette(),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    var cameraConfiguration: CameraConfiguration = CameraConfiguration(orientationLockMode = OrientationLockMode.NONE),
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
    var finderViewUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(
        title = StyledText(text = "?finderViewUserGuidance", color = GalleroColor("?sbColorOnPrimary", false))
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
    var introScreen: TextPatternScannerIntroScreenConfiguration = TextPatternScannerIntroScreenConfiguration(),
    var viewFinder: PermanentViewFinderConfiguration = PermanentViewFinderConfiguration(
        style = FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0, 10.0),
        aspectRatio = AspectRatio(3.85, 1.0),
    ),
    var scannerConfiguration: TextPatternScannerConfiguration = TextPatternScannerConfiguration(),
    var confirmationAlertDialogEnabled: Boolean = false,
    var confirmationAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(text = "?textPatternConfirmationAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
        subtitle = StyledText(color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        sheetColor = GalleroColor("?sbColorSurface", false),
        modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
        dividerColor = GalleroColor("?sbColorOutline", false),
        okButton = ButtonConfiguration(
            true,
            "?textPatternConfirmationAlertSubmitButton",
            "?accessibilityDescriptionConfirmationSubmitButton",
            BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
            ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false),
        ),
        cancelButton = ButtonConfiguration(
            true,
            "?textPatternConfirmationAlertCancelButton",
            "?accessibilityDescriptionConfirmationCancelButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false),
        ),
    ),
    var successOverlay: ScanCompletionOverlay = ScanCompletionOverlay(),
    var sound: Sound = Sound(),
    var vibration: Vibration = Vibration(),
    var keepScreenOn: Boolean = true,
) : Parcelable {
    /** Reads the keys a plug-in sends (JSON as a map); a missing key keeps its default. */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(version = source["version"] as String? ?: "1.0", screen = source["screen"] as String? ?: "TextPatternScanner") {
        // version and screen were already taken in the delegation: a missing or null value there
        // gives the default, and a non-string throws. Here a null value behaves like an absent key
        // because ?.let skips it. A present key replaces the whole localization object built from
        // its sub-map, with no merging into the default, and a value that is not a map throws
        // ClassCastException.
        source["localization"]?.let { localization = TextPatternScannerScreenTextLocalization(it as Map<String, Any?>) }
        // The same whole-object replacement applies to the palette and to each nested setting
        // below.
        source["palette"]?.let { palette = Palette(it as Map<String, Any?>) }
        // Colours arrive as a plain string and go through GalleroColor's one-argument constructor,
        // unlike the two-argument defaults in the primary constructor.
        source["backgroundColor"]?.let { backgroundColor = GalleroColor(it as String) }
        source["cameraConfiguration"]?.let { cameraConfiguration = CameraConfiguration(it as Map<String, Any?>) }
        // A cameraPermission map replaces the default buttons, colours and texts at once, so what
        // a partial map leaves out depends on CameraPermissionScreen's own map constructor.
        source["cameraPermission"]?.let { cameraPermission = CameraPermissionScreen(it as Map<String, Any?>) }
        // The top and finder guidance are read from separate keys, so setting one leaves the other
        // at its default.
        source["topUserGuidance"]?.let { topUserGuidance = UserGuidanceConfiguration(it as Map<String, Any?>) }
        source["finderViewUserGuidance"]?.let { finderViewUserGuidance = UserGuidanceConfiguration(it as Map<String, Any?>) }
        // topBar and topBarOpenIntroScreenButton are independent keys, so restyling the bar leaves
        // the intro icon button as it was.
        source["topBar"]?.let { topBar = TopBarConfiguration(it as Map<String, Any?>) }
        source["topBarOpenIntroScreenButton"]?.let { topBarOpenIntroScreenButton = IconButton(it as Map<String, Any?>) }
        // Goes through the intro screen's own map constructor, which keeps its defaults for any
        // key the sub-map lacks.
        source["introScreen"]?.let { introScreen = TextPatternScannerIntroScreenConfiguration(it as Map<String, Any?>) }
        // A viewFinder map replaces the whole default finder object, including its 3.85 to 1
        // aspect ratio and its cornered style.
        source["viewFinder"]?.let { viewFinder = PermanentViewFinderConfiguration(it as Map<String, Any?>) }
        // The recognition settings are built by the scanning library's own configuration type from
        // the sub-map.
        source["scannerConfiguration"]?.let { scannerConfiguration = TextPatternScannerConfiguration(it as Map<String, Any?>) }
        // Must be a real Boolean; a string such as "true" fails the cast and throws.
        source["confirmationAlertDialogEnabled"]?.let { confirmationAlertDialogEnabled = it as Boolean }
        // Read whether or not confirmationAlertDialogEnabled is set, so a dialog can be configured
        // while it stays off.
        source["confirmationAlertDialog"]?.let { confirmationAlertDialog = GalleroAlertDialog(it as Map<String, Any?>) }
        // successOverlay, sound and vibration each come from their own sub-map; an absent key
        // keeps the instance the primary constructor created.
        source["successOverlay"]?.let { successOverlay = ScanCompletionOverlay(it as Map<String, Any?>) }
        source["sound"]?.let { sound = Sound(it as Map<String, Any?>) }
        source["vibration"]?.let { vibration = Vibration(it as Map<String, Any?>) }
        // Uses the same strict Boolean cast as confirmationAlertDialogEnabled.
        source["keepScreenOn"]?.let { keepScreenOn = it as Boolean }
    }

    // Delegates to the map constructor, so the JSON and map paths read the same keys; the Map
    // casts above need toMap to hand over nested objects as maps.
    constructor(json: JSONObject) : this(json.toMap())


    companion object {
        // Java callers reach this as TextPatternScannerScreenConfiguration.default() without
        // naming Companion. Each call returns a new instance, so editing one leaves the others
        // unchanged.
        @JvmStatic
        fun default(): TextPatternScannerScreenConfiguration = TextPatternScannerScreenConfiguration()
    }
}
