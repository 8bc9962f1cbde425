/*
 * Holds every setting of the credit card scanner screen in one parcelable data class whose
 * constructor defaults form the stock look. A plug-in's JSON arrives either as a JSONObject, which
 * is first turned into a map, or as a map directly. The map constructor first builds the complete
 * default object and then overwrites only the fields whose keys are present. The companion's
 * default() gives the same result as the no-argument constructor, for Java callers.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcelable
import io.gallero.sdk.creditcard.CreditCardScannerConfiguration
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.EdgeInsets
import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.ForegroundStyle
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
 * Configuration of the credit card scanner screen, handed to [io.gallero.sdk.ui_v2.creditcard.CreditCardScannerActivity]
 * in its intent: the fields its view model and view read (no twin of this class exists), laid out as the check
 * screen's; texts "?name" resolve through [localization] (the text localization), colours "?sbColor…" through [palette].
 * The finder has the shape of a payment card (85.60 × 53.98 mm).
 */
@Parcelize
data class CreditCardScannerScreenConfiguration(
    val version: String = "1.0",
    val screen: String = "CreditCardScanner",
    var localization: CreditCardScannerScreenTextLocalization = CreditCardScannerScreenTextLocalization(),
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
    var introScreen: CreditCardScannerIntroScreenConfiguration = CreditCardScannerIntroScreenConfiguration(),
    var viewFinder: PermanentViewFinderConfiguration = PermanentViewFinderConfiguration(
        style = FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0, 10.0),
        aspectRatio = AspectRatio(85.60, 53.98),
        minimumInsets = EdgeInsets(24.0, 24.0, 24.0, 24.0),
    ),
    var scannerConfiguration: CreditCardScannerConfiguration = CreditCardScannerConfiguration(),
    var exampleOverlayVisible: Boolean = true,
    var scanningProgress: CreditCardScanningProgressConfiguration = CreditCardScanningProgressConfiguration(),
    var scanIncompleteDataTimeout: Long = 1000,
    var successOverlay: ScanCompletionOverlay = ScanCompletionOverlay(
        message = StyledText(text = "?completionOverlaySuccessMessage", color = GalleroColor("?sbColorOnPrimary", false)),
    ),
    var incompleteDataOverlay: ScanCompletionOverlay = ScanCompletionOverlay(
        message = StyledText(text = "?completionOverlayIncompleteDataMessage", color = GalleroColor("?sbColorOnPrimary", false)),
    ),
    var sound: Sound = Sound(),
    var vibration: Vibration = Vibration(),
    var keepScreenOn: Boolean = true,
) : Parcelable {
    /** Reads the keys a plug-in sends (JSON as a map); a missing key keeps its default. */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(version = source["version"] as String? ?: "1.0", screen = source["screen"] as String? ?: "CreditCardScanner") {
        // version and screen are vals, so they can only be set through the primary constructor
        // call above; every other field is a var and is assigned here once the defaults exist. A
        // present key replaces its field with an object built from the nested map alone. The
        // default written above for that field is discarded rather than merged, so a nested map
        // that lacks keys falls back on that type's own defaults, not on this screen's.
        source["localization"]?.let { localization = CreditCardScannerScreenTextLocalization(it as Map<String, Any?>) }
        source["palette"]?.let { palette = Palette(it as Map<String, Any?>) }
        // Colours arrive as one string and go through the single-argument GalleroColor
        // constructor, whereas the defaults above pass a second false argument; a non-string value
        // throws ClassCastException.
        source["backgroundColor"]?.let { backgroundColor = GalleroColor(it as String) }
        source["cameraConfiguration"]?.let { cameraConfiguration = CameraConfiguration(it as Map<String, Any?>) }
        source["cameraPermission"]?.let { cameraPermission = CameraPermissionScreen(it as Map<String, Any?>) }
        source["topUserGuidance"]?.let { topUserGuidance = UserGuidanceConfiguration(it as Map<String, Any?>) }
        source["topBar"]?.let { topBar = TopBarConfiguration(it as Map<String, Any?>) }
        source["topBarOpenIntroScreenButton"]?.let { topBarOpenIntroScreenButton = IconButton(it as Map<String, Any?>) }
        // The intro screen's map constructor in turn rebuilds its image from the nested "_type",
        // so an unknown image kind there throws IllegalArgumentException out of this constructor.
        source["introScreen"]?.let { introScreen = CreditCardScannerIntroScreenConfiguration(it as Map<String, Any?>) }
        // The cornered style, the 85.60 × 53.98 aspect ratio and the 24-unit insets given above
        // apply only when this key is absent; otherwise PermanentViewFinderConfiguration's map
        // constructor decides them.
        source["viewFinder"]?.let { viewFinder = PermanentViewFinderConfiguration(it as Map<String, Any?>) }
        source["scannerConfiguration"]?.let { scannerConfiguration = CreditCardScannerConfiguration(it as Map<String, Any?>) }
        // The value must already be a Boolean, so a string such as "true" throws
        // ClassCastException. A key whose value is null is skipped by ?.let and keeps the default,
        // here true.
        source["exampleOverlayVisible"]?.let { exampleOverlayVisible = it as Boolean }
        source["scanningProgress"]?.let { scanningProgress = CreditCardScanningProgressConfiguration(it as Map<String, Any?>) }
        // Casting to Number accepts whatever numeric type the parser produced: an Int 1500 becomes
        // 1500L, and a Double 1500.9 is truncated to 1500L. The default of 1000 stays when the key
        // is absent or null.
        source["scanIncompleteDataTimeout"]?.let { scanIncompleteDataTimeout = (it as Number).toLong() }
        source["successOverlay"]?.let { successOverlay = ScanCompletionOverlay(it as Map<String, Any?>) }
        source["incompleteDataOverlay"]?.let { incompleteDataOverlay = ScanCompletionOverlay(it as Map<String, Any?>) }
        source["sound"]?.let { sound = Sound(it as Map<String, Any?>) }
        source["vibration"]?.let { vibration = Vibration(it as Map<String, Any?>) }
        // Keys not handled above are ignored. This flag feeds the keepScreenOn modifier on the
        // screen's root box.
        source["keepScreenOn"]?.let { keepScreenOn = it as Boolean }
    }

    // Whatever conversion toMap performs happens before the map constructor runs, so both entry
    // points share the same defaults and the same casts.
    constructor(json: JSONObject) : this(json.toMap())


    companion object {
        // Static so that Java can call CreditCardScannerScreenConfiguration.default(). Each call
        // builds a fresh object with fresh nested defaults.
        @JvmStatic
        fun default(): CreditCardScannerScreenConfiguration = CreditCardScannerScreenConfiguration()
    }
}
