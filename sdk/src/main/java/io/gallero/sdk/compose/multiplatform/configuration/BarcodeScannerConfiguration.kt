/*
 * Holds every setting of the barcode scanning screen in one mutable data object and converts it to
 * and from JSON. An instance comes from one of three sources: the primary constructor's defaults,
 * a Map<String, *> in which each recognised top-level key replaces one default, or a JsonObject
 * that toMapLiterals turns into such a map first. toJson does the reverse, writing the same
 * sixteen keys and handing each nested section to its own toJson, so its output can be passed back
 * to the JsonObject constructor. The default values appear twice, once as parameter defaults and
 * once as fallbacks in the map constructor, and the two copies must be kept identical.
 */
package io.gallero.sdk.compose.multiplatform.configuration

import io.gallero.sdk.compose.multiplatform.common.ActionBarConfiguration
import io.gallero.sdk.compose.multiplatform.common.AspectRatio
import io.gallero.sdk.compose.multiplatform.common.BackgroundStyle
import io.gallero.sdk.compose.multiplatform.common.ButtonConfiguration
import io.gallero.sdk.compose.multiplatform.common.CameraConfiguration
import io.gallero.sdk.compose.multiplatform.common.CameraPermissionScreen
import io.gallero.sdk.compose.multiplatform.common.FinderCorneredStyle
import io.gallero.sdk.compose.multiplatform.common.ForegroundStyle
import io.gallero.sdk.compose.multiplatform.common.IconStyle
import io.gallero.sdk.compose.multiplatform.common.Palette
import io.gallero.sdk.compose.multiplatform.common.RoundButton
import io.gallero.sdk.compose.multiplatform.common.GalleroColor
import io.gallero.sdk.compose.multiplatform.common.Sound
import io.gallero.sdk.compose.multiplatform.common.SoundType
import io.gallero.sdk.compose.multiplatform.common.StatusBarMode
import io.gallero.sdk.compose.multiplatform.common.StyledText
import io.gallero.sdk.compose.multiplatform.common.Timeouts
import io.gallero.sdk.compose.multiplatform.common.TopBarConfiguration
import io.gallero.sdk.compose.multiplatform.common.TopBarMode
import io.gallero.sdk.compose.multiplatform.common.UserGuidanceConfiguration
import io.gallero.sdk.compose.multiplatform.common.Vibration
import io.gallero.sdk.compose.multiplatform.common.ViewFinderConfiguration
import io.gallero.sdk.compose.multiplatform.utils.toMapLiterals
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Only version and screen are read-only; every other property is var, so a caller can swap one
 * section after construction. Kotlin evaluates each default argument anew on every constructor
 * call, so two instances never share nested default objects. The generated copy() is shallow and
 * passes nested objects by reference, so if a nested type is mutable, a change made through one
 * copy shows in the other. Colour strings starting with "?" are stored verbatim and nothing here
 * resolves them. Every default GalleroColor gets false as its second argument.
 */
data class BarcodeScannerConfiguration(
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
        title = StyledText(
            text = "?topBarTitle",
            color = GalleroColor("?sbColorOnPrimary", false),
        ),
        mode = TopBarMode.SOLID,
        statusBarMode = StatusBarMode.LIGHT,
        backgroundColor = GalleroColor("?sbColorPrimary", false),
        cancelButton = ButtonConfiguration(
            visible = true,
            text = "?topBarCancelButton",
            background = BackgroundStyle(
                fillColor = GalleroColor("#00000000", false),
                strokeColor = GalleroColor("#00000000", false),
                strokeWidth = 0.0
            ),
            foreground = ForegroundStyle(
                true,
                GalleroColor("?sbColorOnPrimary", false),
                false
            )
        )
    ),
    var actionBar: ActionBarConfiguration = ActionBarConfiguration(
        flashButton = RoundButton(
            visible = true,
            backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            foregroundColor = GalleroColor("?sbColorOnPrimary", false),
            activeBackgroundColor = GalleroColor("?sbColorWarning", false),
            activeForegroundColor = GalleroColor("#1C1B1F", false),
        ),
        zoomButton = RoundButton(
            visible = true,
            backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            foregroundColor = GalleroColor("?sbColorOnPrimary", false),
            activeBackgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            activeForegroundColor = GalleroColor("?sbColorOnPrimary", false)
        ),
        flipCameraButton = RoundButton(
            visible = true,
            backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            foregroundColor = GalleroColor("?sbColorOnPrimary", false),
            activeBackgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            activeForegroundColor = GalleroColor("?sbColorOnPrimary", false)
        )
    ),
    var viewFinder: ViewFinderConfiguration = ViewFinderConfiguration(
        visible = true,
        style = FinderCorneredStyle(
            strokeColor = GalleroColor("?sbColorSurface", false),
            strokeWidth = 2.0,
            cornerRadius = 10.0
        ),
        overlayColor = GalleroColor("?sbColorSurfaceLow", false),
        aspectRatio = AspectRatio(width = 1.0, height = 1.0),
    ),
    var userGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(
        visible = true,
        title = StyledText(
            text = "?userGuidance",
            color = GalleroColor("?sbColorOnPrimary", false),
        ),
        background = BackgroundStyle(
            strokeColor = GalleroColor("#00000000", false),
            fillColor = GalleroColor("?sbColorSurfaceLow", false),
            strokeWidth = 0.0
        ),
    ),
    var cameraPermission: CameraPermissionScreen = CameraPermissionScreen(
        statusBarMode = StatusBarMode.DARK,
        background = GalleroColor("?sbColorSurface", false),
        iconBackground = GalleroColor("?sbColorOutline", false),
        icon = IconStyle(
            visible = true,
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        enableCameraButton = ButtonConfiguration(
            visible = true,
            text = "?cameraPermissionEnableCameraButton",
            background = BackgroundStyle(
                strokeColor = GalleroColor("?sbColorPrimary", false),
                fillColor = GalleroColor("?sbColorPrimary", false),
                strokeWidth = 0.0
            ),
            foreground = ForegroundStyle(
                false,
                GalleroColor("?sbColorOnPrimary", false),
                false
            )
        ),
        closeButton = ButtonConfiguration(
            visible = true,
            text = "?cameraPermissionCloseButton",
            background = BackgroundStyle(
                strokeColor = GalleroColor("#00000000", false),
                fillColor = GalleroColor("#00000000", false),
                strokeWidth = 0.0
            ),
            foreground = ForegroundStyle(
                false,
                GalleroColor("?sbColorPrimary", false),
                false
            )
        ),
        enableCameraTitle = StyledText(
            text = "?cameraPermissionEnableCameraTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        enableCameraExplanation = StyledText(
            text = "?cameraPermissionEnableCameraExplanation",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
    ),
    var cameraConfiguration: CameraConfiguration = CameraConfiguration(),
    var recognizerConfiguration: BarcodeRecognizerConfiguration = BarcodeRecognizerConfiguration(),
    var useCase: BarcodeUseCase = SingleScanningMode(),
    var sound: Sound = Sound(true, SoundType.MODERN_BEEP),
    var vibration: Vibration = Vibration(true),
    var timeouts: Timeouts = Timeouts(0, 0)
) {
    /**
     * Creates an instance of [BarcodeScannerConfiguration] from a map representation.
     *
     * @param source Map representation containing all configuration properties
     */
    constructor(source: Map<String, *>) : this(
        version = if (source.containsKey("version")) source["version"] as String else "1.0",
        screen = if (source.containsKey("screen")) source["screen"] as String else "BarcodeScanner",
        palette = if (source.containsKey("palette")) Palette(
            source["palette"] as Map<String, Any?>
        ) else Palette(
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
        localization = if (source.containsKey("localization")) BarcodeTextLocalization(
            source["localization"] as Map<String, Any?>
        ) else BarcodeTextLocalization(),
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(
            source["backgroundColor"] as String, false
        ) else GalleroColor("?sbColorSurfaceLow", false),
        topBar = if (source.containsKey("topBar")) TopBarConfiguration(
            source["topBar"] as Map<String, Any?>
        ) else TopBarConfiguration(
            title = StyledText(
                text = "?topBarTitle",
                color = GalleroColor("?sbColorOnPrimary", false),
            ),
            mode = TopBarMode.SOLID,
            statusBarMode = StatusBarMode.LIGHT,
            backgroundColor = GalleroColor("?sbColorPrimary", false),
            cancelButton = ButtonConfiguration(
                visible = true,
                text = "?topBarCancelButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor("#00000000", false),
                    strokeColor = GalleroColor("#00000000", false),
                    strokeWidth = 0.0
                ),
                foreground = ForegroundStyle(
                    true,
                    GalleroColor("?sbColorOnPrimary", false),
                    false
                )
            )
        ),
        actionBar = if (source.containsKey("actionBar")) ActionBarConfiguration(
            source["actionBar"] as Map<String, Any?>
        ) else ActionBarConfiguration(
            flashButton = RoundButton(
                visible = true,
                backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                foregroundColor = GalleroColor("?sbColorOnPrimary", false),
                activeBackgroundColor = GalleroColor("?sbColorWarning", false),
                activeForegroundColor = GalleroColor("#1C1B1F", false),
            ),
            zoomButton = RoundButton(
                visible = true,
                backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                foregroundColor = GalleroColor("?sbColorOnPrimary", false),
                activeBackgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                activeForegroundColor = GalleroColor("?sbColorOnPrimary", false)
            ),
            flipCameraButton = RoundButton(
                visible = true,
                backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                foregroundColor = GalleroColor("?sbColorOnPrimary", false),
                activeBackgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                activeForegroundColor = GalleroColor("?sbColorOnPrimary", false)
            )
        ),
        viewFinder = if (source.containsKey("viewFinder")) ViewFinderConfiguration(
            source["viewFinder"] as Map<String, Any?>
        ) else ViewFinderConfiguration(
            visible = true,
            style = FinderCorneredStyle(
                strokeColor = GalleroColor("?sbColorSurface", false),
                strokeWidth = 2.0,
                cornerRadius = 10.0
            ),
            overlayColor = GalleroColor("?sbColorSurfaceLow", false),
            aspectRatio = AspectRatio(width = 1.0, height = 1.0),
        ),
        userGuidance = if (source.containsKey("userGuidance")) UserGuidanceConfiguration(
            source["userGuidance"] as Map<String, Any?>
        ) else UserGuidanceConfiguration(
            visible = true,
            title = StyledText(
                text = "?userGuidance",
                color = GalleroColor("?sbColorOnPrimary", false),
            ),
            background = BackgroundStyle(
                strokeColor = GalleroColor("#00000000", false),
                fillColor = GalleroColor("?sbColorSurfaceLow", false),
                strokeWidth = 0.0
            ),
        ),
        cameraPermission = if (source.containsKey("cameraPermission")) CameraPermissionScreen(
            source["cameraPermission"] as Map<String, Any?>
        ) else CameraPermissionScreen(
            statusBarMode = StatusBarMode.DARK,
            background = GalleroColor("?sbColorSurface", false),
            iconBackground = GalleroColor("?sbColorOutline", false),
            icon = IconStyle(
                visible = true,
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            enableCameraButton = ButtonConfiguration(
                visible = true,
                text = "?cameraPermissionEnableCameraButton",
                background = BackgroundStyle(
                    strokeColor = GalleroColor("?sbColorPrimary", false),
                    fillColor = GalleroColor("?sbColorPrimary", false),
                    strokeWidth = 0.0
                ),
                foreground = ForegroundStyle(
                    false,
                    GalleroColor("?sbColorOnPrimary", false),
                    false
                )
            ),
            closeButton = ButtonConfiguration(
                visible = true,
                text = "?cameraPermissionCloseButton",
                background = BackgroundStyle(
                    strokeColor = GalleroColor("#00000000", false),
                    fillColor = GalleroColor("#00000000", false),
                    strokeWidth = 0.0
                ),
                foreground = ForegroundStyle(
                    false,
                    GalleroColor("?sbColorPrimary", false),
                    false
                )
            ),
            enableCameraTitle = StyledText(
                text = "?cameraPermissionEnableCameraTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            enableCameraExplanation = StyledText(
                text = "?cameraPermissionEnableCameraExplanation",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            )
        ),
        cameraConfiguration = if (source.containsKey("cameraConfiguration")) CameraConfiguration(
            source["cameraConfiguration"] as Map<String, Any?>
        ) else CameraConfiguration(),
        recognizerConfiguration = if (source.containsKey("recognizerConfiguration")) BarcodeRecognizerConfiguration(
            source["recognizerConfiguration"] as Map<String, Any?>
        ) else BarcodeRecognizerConfiguration(),
        useCase = if (source.containsKey("useCase")) BarcodeUseCase(
            source["useCase"] as Map<String, Any?>
        ) else SingleScanningMode(),
        sound = if (source.containsKey("sound")) Sound(
            source["sound"] as Map<String, Any?>
        ) else Sound(true, SoundType.MODERN_BEEP),
        vibration = if (source.containsKey("vibration")) Vibration(
            source["vibration"] as Map<String, Any?>
        ) else Vibration(true),
        timeouts = if (source.containsKey("timeouts")) Timeouts(
            source["timeouts"] as Map<String, Any?>
        ) else Timeouts(0, 0)
    )

    // Delegates to the map constructor, so JSON input follows the same rules. A missing top-level
    // key falls back to the same value the primary constructor uses. A present key is cast
    // directly, so its value must be a String for version, screen and backgroundColor and a Map
    // for every other key, or the cast throws. Because the check is containsKey, a key mapped to
    // null does not fall back to the default. Only the sixteen fixed names are looked up, so extra
    // keys are ignored. Example: input with only screen and vibration keeps defaults for the other
    // fourteen sections.
    constructor(json: JsonObject) : this(
        json.toMapLiterals()
    )

    // Gives a named entry point for an all-defaults configuration, equivalent to calling the
    // primary constructor with no arguments.
    companion object {
        // Returns a new instance, with new nested default objects, on every call, so mutating the
        // var properties of one result never affects another result or later calls.
        fun default(): BarcodeScannerConfiguration = BarcodeScannerConfiguration()
    }

    // Produces a JsonObject holding exactly the sixteen keys the map constructor checks, so
    // reading the output back finds every key present and uses none of the fallback defaults. Each
    // nested section serialises itself; this method only supplies the top-level names. Every key
    // is written once, in the order below, and the map constructor does not depend on that order.
    // Fields of nested sections can survive the round trip only if each section's map constructor
    // reads what its toJson writes.
    fun toJson(): JsonObject = buildJsonObject {
        // Written as a plain string to match the String cast on reading. A custom value in version
        // or screen is written back unchanged, because neither path checks it against the default.
        put("version", version)
        put("screen", screen)
        // The palette is written as one unit. On reading, the whole nested map goes to Palette's
        // own map constructor, and this class does not merge a partial palette with the sixteen
        // default colours.
        put("palette", palette.toJson())
        // When this key is absent on reading, the fallback is BarcodeTextLocalization(), so the
        // localization defaults live in that class rather than here.
        put("localization", localization.toJson())
        // The map constructor reads "backgroundColor" as a raw String and wraps it as
        // GalleroColor(value, false). The round trip only works if GalleroColor.toJson writes a
        // JSON string here and not an object. The false flag is not read back from the map, so
        // every restored background color gets false, whatever it was before.
        put("backgroundColor", backgroundColor.toJson())
        // On reading, a missing topBar key rebuilds the same nested top bar as the primary
        // default, field for field. A present topBar map is handed whole to TopBarConfiguration
        // and is not merged with that default.
        put("topBar", topBar.toJson())
        // The action bar holds the flash, zoom and flip-camera round buttons. This class does no
        // per-button merging, so any filling in of buttons missing from a present actionBar map is
        // left to ActionBarConfiguration's map constructor.
        put("actionBar", actionBar.toJson())
        // The default view finder uses a cornered style with a 1.0 by 1.0 aspect ratio. The map
        // fallback repeats it exactly, so a change to one default must be copied to the other, or
        // default() and a configuration read from a map without this key will differ.
        put("viewFinder", viewFinder.toJson())
        put("userGuidance", userGuidance.toJson())
        // The permission screen has the largest inline default, covering two buttons, an icon and
        // two texts. Both constructors spell it out separately, so each of those values must stay
        // in step across both copies.
        put("cameraPermission", cameraPermission.toJson())
        // The camera section has no inline default here. Both an absent key and the primary
        // default call CameraConfiguration() with no arguments, so its defaults live in that
        // class.
        put("cameraConfiguration", cameraConfiguration.toJson())
        // Handled the same way as the camera section: a missing key gives
        // BarcodeRecognizerConfiguration() with no arguments, and a present key is handed whole to
        // that type's map constructor.
        put("recognizerConfiguration", recognizerConfiguration.toJson())
        // Written through the declared BarcodeUseCase type, whatever concrete object it holds. On
        // reading, the map goes to BarcodeUseCase(map) rather than to a specific subtype, and only
        // an absent key yields SingleScanningMode.
        put("useCase", useCase.toJson())
        // The fallback on reading is Sound(true, SoundType.MODERN_BEEP), the same as the primary
        // default, so an input without this key keeps the default sound settings.
        put("sound", sound.toJson())
        put("vibration", vibration.toJson())
        // This is the last key written. A missing timeouts key reads back as Timeouts(0, 0), the
        // same value as the primary default.
        put("timeouts", timeouts.toJson())
    }
}
