/*
 * Collects every setting of the MRZ scanner screen in one parcelable data class, with mutable
 * properties and a default for each. A map constructor reads what a plug-in sends, and a JSON
 * constructor turns a JSONObject into such a map and reuses it, so both paths share defaults and
 * key handling. The map constructor first builds the all-default instance, taking only version and
 * screen from the map. It then overwrites each property whose key holds a non-null value, handing
 * nested objects to their own map constructors. Keys it does not know are ignored.
 */
package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.mrz.MrzScannerConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.EdgeInsets
import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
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
 * Configuration of the MRZ scanner screen, handed to [io.gallero.sdk.ui_v2.mrz.MrzScannerActivity] in its intent.
 * Fields and defaults as in the multiplatform twin of this class (`kmp.ui_v2.mrz.configuration`); texts
 * "?name" resolve through [localization], colours "?sbColor…" through [palette]. A view finder ratio with both
 * sides at or below zero lets [mrzExampleOverlay] decide the finder's shape.
 */
@Parcelize
data class MrzScannerScreenConfiguration(
    val version: String = "1.0",
    val screen: String = "MrzScanner",
    var localization: MrzScannerScreenTextLocalization = MrzScannerScreenTextLocalization(),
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
    var introScreen: MrzScannerIntroScreenConfiguration = MrzScannerIntroScreenConfiguration(),
    var viewFinder: PermanentViewFinderConfiguration = PermanentViewFinderConfiguration(
        style = FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0, 10.0),
        aspectRatio = AspectRatio(-1.0, -1.0),
        minimumInsets = EdgeInsets(24.0, 24.0, 24.0, 24.0),
    ),
    var scannerConfiguration: MrzScannerConfiguration = MrzScannerConfiguration(),
    var mrzExampleOverlay: MrzFinderLayoutPreset = TwoLineMrzFinderLayoutPreset(),
    var successOverlay: ScanCompletionOverlay = ScanCompletionOverlay(),
    var sound: Sound = Sound(),
    var vibration: Vibration = Vibration(),
    var keepScreenOn: Boolean = true,
) : Parcelable {
    /** Reads the keys a plug-in sends (JSON as a map); a missing key keeps its default. */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(version = source["version"] as String? ?: "1.0", screen = source["screen"] as String? ?: "MrzScanner") {
        // For version and screen, a missing or null value falls back to "1.0" and "MrzScanner". A
        // key holding null is skipped like a missing one, because ?.let runs only on non-null
        // values. A value that is not a map throws ClassCastException, and the map's entry types
        // are not checked by the cast.
        source["localization"]?.let { localization = MrzScannerScreenTextLocalization(it as Map<String, Any?>) }
        source["palette"]?.let { palette = Palette(it as Map<String, Any?>) }
        // Colours arrive as plain strings, while the nested settings arrive as maps.
        source["backgroundColor"]?.let { backgroundColor = GalleroColor(it as String) }
        source["cameraConfiguration"]?.let { cameraConfiguration = CameraConfiguration(it as Map<String, Any?>) }
        source["cameraPermission"]?.let { cameraPermission = CameraPermissionScreen(it as Map<String, Any?>) }
        source["topUserGuidance"]?.let { topUserGuidance = UserGuidanceConfiguration(it as Map<String, Any?>) }
        source["finderViewUserGuidance"]?.let { finderViewUserGuidance = UserGuidanceConfiguration(it as Map<String, Any?>) }
        source["topBar"]?.let { topBar = TopBarConfiguration(it as Map<String, Any?>) }
        // The intro screen's map constructor applies the same key-by-key rule to its own fields,
        // so a partial introScreen map keeps the other intro defaults.
        source["introScreen"]?.let { introScreen = MrzScannerIntroScreenConfiguration(it as Map<String, Any?>) }
        // Leaving this key out keeps AspectRatio(-1.0, -1.0), so the finder's shape is left to
        // mrzExampleOverlay.
        source["viewFinder"]?.let { viewFinder = PermanentViewFinderConfiguration(it as Map<String, Any?>) }
        source["scannerConfiguration"]?.let { scannerConfiguration = MrzScannerConfiguration(it as Map<String, Any?>) }
        source["mrzExampleOverlay"]?.let { mrzExampleOverlay = MrzFinderLayoutPreset(it as Map<String, Any?>) }
        source["successOverlay"]?.let { successOverlay = ScanCompletionOverlay(it as Map<String, Any?>) }
        source["sound"]?.let { sound = Sound(it as Map<String, Any?>) }
        source["vibration"]?.let { vibration = Vibration(it as Map<String, Any?>) }
        // The flag must be a real Boolean. A string such as "true" makes the cast throw
        // ClassCastException.
        source["keepScreenOn"]?.let { keepScreenOn = it as Boolean }
    }

    // The JSON is converted to a map before the map constructor runs, so JSON and map input follow
    // the same rules.
    constructor(json: JSONObject) : this(json.toMap())

    // default() builds a fresh instance on each call, so changing its var properties never affects
    // another caller's copy.
    companion object {
        // @JvmStatic lets Java call MrzScannerScreenConfiguration.default() without going through
        // Companion.
        @JvmStatic
        fun default(): MrzScannerScreenConfiguration = MrzScannerScreenConfiguration()
    }
}
