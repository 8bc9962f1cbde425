/*
 * Holds every setting for a barcode scanning screen as one parcelable data class, with a default
 * for each property so that the no-argument constructor yields a complete configuration. Input
 * from JSON goes through toMap into the map constructor, which takes each key that is present and
 * builds a default for each key that is missing. toJson writes the properties back under the same
 * keys, so its output can be passed to the JSONObject constructor again. All properties except
 * version and screen are var and can be reassigned after construction, and clone produces a new
 * instance by calling clone() on each nested section.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.common.toMap
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui_v2.common.ActionBarConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.RoundButton
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.SoundType
import io.gallero.sdk.ui_v2.common.StatusBarMode
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.Timeouts
import io.gallero.sdk.ui_v2.common.TopBarConfiguration
import io.gallero.sdk.ui_v2.common.TopBarMode
import io.gallero.sdk.ui_v2.common.UserGuidanceConfiguration
import io.gallero.sdk.ui_v2.common.Vibration
import io.gallero.sdk.ui_v2.common.ViewFinderConfiguration

import kotlin.jvm.JvmStatic

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

/**
 * Configures the Barcode Scanner UI screen.
 */
@Immutable
@Parcelize
data class BarcodeScannerScreenConfiguration(
    val version: String = "1.0",
    val screen: String = "BarcodeScanner",
    var palette: Palette = Palette(
        GalleroColor("#C8193C", false),
        GalleroColor("#F5F5F5", false),
        GalleroColor("#FF3737", false),
        GalleroColor("#4EFFB4", false),
        GalleroColor("#FFCE5C", false),
        GalleroColor("#FFEDEE", false),
        GalleroColor("#F5F5F5", false),
        GalleroColor("#FFFFFF", false),
        GalleroColor("#C8193C", false),
        GalleroColor("#FFFFFF", false),
        GalleroColor("#EFEFEF", false),
        GalleroColor("#707070", false),
        GalleroColor("#000000", false),
        GalleroColor("#00000026", false),
        GalleroColor("#0000007A", false),
        GalleroColor("#000000A3", false)
    ),
    var localization: BarcodeTextLocalization = BarcodeTextLocalization(),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    var topBar: TopBarConfiguration = TopBarConfiguration(
        StyledText(text = "?topBarTitle", color = GalleroColor("?sbColorOnPrimary", false)),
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
    var actionBar: ActionBarConfiguration = ActionBarConfiguration(
        RoundButton(
            true,
            "?accessibilityDescriptionFlashButton",
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false),
            GalleroColor("?sbColorWarning", false),
            GalleroColor("#1C1B1F", false)
        ),
        RoundButton(
            true,
            "?accessibilityDescriptionZoomButton",
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false),
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false)
        ),
        RoundButton(
            true,
            "?accessibilityDescriptionFlipCameraButton",
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false),
            GalleroColor("?sbColorWarning", false),
            GalleroColor("#1C1B1F", false)
        )
    ),
    var viewFinder: ViewFinderConfiguration = ViewFinderConfiguration(
        FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0, 10.0),
        GalleroColor("?sbColorSurfaceLow", false),
        AspectRatio(1.0, 1.0),
        visible = true
    ),
    var userGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(
        true,
        StyledText(text = "?userGuidance", color = GalleroColor("?sbColorOnPrimary", false)),
        BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorSurfaceLow", false), 0.0)
    ),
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
    var cameraConfiguration: CameraConfiguration = CameraConfiguration(),
    var scannerConfiguration: BarcodeScannerConfiguration = BarcodeScannerConfiguration(returnBarcodeImage = true),
    var useCase: BarcodeUseCase = SingleScanningMode(),
    var sound: Sound = Sound(true, SoundType.MODERN_BEEP),
    var vibration: Vibration = Vibration(true),
    var timeouts: Timeouts = Timeouts(0, 0),
    var keepScreenOn: Boolean = true,
) : Parcelable {

    // default() only calls the primary constructor with no arguments, so its result is the same
    // set of defaults as BarcodeScannerScreenConfiguration().
    companion object {
        @JvmStatic
        fun default(): BarcodeScannerScreenConfiguration = BarcodeScannerScreenConfiguration()
    }

    // Converts the JSON with toMap and delegates to the map constructor, so JSON input follows the
    // same parsing rules, including the defaults used for missing keys.
    constructor(json: JSONObject)
            : this(json.toMap())

    // Each property is decided on its own by Map.contains, which checks whether the key is
    // present. Only a missing key selects the default, and a present value is cast to the expected
    // type. A value of another type makes the cast throw ClassCastException. Nested maps are cast
    // without checking their entries, so only the Map type itself is checked at the cast. For
    // example, the source {"keepScreenOn": false} produces all defaults except keepScreenOn =
    // false.
    constructor(source: Map<String, Any?>)
            : this(
        version = source.let { if (it.contains("version")) it["version"] as String else "1.0" },
        screen = source.let { if (it.contains("screen")) it["screen"] as String else "BarcodeScanner" },
        palette = source.let {
            // This fallback palette repeats, colour for colour and in the same order, the default
            // in the primary constructor. If the two lists drift apart, a map without "palette"
            // and the no-argument constructor would give different palettes.
            if (it.contains("palette")) Palette(it["palette"] as Map<String, Any?>) else Palette(
                GalleroColor("#C8193C", false),
                GalleroColor("#F5F5F5", false),
                GalleroColor("#FF3737", false),
                GalleroColor("#4EFFB4", false),
                GalleroColor("#FFCE5C", false),
                GalleroColor("#FFEDEE", false),
                GalleroColor("#F5F5F5", false),
                GalleroColor("#FFFFFF", false),
                GalleroColor("#C8193C", false),
                GalleroColor("#FFFFFF", false),
                GalleroColor("#EFEFEF", false),
                GalleroColor("#707070", false),
                GalleroColor("#000000", false),
                GalleroColor("#00000026", false),
                GalleroColor("#0000007A", false),
                GalleroColor("#000000A3", false)
            )
        },
        localization = source.let { if (it.contains("localization")) BarcodeTextLocalization(it["localization"] as Map<String, Any?>) else BarcodeTextLocalization() },
        backgroundColor = source.let { if (it.contains("backgroundColor")) GalleroColor(it["backgroundColor"] as String, false) else GalleroColor("?sbColorSurfaceLow", false) },
        topBar = source.let {
            // This fallback top bar has to match the primary constructor's default field by field,
            // including the cancel button's background and foreground styles, so that a missing
            // "topBar" key behaves like an omitted argument.
            if (it.contains("topBar")) TopBarConfiguration(it["topBar"] as Map<String, Any?>) else TopBarConfiguration(
                StyledText(text = "?topBarTitle", color = GalleroColor("?sbColorOnPrimary", false)),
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
            )
        },
        actionBar = source.let {
            // The three round buttons are passed by position in the same order as the primary
            // constructor's default: flash, then zoom, then flip camera, going by their
            // accessibility keys. Swapping their order here would attach one button's colours to
            // another button.
            if (it.contains("actionBar")) ActionBarConfiguration(it["actionBar"] as Map<String, Any?>) else ActionBarConfiguration(
                RoundButton(
                    true,
                    "?accessibilityDescriptionFlashButton",
                    GalleroColor("?sbColorSurfaceHigh", false),
                    GalleroColor("?sbColorOnPrimary", false),
                    GalleroColor("?sbColorWarning", false),
                    GalleroColor("#1C1B1F", false)
                ),
                RoundButton(
                    true,
                    "?accessibilityDescriptionZoomButton",
                    GalleroColor("?sbColorSurfaceHigh", false),
                    GalleroColor("?sbColorOnPrimary", false),
                    GalleroColor("?sbColorSurfaceHigh", false),
                    GalleroColor("?sbColorOnPrimary", false)
                ),
                RoundButton(
                    true,
                    "?accessibilityDescriptionFlipCameraButton",
                    GalleroColor("?sbColorSurfaceHigh", false),
                    GalleroColor("?sbColorOnPrimary", false),
                    GalleroColor("?sbColorWarning", false),
                    GalleroColor("#1C1B1F", false)
                )
            )
        },
        viewFinder = source.let {
            // A missing "viewFinder" key gives the same cornered finder as the primary default:
            // line width 2.0, corner radius 10.0, a 1:1 aspect ratio, and visible set to true.
            if (it.contains("viewFinder")) ViewFinderConfiguration(it["viewFinder"] as Map<String, Any?>) else ViewFinderConfiguration(
                FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0, 10.0),
                GalleroColor("?sbColorSurfaceLow", false),
                AspectRatio(1.0, 1.0),
                visible = true
            )
        },
        userGuidance = source.let {
            // A missing "userGuidance" key falls back to the primary constructor's default, where
            // guidance is enabled with a transparent background fill.
            if (it.contains("userGuidance")) UserGuidanceConfiguration(it["userGuidance"] as Map<String, Any?>) else UserGuidanceConfiguration(
                true,
                StyledText(text = "?userGuidance", color = GalleroColor("?sbColorOnPrimary", false)),
                BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorSurfaceLow", false), 0.0)
            )
        },
        cameraPermission = source.let {
            // The camera permission fallback keeps the argument order of the primary default:
            // status bar mode, two colours, icon style, the enable button, the close button, then
            // the title and explanation texts.
            if (it.contains("cameraPermission")) CameraPermissionScreen(it["cameraPermission"] as Map<String, Any?>) else CameraPermissionScreen(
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
            )
        },
        cameraConfiguration = source.let { if (it.contains("cameraConfiguration")) CameraConfiguration(it["cameraConfiguration"] as Map<String, Any?>) else CameraConfiguration() },
        scannerConfiguration = source.let { if (it.contains("scannerConfiguration")) BarcodeScannerConfiguration(it["scannerConfiguration"] as Map<String, Any?>) else BarcodeScannerConfiguration(returnBarcodeImage = true) },
        useCase = source.let { if (it.contains("useCase")) BarcodeUseCase(it["useCase"] as Map<String, Any?>) else SingleScanningMode() },
        sound = source.let { if (it.contains("sound")) Sound(it["sound"] as Map<String, Any?>) else Sound(true, SoundType.MODERN_BEEP) },
        vibration = source.let { if (it.contains("vibration")) Vibration(it["vibration"] as Map<String, Any?>) else Vibration(true) },
        timeouts = source.let { if (it.contains("timeouts")) Timeouts(it["timeouts"] as Map<String, Any?>) else Timeouts(0, 0) },
        keepScreenOn = source.let { if (it.contains("keepScreenOn")) it["keepScreenOn"] as Boolean else true },
    )

    // The config is passed to every nested section except backgroundColor, and it defaults to
    // ToJsonConfiguration.default() when no config is given.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            // version and screen are written as plain strings, and the map constructor reads them
            // back with a String cast.
            put("version", version)
            put("screen", screen)
            // Each nested section from palette onward adds its own toJson output under the key
            // that the map constructor reads for that section.
            put("palette", palette.toJson(config))
            put("localization", localization.toJson(config))
            // GalleroColor.toJson() is called here without the config. The map constructor reads
            // this key back as a plain String.
            put("backgroundColor", backgroundColor.toJson())
            put("topBar", topBar.toJson(config))
            put("actionBar", actionBar.toJson(config))
            put("viewFinder", viewFinder.toJson(config))
            put("userGuidance", userGuidance.toJson(config))
            put("cameraPermission", cameraPermission.toJson(config))
            put("cameraConfiguration", cameraConfiguration.toJson(config))
            put("scannerConfiguration", scannerConfiguration.toJson(config))
            // The use case serializes itself, and on input the same key goes through
            // BarcodeUseCase(map) rather than through a fixed subtype, so whichever use case was
            // stored is rebuilt from its own data.
            put("useCase", useCase.toJson(config))
            put("sound", sound.toJson(config))
            put("vibration", vibration.toJson(config))
            // timeouts falls back to Timeouts(0, 0) when absent on input, so writing it here keeps
            // its values across a round trip.
            put("timeouts", timeouts.toJson(config))
            // keepScreenOn is written as a JSON boolean, and the map constructor reads it back
            // with a Boolean cast, defaulting to true when the key is missing.
            put("keepScreenOn", keepScreenOn)
        }

    // Arguments are passed by position and must follow the primary constructor's parameter order
    // exactly. version, screen and keepScreenOn are passed as they are, while backgroundColor is
    // rebuilt from its value with the one-argument GalleroColor constructor. Unlike the data class
    // copy(), which shares the same nested references, this calls clone() on each nested section,
    // so sections are not shared objects between the two instances.
    fun clone(): BarcodeScannerScreenConfiguration =
        BarcodeScannerScreenConfiguration(
            version,
            screen,
            palette.clone(),
            localization.clone(),
            GalleroColor(backgroundColor.value),
            topBar.clone(),
            actionBar.clone(),
            viewFinder.clone(),
            userGuidance.clone(),
            cameraPermission.clone(),
            cameraConfiguration.clone(),
            scannerConfiguration.clone(),
            useCase.clone(),
            sound.clone(),
            vibration.clone(),
            timeouts.clone(),
            keepScreenOn
        )


}
