/*
 * Holds every option of an MRZ scanner screen as one mutable data class, with a default for each
 * part, and converts it to and from JSON. Values enter in one of three ways. The primary
 * constructor takes named arguments. The map constructor lets each key that is present replace its
 * default. fromJson parses a string and hands the result to the map constructor. In the other
 * direction, toJson writes every property under the same key the map constructor reads, passing
 * one ToJsonConfiguration down to the nested objects, and toJsonString turns that object into
 * text.
 */
package io.gallero.sdk.kmp.ui_v2.mrz.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.geometry.AspectRatio
import io.gallero.sdk.kmp.mrz.MrzScannerConfiguration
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
import kotlinx.serialization.json.put

/**
 * version and screen are read-only, while every other property is a var, so callers can adjust a
 * configuration after building it; as a data class it also gets equals, hashCode and copy over all
 * of these properties. The defaults written here are repeated word for word in the else branches
 * of the map constructor, so changing one default means changing it in both places or the two ways
 * of building will disagree. Strings starting with "?" are stored and written out unchanged;
 * nothing in this class resolves them.
 */
data class MrzScannerScreenConfiguration(
    val version: String = "1.0",
    val screen: String = "MrzScanner",
    var localization: MrzScannerScreenTextLocalization = MrzScannerScreenTextLocalization(),
    var palette: Palette = Palette(),
    var backgroundColor: GalleroColor = GalleroColor(value = "?sbColorSurfaceLow"),
    var cameraConfiguration: CameraConfiguration = CameraConfiguration(
        orientationLockMode = OrientationLockMode.PORTRAIT,
    ),
    var cameraPermission: CameraPermissionScreen = CameraPermissionScreen(
        StatusBarMode.DARK,
        GalleroColor(value = "?sbColorSurface"),
        GalleroColor(value = "?sbColorOutline"),
        IconStyle(true, GalleroColor(value = "?sbColorOnSurface")),
        ButtonConfiguration(
            true,
            "?cameraPermissionEnableCameraButton",
            "?accessibilityDescriptionCameraPermissionEnableCameraButton",
            BackgroundStyle(
                GalleroColor(value = "?sbColorPrimary"),
                GalleroColor(value = "?sbColorPrimary"),
                0.0,
            ),
            ForegroundStyle(false, GalleroColor(value = "?sbColorOnPrimary"), false),
        ),
        ButtonConfiguration(
            true,
            "?cameraPermissionCloseButton",
            "?accessibilityDescriptionCameraPermissionCloseButton",
            BackgroundStyle(
                GalleroColor(value = "#00000000"),
                GalleroColor(value = "#00000000"),
                0.0,
            ),
            ForegroundStyle(false, GalleroColor(value = "?sbColorPrimary"), false),
        ),
        StyledText(
            text = "?cameraPermissionEnableCameraTitle",
            color = GalleroColor(value = "?sbColorOnSurface"),
        ),
        StyledText(
            text = "?cameraPermissionEnableCameraExplanation",
            color = GalleroColor(value = "?sbColorOnSurfaceVariant"),
        ),
    ),
    var topUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(
        title = StyledText(
            text = "?topUserGuidance",
        ),
    ),
    var finderViewUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(
        title = StyledText(
            text = "?finderViewUserGuidance",
        ),
    ),
    var topBar: TopBarConfiguration = TopBarConfiguration(
        title = StyledText(
            visible = true,
            text = "?topBarTitle",
        ),
        cancelButton = ButtonConfiguration(
            text = "?topBarCancelButton",
            accessibilityDescription = "?accessibilityDescriptionCancelButton",
            background = BackgroundStyle(
                GalleroColor(value = "#00000000"),
                GalleroColor(value = "#00000000"),
                0.0,
            ),
            foreground = ForegroundStyle(
                color = GalleroColor(value = "?sbColorOnPrimary"),
            ),
        ),
    ),
    var topBarOpenIntroScreenButton: IconButton = IconButton(
        color = GalleroColor(value = "?sbColorOnPrimary"),
        accessibilityDescription = "?accessibilityDescriptionOpenIntroScreenButton",
    ),
    var introScreen: MrzScannerIntroScreenConfiguration = MrzScannerIntroScreenConfiguration(),
    var actionBar: ActionBarConfiguration = ActionBarConfiguration(
        flipCameraButton = RoundButton(
            false,
            "?accessibilityDescriptionFlipCameraButton",
            GalleroColor(value = "?sbColorSurfaceHigh"),
            GalleroColor(value = "?sbColorOnPrimary"),
            GalleroColor(value = "?sbColorWarning"),
            GalleroColor(value = "#1C1B1F"),
        ),
    ),
    var viewFinder: PermanentViewFinderConfiguration = PermanentViewFinderConfiguration(
        style = FinderCorneredStyle(
            strokeColor = GalleroColor(value = "?sbColorSurface"),
            strokeWidth = 2.0,
        ),
        aspectRatio = AspectRatio(
            width = -1.0,
            height = -1.0,
        ),
        minimumInsets = EdgeInsets(
            top = 24.0,
            left = 24.0,
            right = 24.0,
            bottom = 24.0,
        ),
    ),
    var scannerConfiguration: MrzScannerConfiguration = MrzScannerConfiguration(),
    var mrzExampleOverlay: MrzFinderLayoutPreset = TwoLineMrzFinderLayoutPreset(),
    var successOverlay: ScanCompletionOverlay = ScanCompletionOverlay(),
    var sound: Sound = Sound(),
    var vibration: Vibration = Vibration(),
    var keepScreenOn: Boolean = true,
) {

    // Each property is taken from the map only when its key exists, and the check is containsKey,
    // not a null test. So a key that is present with a null value, or with a value of the wrong
    // type, makes the cast throw instead of falling back to the default. Nested entries are cast
    // without checks to Map<String, Any?> and passed to that type's own map constructor. Keys not
    // named here are ignored. Example: a map holding only "keepScreenOn" to false yields all
    // defaults except keepScreenOn = false. When "mrzExampleOverlay" is present it goes through
    // MrzFinderLayoutPreset(map); when absent, the default is a TwoLineMrzFinderLayoutPreset.
    constructor(source: Map<String, Any?>) : this(
        version = if (source.containsKey("version")) source["version"] as String else "1.0",
        screen = if (source.containsKey("screen")) source["screen"] as String else "MrzScanner",
        localization = if (source.containsKey("localization")) MrzScannerScreenTextLocalization(source["localization"] as Map<String, Any?>) else MrzScannerScreenTextLocalization(),
        palette = if (source.containsKey("palette")) Palette(source["palette"] as Map<String, Any?>) else Palette(),
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(value = source["backgroundColor"] as String) else GalleroColor(value = "?sbColorSurfaceLow"),
        cameraConfiguration = if (source.containsKey("cameraConfiguration")) CameraConfiguration(source["cameraConfiguration"] as Map<String, Any?>) else CameraConfiguration(
orientationLockMode = OrientationLockMode.PORTRAIT,
),
        cameraPermission = if (source.containsKey("cameraPermission")) CameraPermissionScreen(source["cameraPermission"] as Map<String, Any?>) else CameraPermissionScreen(
StatusBarMode.DARK,
GalleroColor(value = "?sbColorSurface"),
GalleroColor(value = "?sbColorOutline"),
IconStyle(true, GalleroColor(value = "?sbColorOnSurface")),
ButtonConfiguration(
true,
"?cameraPermissionEnableCameraButton",
"?accessibilityDescriptionCameraPermissionEnableCameraButton",
BackgroundStyle(
GalleroColor(value = "?sbColorPrimary"),
GalleroColor(value = "?sbColorPrimary"),
0.0,
),
ForegroundStyle(false, GalleroColor(value = "?sbColorOnPrimary"), false),
),
ButtonConfiguration(
true,
"?cameraPermissionCloseButton",
"?accessibilityDescriptionCameraPermissionCloseButton",
BackgroundStyle(
GalleroColor(value = "#00000000"),
GalleroColor(value = "#00000000"),
0.0,
),
ForegroundStyle(false, GalleroColor(value = "?sbColorPrimary"), false),
),
StyledText(
text = "?cameraPermissionEnableCameraTitle",
color = GalleroColor(value = "?sbColorOnSurface"),
),
StyledText(
text = "?cameraPermissionEnableCameraExplanation",
color = GalleroColor(value = "?sbColorOnSurfaceVariant"),
),
),
        topUserGuidance = if (source.containsKey("topUserGuidance")) UserGuidanceConfiguration(source["topUserGuidance"] as Map<String, Any?>) else UserGuidanceConfiguration(
title = StyledText(
text = "?topUserGuidance",
),
),
        finderViewUserGuidance = if (source.containsKey("finderViewUserGuidance")) UserGuidanceConfiguration(source["finderViewUserGuidance"] as Map<String, Any?>) else UserGuidanceConfiguration(
title = StyledText(
text = "?finderViewUserGuidance",
),
),
        topBar = if (source.containsKey("topBar")) TopBarConfiguration(source["topBar"] as Map<String, Any?>) else TopBarConfiguration(
title = StyledText(
visible = true,
text = "?topBarTitle",
),
cancelButton = ButtonConfiguration(
text = "?topBarCancelButton",
accessibilityDescription = "?accessibilityDescriptionCancelButton",
background = BackgroundStyle(
GalleroColor(value = "#00000000"),
GalleroColor(value = "#00000000"),
0.0,
),
foreground = ForegroundStyle(
color = GalleroColor(value = "?sbColorOnPrimary"),
),
),
),
        topBarOpenIntroScreenButton = if (source.containsKey("topBarOpenIntroScreenButton")) IconButton(source["topBarOpenIntroScreenButton"] as Map<String, Any?>) else IconButton(
color = GalleroColor(value = "?sbColorOnPrimary"),
accessibilityDescription = "?accessibilityDescriptionOpenIntroScreenButton",
),
        introScreen = if (source.containsKey("introScreen")) MrzScannerIntroScreenConfiguration(source["introScreen"] as Map<String, Any?>) else MrzScannerIntroScreenConfiguration(),
        actionBar = if (source.containsKey("actionBar")) ActionBarConfiguration(source["actionBar"] as Map<String, Any?>) else ActionBarConfiguration(
flipCameraButton = RoundButton(
false,
"?accessibilityDescriptionFlipCameraButton",
GalleroColor(value = "?sbColorSurfaceHigh"),
GalleroColor(value = "?sbColorOnPrimary"),
GalleroColor(value = "?sbColorWarning"),
GalleroColor(value = "#1C1B1F"),
),
),
        viewFinder = if (source.containsKey("viewFinder")) PermanentViewFinderConfiguration(source["viewFinder"] as Map<String, Any?>) else PermanentViewFinderConfiguration(
style = FinderCorneredStyle(
strokeColor = GalleroColor(value = "?sbColorSurface"),
strokeWidth = 2.0,
),
aspectRatio = AspectRatio(
width = -1.0,
height = -1.0,
),
minimumInsets = EdgeInsets(
top = 24.0,
left = 24.0,
right = 24.0,
bottom = 24.0,
),
),
        scannerConfiguration = if (source.containsKey("scannerConfiguration")) MrzScannerConfiguration(source["scannerConfiguration"] as Map<String, Any?>) else MrzScannerConfiguration(),
        mrzExampleOverlay = if (source.containsKey("mrzExampleOverlay")) MrzFinderLayoutPreset(source["mrzExampleOverlay"] as Map<String, Any?>) else TwoLineMrzFinderLayoutPreset(),
        successOverlay = if (source.containsKey("successOverlay")) ScanCompletionOverlay(source["successOverlay"] as Map<String, Any?>) else ScanCompletionOverlay(),
        sound = if (source.containsKey("sound")) Sound(source["sound"] as Map<String, Any?>) else Sound(),
        vibration = if (source.containsKey("vibration")) Vibration(source["vibration"] as Map<String, Any?>) else Vibration(),
        keepScreenOn = if (source.containsKey("keepScreenOn")) source["keepScreenOn"] as Boolean else true,
    )

    // Builds the JSON form by writing all twenty properties in declaration order, with no property
    // skipped at this level, even when it still equals its default. Scalars are wrapped directly
    // in JsonPrimitive, and every nested object serializes itself. The config argument is
    // forwarded to each nested toJson that accepts it, so a caller's choice applies to the whole
    // tree.
    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): JsonObject {
        // buildJsonObject keeps entries in insertion order, so the output lists keys in the same
        // order as the calls below; putting the same key twice would keep only the last value.
        return buildJsonObject {
            // version and screen are always written, including their default values, so a reader
            // of the JSON can see which screen and format it describes.
            put("version", JsonPrimitive(version))
            put("screen", JsonPrimitive(screen))
            // Each nested key here matches the key the map constructor checks, which is what lets
            // the output of toJson be read back through fromJson key by key.
            put("localization", localization.toJson(config))
            put("palette", palette.toJson(config))
            // backgroundColor is the only nested value serialized without the config argument;
            // GalleroColor.toJson is called here with no parameters.
            put("backgroundColor", backgroundColor.toJson())
            put("cameraConfiguration", cameraConfiguration.toJson(config))
            put("cameraPermission", cameraPermission.toJson(config))
            put("topUserGuidance", topUserGuidance.toJson(config))
            put("finderViewUserGuidance", finderViewUserGuidance.toJson(config))
            put("topBar", topBar.toJson(config))
            put("topBarOpenIntroScreenButton", topBarOpenIntroScreenButton.toJson(config))
            put("introScreen", introScreen.toJson(config))
            put("actionBar", actionBar.toJson(config))
            put("viewFinder", viewFinder.toJson(config))
            put("scannerConfiguration", scannerConfiguration.toJson(config))
            // mrzExampleOverlay is declared as MrzFinderLayoutPreset, so the toJson of that
            // declared type is the one called here, whichever preset instance is stored.
            put("mrzExampleOverlay", mrzExampleOverlay.toJson(config))
            put("successOverlay", successOverlay.toJson(config))
            put("sound", sound.toJson(config))
            put("vibration", vibration.toJson(config))
            // The Boolean is written as a JSON true or false literal, matching the as Boolean cast
            // used when reading.
            put("keepScreenOn", JsonPrimitive(keepScreenOn))
        }
    }

    // Returns the object from toJson as a single string, using the same config.
    fun toJsonString(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): String {
        // The default Json instance produces compact output with no pretty-printing; use a
        // differently configured Json if readable output is needed.
        return Json.encodeToString(toJson(config))
    }

    // The companion gives two entry points that do not need a constructor call: a fresh default
    // instance and parsing from text.
    companion object {
        /**
         * Returns a new instance on each call, the same as the no-argument constructor. Because
         * most properties are vars, sharing one default object between callers would let changes
         * made by one show up for the others.
         */
        fun default(): MrzScannerScreenConfiguration = MrzScannerScreenConfiguration()

        /**
         * Json.parseToJsonElement throws on text that is not valid JSON, and the jsonObject
         * accessor throws when the root element is not an object. An array or a bare string at the
         * top level therefore fails before any property is read. The converted result of
         * fromJsonObject is passed to the map constructor above, so the missing-key and wrong-type
         * rules from that constructor apply here as well.
         */
        fun fromJson(jsonString: String) = MrzScannerScreenConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

    }
}
