/*
 * Holds every setting of a barcode scanning screen in one data class: colors, texts, top bar,
 * action bar buttons, view finder, user guidance, camera permission screen, camera and scanner
 * setup, use case, sound, vibration, timeouts and screen-on behaviour. Data moves in two
 * directions. fromJson parses a string into a map, and the map constructor turns each key into a
 * nested configuration object. toJson walks the same fields back into a JsonObject, handing one
 * shared ToJsonConfiguration to each nested toJson, and toJsonString encodes that object as text.
 * The default values are written out twice, once in the primary constructor and once in the map
 * constructor, so a changed default must be changed in both places.
 */
package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import io.gallero.sdk.kmp.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.geometry.AspectRatio
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.ActionBarConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.CameraConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.CameraPermissionScreen
import io.gallero.sdk.kmp.ui_v2.common.configuration.FinderCorneredStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.Palette
import io.gallero.sdk.kmp.ui_v2.common.configuration.RoundButton
import io.gallero.sdk.kmp.ui_v2.common.configuration.Sound
import io.gallero.sdk.kmp.ui_v2.common.configuration.SoundType
import io.gallero.sdk.kmp.ui_v2.common.configuration.StatusBarMode
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.ui_v2.common.configuration.Timeouts
import io.gallero.sdk.kmp.ui_v2.common.configuration.TopBarConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.TopBarMode
import io.gallero.sdk.kmp.ui_v2.common.configuration.UserGuidanceConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.Vibration
import io.gallero.sdk.kmp.ui_v2.common.configuration.ViewFinderConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Every field except version and screen is a var, so a caller can adjust one instance in place;
 * copy() gives a changed duplicate without touching the original. Because this is a data class,
 * equals compares all seventeen properties, including the nested objects. Text and color values
 * that begin with "?" are stored as the plain strings written here. The palette takes its sixteen
 * colors by position, so reordering the arguments changes which slot each color fills. Every
 * GalleroColor default here passes false as its second argument.
 */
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
        title = StyledText(
            text = "?topBarTitle",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        mode = TopBarMode.SOLID,
        statusBarMode = StatusBarMode.LIGHT,
        backgroundColor = GalleroColor("?sbColorPrimary", false),
        cancelButton = ButtonConfiguration(
            true,
            "?topBarCancelButton",
            "?accessibilityDescriptionCancelButton",
            BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                0.0
            ),
            ForegroundStyle(
                true,
                GalleroColor("?sbColorOnPrimary", false),
                false
            )
        )
    ),
    var actionBar: ActionBarConfiguration = ActionBarConfiguration(
        flashButton = RoundButton(
            true,
            "?accessibilityDescriptionFlashButton",
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false),
            GalleroColor("?sbColorWarning", false),
            GalleroColor("#1C1B1F", false)
        ),
        zoomButton = RoundButton(
            true,
            "?accessibilityDescriptionZoomButton",
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false),
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false)
        ),
        flipCameraButton = RoundButton(
            true,
            "?accessibilityDescriptionFlipCameraButton",
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false),
            GalleroColor("?sbColorWarning", false),
            GalleroColor("#1C1B1F", false)
        )
    ),
    var viewFinder: ViewFinderConfiguration = ViewFinderConfiguration(
        style = FinderCorneredStyle(
            GalleroColor("?sbColorSurface", false),
            2.0,
            10.0
        ),
        overlayColor = GalleroColor("?sbColorSurfaceLow", false),
        aspectRatio = AspectRatio(
            width = 1.0,
            height = 1.0
        ),
        visible = true
    ),
    var userGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(
        true,
        StyledText(
            text = "?userGuidance",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("?sbColorSurfaceLow", false),
            0.0
        )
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
            true,
            "?cameraPermissionEnableCameraButton",
            "?accessibilityDescriptionCameraPermissionEnableCameraButton",
            BackgroundStyle(
                GalleroColor("?sbColorPrimary", false),
                GalleroColor("?sbColorPrimary", false),
                0.0
            ),
            ForegroundStyle(
                false,
                GalleroColor("?sbColorOnPrimary", false),
                false
            )
        ),
        closeButton = ButtonConfiguration(
            true,
            "?cameraPermissionCloseButton",
            "?accessibilityDescriptionCameraPermissionCloseButton",
            BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                0.0
            ),
            ForegroundStyle(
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
    var cameraConfiguration: CameraConfiguration = CameraConfiguration(),
    var scannerConfiguration: BarcodeScannerConfiguration = BarcodeScannerConfiguration(
        returnBarcodeImage = true
    ),
    var useCase: BarcodeUseCase = SingleScanningMode(),
    var sound: Sound = Sound(
        successBeepEnabled = true,
        soundType = SoundType.MODERN_BEEP
    ),
    var vibration: Vibration = Vibration(
        enabled = true
    ),
    var timeouts: Timeouts = Timeouts(0, 0),
    var keepScreenOn: Boolean = true
) {
    // Builds an instance from a loosely typed map, such as the one fromJson produces. Each
    // property is chosen separately. If the key is present, its value is cast and, for nested
    // types, passed to that type's own map constructor; if the key is absent, the same default as
    // in the primary constructor is used. For example, {"keepScreenOn": false} gives keepScreenOn
    // = false and leaves every other property at its default. Only the listed keys are read, so
    // extra keys are ignored. containsKey decides the choice, not the value, so a key that is
    // present with a null value does not fall back to the default: the cast throws instead. A
    // value of the wrong type fails the same way. A nested map's generic types are not checked by
    // its cast.
    constructor(source: Map<String, Any?>) : this(
        version = if (source.containsKey("version")) source["version"] as String else "1.0",
        screen = if (source.containsKey("screen")) source["screen"] as String else "BarcodeScanner",
        palette = if (source.containsKey("palette")) Palette(source["palette"] as Map<String, Any?>) else Palette(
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
        localization = if (source.containsKey("localization")) BarcodeTextLocalization(source["localization"] as Map<String, Any?>) else BarcodeTextLocalization(),
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorSurfaceLow", false),
        topBar = if (source.containsKey("topBar")) TopBarConfiguration(source["topBar"] as Map<String, Any?>) else TopBarConfiguration(
            title = StyledText(
                text = "?topBarTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            mode = TopBarMode.SOLID,
            statusBarMode = StatusBarMode.LIGHT,
            backgroundColor = GalleroColor("?sbColorPrimary", false),
            cancelButton = ButtonConfiguration(
                true,
                "?topBarCancelButton",
                "?accessibilityDescriptionCancelButton",
                BackgroundStyle(
                    GalleroColor("#00000000", false),
                    GalleroColor("#00000000", false),
                    0.0
                ),
                ForegroundStyle(
                    true,
                    GalleroColor("?sbColorOnPrimary", false),
                    false
                )
            )
        ),
        actionBar = if (source.containsKey("actionBar")) ActionBarConfiguration(source["actionBar"] as Map<String, Any?>) else ActionBarConfiguration(
            flashButton = RoundButton(
                true,
                "?accessibilityDescriptionFlashButton",
                GalleroColor("?sbColorSurfaceHigh", false),
                GalleroColor("?sbColorOnPrimary", false),
                GalleroColor("?sbColorWarning", false),
                GalleroColor("#1C1B1F", false)
            ),
            zoomButton = RoundButton(
                true,
                "?accessibilityDescriptionZoomButton",
                GalleroColor("?sbColorSurfaceHigh", false),
                GalleroColor("?sbColorOnPrimary", false),
                GalleroColor("?sbColorSurfaceHigh", false),
                GalleroColor("?sbColorOnPrimary", false)
            ),
            flipCameraButton = RoundButton(
                true,
                "?accessibilityDescriptionFlipCameraButton",
                GalleroColor("?sbColorSurfaceHigh", false),
                GalleroColor("?sbColorOnPrimary", false),
                GalleroColor("?sbColorWarning", false),
                GalleroColor("#1C1B1F", false)
            )
        ),
        viewFinder = if (source.containsKey("viewFinder")) ViewFinderConfiguration(source["viewFinder"] as Map<String, Any?>) else ViewFinderConfiguration(
            style = FinderCorneredStyle(
                GalleroColor("?sbColorSurface", false),
                2.0,
                10.0
            ),
            overlayColor = GalleroColor("?sbColorSurfaceLow", false),
            aspectRatio = AspectRatio(
                width = 1.0,
                height = 1.0
            ),
            visible = true
        ),
        userGuidance = if (source.containsKey("userGuidance")) UserGuidanceConfiguration(source["userGuidance"] as Map<String, Any?>) else UserGuidanceConfiguration(
            true,
            StyledText(
                text = "?userGuidance",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("?sbColorSurfaceLow", false),
                0.0
            )
        ),
        cameraPermission = if (source.containsKey("cameraPermission")) CameraPermissionScreen(source["cameraPermission"] as Map<String, Any?>) else CameraPermissionScreen(
            statusBarMode = StatusBarMode.DARK,
            background = GalleroColor("?sbColorSurface", false),
            iconBackground = GalleroColor("?sbColorOutline", false),
            icon = IconStyle(
                visible = true,
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            enableCameraButton = ButtonConfiguration(
                true,
                "?cameraPermissionEnableCameraButton",
                "?accessibilityDescriptionCameraPermissionEnableCameraButton",
                BackgroundStyle(
                    GalleroColor("?sbColorPrimary", false),
                    GalleroColor("?sbColorPrimary", false),
                    0.0
                ),
                ForegroundStyle(
                    false,
                    GalleroColor("?sbColorOnPrimary", false),
                    false
                )
            ),
            closeButton = ButtonConfiguration(
                true,
                "?cameraPermissionCloseButton",
                "?accessibilityDescriptionCameraPermissionCloseButton",
                BackgroundStyle(
                    GalleroColor("#00000000", false),
                    GalleroColor("#00000000", false),
                    0.0
                ),
                ForegroundStyle(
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
        cameraConfiguration = if (source.containsKey("cameraConfiguration")) CameraConfiguration(source["cameraConfiguration"] as Map<String, Any?>) else CameraConfiguration(),
        scannerConfiguration = if (source.containsKey("scannerConfiguration")) BarcodeScannerConfiguration(source["scannerConfiguration"] as Map<String, Any?>) else BarcodeScannerConfiguration(
            returnBarcodeImage = true
        ),
        useCase = if (source.containsKey("useCase")) BarcodeUseCase(source["useCase"] as Map<String, Any?>) else SingleScanningMode(),
        sound = if (source.containsKey("sound")) Sound(source["sound"] as Map<String, Any?>) else Sound(
            successBeepEnabled = true,
            soundType = SoundType.MODERN_BEEP
        ),
        vibration = if (source.containsKey("vibration")) Vibration(source["vibration"] as Map<String, Any?>) else Vibration(
            enabled = true
        ),
        timeouts = if (source.containsKey("timeouts")) Timeouts(source["timeouts"] as Map<String, Any?>) else Timeouts(0, 0),
        keepScreenOn = if (source.containsKey("keepScreenOn")) source["keepScreenOn"] as Boolean else true
    )

    // Writes all seventeen properties under the same key names the map constructor reads, in
    // declaration order, so the output can be fed back through fromJson. Each property is written
    // on every call, including ones that still hold defaults, so the object always has the same
    // set of keys. Nested objects build their own JSON and receive this config, so one setting
    // applies through the whole tree.
    @Suppress("LongMethod")
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        // version and screen are written as plain string primitives. They are never left out, so a
        // reader of the JSON always finds both keys.
        put("version", JsonPrimitive(version))
        put("screen", JsonPrimitive(screen))
        // The palette writes its own object; the order of its colors is decided inside Palette,
        // not here.
        put("palette", palette.toJson(config))
        put("localization", localization.toJson(config))
        // backgroundColor is the only nested value serialized without the config argument. Its
        // output therefore does not depend on the ToJsonConfiguration passed in.
        put("backgroundColor", backgroundColor.toJson())
        // The top bar object carries the title, mode, status bar mode, background and cancel
        // button that were set in the constructor.
        put("topBar", topBar.toJson(config))
        put("actionBar", actionBar.toJson(config))
        put("viewFinder", viewFinder.toJson(config))
        put("userGuidance", userGuidance.toJson(config))
        // The permission screen is written as one nested object, matching the single
        // "cameraPermission" key the map constructor reads back.
        put("cameraPermission", cameraPermission.toJson(config))
        put("cameraConfiguration", cameraConfiguration.toJson(config))
        // The scanner configuration is written whole. The default created in the constructor sets
        // returnBarcodeImage to true, and that value is included here like any other field.
        put("scannerConfiguration", scannerConfiguration.toJson(config))
        // useCase is declared as BarcodeUseCase, and the default is SingleScanningMode. The map
        // constructor rebuilds it through BarcodeUseCase(map), so the written object has to carry
        // whatever that call needs to pick the concrete type.
        put("useCase", useCase.toJson(config))
        put("sound", sound.toJson(config))
        put("vibration", vibration.toJson(config))
        // Timeouts default to Timeouts(0, 0), and both values are written even when they are zero.
        put("timeouts", timeouts.toJson(config))
        // keepScreenOn goes out as a JSON boolean. The map constructor reads it back with a
        // Boolean cast.
        put("keepScreenOn", JsonPrimitive(keepScreenOn))
    }

    // Encodes the tree from toJson with the default Json instance, which produces compact output
    // without pretty printing. The config parameter only reaches the nested toJson calls.
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    // The companion holds the two entry points for getting an instance without calling a
    // constructor directly.
    public companion object {
        // Parses a JSON string into a configuration. Keys missing from the JSON take the defaults,
        // so "{}" gives an instance equal to default().
        public fun fromJson(jsonString: String): BarcodeScannerScreenConfiguration {
            // Malformed text makes parseToJsonElement throw before any property is built.
            val jsonElement = Json.parseToJsonElement(jsonString)
            // jsonObject throws if the top-level value is not an object, for example an array. An
            // object is converted to a map, which then goes through the map constructor with its
            // own per-key defaults.
            return BarcodeScannerScreenConfiguration(jsonElement.jsonObject.fromJsonObject())
        }

        // Each call returns a new instance built only from the primary constructor defaults.
        // Changing a var on one result does not affect instances returned by other calls.
        public fun default(): BarcodeScannerScreenConfiguration = BarcodeScannerScreenConfiguration()
    }
}
