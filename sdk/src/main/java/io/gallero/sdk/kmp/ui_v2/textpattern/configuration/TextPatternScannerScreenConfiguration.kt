/*
 * Describes the settings of a text pattern scanning screen as one data class and moves them
 * between three forms: the typed object, a string-keyed map, and JSON. Every property has a
 * default in the primary constructor. The secondary constructor reads a map key by key: it casts a
 * plain value directly, or hands a nested map to the matching nested type's own map constructor,
 * and falls back to a default when the key is absent. toJson goes the other way, writing every
 * property under the same key name. toJsonString and fromJson wrap those two paths with the
 * kotlinx.serialization Json encoder and parser.
 */
package io.gallero.sdk.kmp.ui_v2.textpattern.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.geometry.AspectRatio
import io.gallero.sdk.kmp.textpattern.TextPatternScannerConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.ActionBarConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.CameraConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.CameraPermissionScreen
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
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Holds the screen settings. version and screen are read-only, while every other property is a var
 * that callers may replace after construction. As a data class, its equals, hashCode and copy
 * cover all 24 constructor properties. copy only copies references, so nested configuration
 * objects are shared between the copy and the original. The defaults here are written out again in
 * the map constructor below, so changing a default in one place does not change the other.
 */
data class TextPatternScannerScreenConfiguration(
    val version: String = "1.0",
    val screen: String = "TextPatternScanner",
    var localization: TextPatternScannerScreenTextLocalization =
        TextPatternScannerScreenTextLocalization(),
    var palette: Palette = Palette(),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    var cameraConfiguration: CameraConfiguration =
        CameraConfiguration(orientationLockMode = OrientationLockMode.NONE),
    var cameraPermission: CameraPermissionScreen = CameraPermissionScreen(
        StatusBarMode.DARK,
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorOutline", false),
        IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
        ButtonConfiguration(
            true,
            "?cameraPermissionEnableCameraButton",
            "?accessibilityDescriptionCameraPermissionEnableCameraButton",
            BackgroundStyle(
                GalleroColor("?sbColorPrimary", false),
                GalleroColor("?sbColorPrimary", false),
                0.0
            ),
            ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        ButtonConfiguration(
            true,
            "?cameraPermissionCloseButton",
            "?accessibilityDescriptionCameraPermissionCloseButton",
            BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                0.0
            ),
            ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
        ),
        StyledText(
            text = "?cameraPermissionEnableCameraTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        StyledText(
            text = "?cameraPermissionEnableCameraExplanation",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        )
    ),
    var topUserGuidance: UserGuidanceConfiguration =
        UserGuidanceConfiguration(title = StyledText(text = "?topUserGuidance")),
    var finderViewUserGuidance: UserGuidanceConfiguration =
        UserGuidanceConfiguration(title = StyledText(text = "?finderViewUserGuidance")),
    var topBar: TopBarConfiguration = TopBarConfiguration(
        title = StyledText(text = "?topBarTitle", visible = true),
        cancelButton = ButtonConfiguration(
            text = "?topBarCancelButton",
            accessibilityDescription = "?accessibilityDescriptionCancelButton",
            background = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                0.0
            ),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
        )
    ),
    var topBarOpenIntroScreenButton: IconButton = IconButton(
        color = GalleroColor("?sbColorOnPrimary", false),
        accessibilityDescription = "?accessibilityDescriptionOpenIntroScreenButton"
    ),
    var introScreen: TextPatternScannerIntroScreenConfiguration =
        TextPatternScannerIntroScreenConfiguration(),
    var actionBar: ActionBarConfiguration = ActionBarConfiguration(
        flipCameraButton = RoundButton(
            false,
            "?accessibilityDescriptionFlipCameraButton",
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false),
            GalleroColor("?sbColorWarning", false),
            GalleroColor("#1C1B1F", false)
        )
    ),
    var viewFinder: PermanentViewFinderConfiguration = PermanentViewFinderConfiguration(
        FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0),
        aspectRatio = AspectRatio(3.85, 1.0),),
    var scannerConfiguration: TextPatternScannerConfiguration =
        TextPatternScannerConfiguration(),
    var shouldShowWordBoxes: Boolean = true,
    var wordBoxesFillColor: GalleroColor = GalleroColor("#33CCE54C", false),
    var wordBoxesLineColor: GalleroColor = GalleroColor("#33CCE599", false),
    var confirmationAlertDialogEnabled: Boolean = false,
    var confirmationAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(
            text = "?textPatternConfirmationAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false),
        ),
        subtitle = StyledText(
            color = GalleroColor("?sbColorOnSurfaceVariant", false),
        ),
        sheetColor = GalleroColor("?sbColorSurface", false),
        modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
        dividerColor = GalleroColor("?sbColorOutline", false),
        okButton = ButtonConfiguration(
            visible = true,
            text = "?textPatternConfirmationAlertSubmitButton",
            accessibilityDescription = "?accessibilityDescriptionConfirmationSubmitButton",
            background = BackgroundStyle(
                GalleroColor("?sbColorPrimary", false),
                GalleroColor("?sbColorPrimary", false),
                1.0,
            ),
            foreground = ForegroundStyle(
                true,
                GalleroColor("?sbColorOnPrimary", false),
                false,
            ),
        ),
        cancelButton = ButtonConfiguration(
            visible = true,
            text = "?textPatternConfirmationAlertCancelButton",
            accessibilityDescription = "?accessibilityDescriptionConfirmationCancelButton",
            background = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                1.0,
            ),
            foreground = ForegroundStyle(
                false,
                GalleroColor("?sbColorPrimary", false),
                false,
            ),
        ),
    ),
    var successOverlay: ScanCompletionOverlay = ScanCompletionOverlay(),
    var sound: Sound = Sound(),
    var vibration: Vibration = Vibration(),
    var keepScreenOn: Boolean = true,
)
{
    // Builds the configuration from a map; missing keys fall back to the defaults.
    constructor(source: Map<String, Any?>) : this(
        version = if (source.containsKey("version")) {
            // The branch is chosen by containsKey, not by a null check. A key that is present with
            // a null value takes this branch, and the cast to String then throws instead of
            // falling back to "1.0". A value of another type, such as a number, throws a
            // ClassCastException.
            source["version"] as String
        } else "1.0",

        screen = if (source.containsKey("screen")) {
            // The screen name is taken from the map as given, and nothing here compares it against
            // "TextPatternScanner". A map holding another screen name still yields this class,
            // carrying that other name.
            source["screen"] as String
        } else "TextPatternScanner",

        localization = if (source.containsKey("localization")) {
            // Because of type erasure, the cast to Map<String, Any?> only checks that the value is
            // a Map. Wrong key or value types inside it surface later, in the nested constructor.
            // Nested settings are parsed recursively, with each type reading its own sub-map.
            TextPatternScannerScreenTextLocalization(
                source["localization"] as Map<String, Any?>
            )
        } else TextPatternScannerScreenTextLocalization(),

        palette = if (source.containsKey("palette")) {
            // A present palette map replaces the whole default Palette. How keys missing inside
            // that sub-map are filled is decided by Palette's own map constructor, not by this
            // one.
            Palette(source["palette"] as Map<String, Any?>)
        } else Palette(),

        backgroundColor = if (source.containsKey("backgroundColor")) {
            // Whatever string the map holds is passed to GalleroColor unchecked. The second
            // argument is false for every color built in this class, whether the key is present or
            // not.
            GalleroColor(source["backgroundColor"] as String, false)
        } else GalleroColor("?sbColorSurfaceLow", false),

        cameraConfiguration = if (source.containsKey("cameraConfiguration")) {
            // The fallback sets orientationLockMode to NONE explicitly. When the key is present,
            // whatever the sub-map holds decides the lock mode instead.
            CameraConfiguration(source["cameraConfiguration"] as Map<String, Any?>)
        } else CameraConfiguration(orientationLockMode = OrientationLockMode.NONE),

        cameraPermission = if (source.containsKey("cameraPermission")) {
            // The fallback repeats the primary constructor's positional default argument for
            // argument. Since no names are given, the argument order must follow
            // CameraPermissionScreen's parameter order exactly.
            CameraPermissionScreen(source["cameraPermission"] as Map<String, Any?>)
        } else CameraPermissionScreen(
            StatusBarMode.DARK,
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorOutline", false),
            IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
            ButtonConfiguration(
                true,
                "?cameraPermissionEnableCameraButton",
                "?accessibilityDescriptionCameraPermissionEnableCameraButton",
                BackgroundStyle(
                    GalleroColor("?sbColorPrimary", false),
                    GalleroColor("?sbColorPrimary", false),
                    0.0
                ),
                ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
            ),
            ButtonConfiguration(
                true,
                "?cameraPermissionCloseButton",
                "?accessibilityDescriptionCameraPermissionCloseButton",
                BackgroundStyle(
                    GalleroColor("#00000000", false),
                    GalleroColor("#00000000", false),
                    0.0
                ),
                ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
            ),
            StyledText(
                text = "?cameraPermissionEnableCameraTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            StyledText(
                text = "?cameraPermissionEnableCameraExplanation",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            )
        ),

        topUserGuidance = if (source.containsKey("topUserGuidance")) {
            // The top guidance and the finder view guidance use the same type. Their defaults
            // differ only in the title text string.
            UserGuidanceConfiguration(source["topUserGuidance"] as Map<String, Any?>)
        } else UserGuidanceConfiguration(
            title = StyledText(text = "?topUserGuidance")
        ),

        finderViewUserGuidance = if (source.containsKey("finderViewUserGuidance")) {
            UserGuidanceConfiguration(source["finderViewUserGuidance"] as Map<String, Any?>)
        } else UserGuidanceConfiguration(
            title = StyledText(text = "?finderViewUserGuidance")
        ),

        topBar = if (source.containsKey("topBar")) {
            // In the fallback top bar only the title and the cancel button are set by name. Every
            // other TopBarConfiguration parameter keeps that type's own default.
            TopBarConfiguration(source["topBar"] as Map<String, Any?>)
        } else TopBarConfiguration(
            title = StyledText(text = "?topBarTitle", visible = true),
            cancelButton = ButtonConfiguration(
                text = "?topBarCancelButton",
                accessibilityDescription = "?accessibilityDescriptionCancelButton",
                background = BackgroundStyle(
                    GalleroColor("#00000000", false),
                    GalleroColor("#00000000", false),
                    0.0
                ),
                foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
            )
        ),

        topBarOpenIntroScreenButton =
            if (source.containsKey("topBarOpenIntroScreenButton")) {
                // Only color and accessibilityDescription are set in the fallback; IconButton's
                // remaining parameters come from its own defaults.
                IconButton(source["topBarOpenIntroScreenButton"] as Map<String, Any?>)
            } else IconButton(
                color = GalleroColor("?sbColorOnPrimary", false),
                accessibilityDescription = "?accessibilityDescriptionOpenIntroScreenButton"
            ),

        introScreen = if (source.containsKey("introScreen")) {
            TextPatternScannerIntroScreenConfiguration(source["introScreen"] as Map<String, Any?>)
        } else TextPatternScannerIntroScreenConfiguration(),

        actionBar = if (source.containsKey("actionBar")) {
            // The fallback customizes only flipCameraButton, built positionally with false as its
            // first argument. The other ActionBarConfiguration parameters keep their defaults.
            ActionBarConfiguration(source["actionBar"] as Map<String, Any?>)
        } else ActionBarConfiguration(
            flipCameraButton = RoundButton(
                false,
                "?accessibilityDescriptionFlipCameraButton",
                GalleroColor("?sbColorSurfaceHigh", false),
                GalleroColor("?sbColorOnPrimary", false),
                GalleroColor("?sbColorWarning", false),
                GalleroColor("#1C1B1F", false)
            )
        ),

        viewFinder = if (source.containsKey("viewFinder")) {
            // A supplied viewFinder map replaces the cornered style and the aspect ratio together.
            // Only when the key is absent do the 2.0 style value and the 3.85 by 1.0 ratio apply.
            PermanentViewFinderConfiguration(source["viewFinder"] as Map<String, Any?>)
        } else PermanentViewFinderConfiguration(
            FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0),
            aspectRatio = AspectRatio(3.85, 1.0),),

        scannerConfiguration = if (source.containsKey("scannerConfiguration")) {
            // The recognition settings live in TextPatternScannerConfiguration. This screen only
            // embeds them, reads them through that type's map constructor and writes them through
            // its toJson.
            TextPatternScannerConfiguration(source["scannerConfiguration"] as Map<String, Any?>)
        } else TextPatternScannerConfiguration(),

        shouldShowWordBoxes = if (source.containsKey("shouldShowWordBoxes")) {
            // Booleans must already be Boolean in the map. A string such as "true", or a number,
            // fails the cast rather than being converted.
            source["shouldShowWordBoxes"] as Boolean
        } else true,

        wordBoxesFillColor = if (source.containsKey("wordBoxesFillColor")) {
            // Each word box color is read on its own, so supplying only the fill color leaves the
            // line color at its default.
            GalleroColor(source["wordBoxesFillColor"] as String, false)
        } else GalleroColor("#33CCE54C", false),

        wordBoxesLineColor = if (source.containsKey("wordBoxesLineColor")) {
            GalleroColor(source["wordBoxesLineColor"] as String, false)
        } else GalleroColor("#33CCE599", false),

        confirmationAlertDialogEnabled =
            if (source.containsKey("confirmationAlertDialogEnabled")) {
                // Enabling the dialog and configuring it are separate keys. The dialog settings
                // are built and serialized even while this flag is false, which is its default.
                source["confirmationAlertDialogEnabled"] as Boolean
            } else false,

        confirmationAlertDialog =
            if (source.containsKey("confirmationAlertDialog")) {
                // A supplied dialog map replaces the title, subtitle, colors and both buttons at
                // once. In the fallback the subtitle sets only a color, so its text comes from
                // StyledText's own default.
                GalleroAlertDialog(source["confirmationAlertDialog"] as Map<String, Any?>)
            } else GalleroAlertDialog(
                title = StyledText(
                    text = "?textPatternConfirmationAlertTitle",
                    color = GalleroColor("?sbColorOnSurface", false),
                ),
                subtitle = StyledText(
                    color = GalleroColor("?sbColorOnSurfaceVariant", false),
                ),
                sheetColor = GalleroColor("?sbColorSurface", false),
                modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
                dividerColor = GalleroColor("?sbColorOutline", false),
                okButton = ButtonConfiguration(
                    visible = true,
                    text = "?textPatternConfirmationAlertSubmitButton",
                    accessibilityDescription = "?accessibilityDescriptionConfirmationSubmitButton",
                    background = BackgroundStyle(
                        GalleroColor("?sbColorPrimary", false),
                        GalleroColor("?sbColorPrimary", false),
                        1.0,
                    ),
                    foreground = ForegroundStyle(
                        true,
                        GalleroColor("?sbColorOnPrimary", false),
                        false,
                    ),
                ),
                cancelButton = ButtonConfiguration(
                    visible = true,
                    text = "?textPatternConfirmationAlertCancelButton",
                    accessibilityDescription = "?accessibilityDescriptionConfirmationCancelButton",
                    background = BackgroundStyle(
                        GalleroColor("#00000000", false),
                        GalleroColor("#00000000", false),
                        1.0,
                    ),
                    foreground = ForegroundStyle(
                        false,
                        GalleroColor("?sbColorPrimary", false),
                        false,
                    ),
                ),
            ),

        successOverlay = if (source.containsKey("successOverlay")) {
            // successOverlay, sound and vibration fall back to their types' no-argument
            // constructors. Most properties above instead build specific fallback values.
            ScanCompletionOverlay(source["successOverlay"] as Map<String, Any?>)
        } else ScanCompletionOverlay(),

        sound = if (source.containsKey("sound")) {
            Sound(source["sound"] as Map<String, Any?>)
        } else Sound(),

        vibration = if (source.containsKey("vibration")) {
            Vibration(source["vibration"] as Map<String, Any?>)
        } else Vibration(),

        keepScreenOn = if (source.containsKey("keepScreenOn")) {
            // keepScreenOn is true unless the map holds the key, in which case its Boolean value
            // is used.
            source["keepScreenOn"] as Boolean
        } else true,
    )

    // Writes every property, including those still at their defaults, under the same key names the
    // map constructor reads. The result always has the same 24 keys. The config argument is passed
    // down unchanged to each nested toJson that accepts it.
    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default_()
    ): JsonObject {
        // buildJsonObject keeps insertion order, so the keys appear in the order written below. A
        // second put with the same key would overwrite the first.
        return buildJsonObject {
            put("version", JsonPrimitive(version))
            put("screen", JsonPrimitive(screen))
            put("localization", localization.toJson(config = config))
            put("palette", palette.toJson(config = config))
            // Colors serialize through a toJson that takes no argument, so the ToJsonConfiguration
            // does not reach them. The same holds for the two word box colors below.
            put("backgroundColor", backgroundColor.toJson())
            put("cameraConfiguration", cameraConfiguration.toJson(config = config))
            put("cameraPermission", cameraPermission.toJson(config = config))
            put("topUserGuidance", topUserGuidance.toJson(config = config))
            put(
                "finderViewUserGuidance",
                finderViewUserGuidance.toJson(config = config)
            )
            put("topBar", topBar.toJson(config = config))
            put(
                "topBarOpenIntroScreenButton",
                topBarOpenIntroScreenButton.toJson(config = config)
            )
            put("introScreen", introScreen.toJson(config = config))
            put("actionBar", actionBar.toJson(config = config))
            put(
                "viewFinder",
                viewFinder.toJson(config = config)
            )
            put("scannerConfiguration", scannerConfiguration.toJson(config = config))
            // Booleans, like version and screen above, are wrapped directly in JsonPrimitive,
            // matching the plain casts in the map constructor.
            put("shouldShowWordBoxes", JsonPrimitive(shouldShowWordBoxes))
            put("wordBoxesFillColor", wordBoxesFillColor.toJson())
            put("wordBoxesLineColor", wordBoxesLineColor.toJson())
            put("confirmationAlertDialogEnabled", JsonPrimitive(confirmationAlertDialogEnabled))
            put("confirmationAlertDialog", confirmationAlertDialog.toJson(config = config))
            put("successOverlay", successOverlay.toJson(config = config))
            put("sound", sound.toJson(config = config))
            put("vibration", vibration.toJson(config = config))
            put("keepScreenOn", JsonPrimitive(keepScreenOn))
        }
    }

    // Encodes the tree built by toJson with the default Json instance, which produces compact
    // output without pretty printing. config only affects the nested toJson calls.
    fun toJsonString(
        config: ToJsonConfiguration = ToJsonConfiguration.default_()
    ): String {
        return Json.encodeToString(
            JsonObject.serializer(),
            this.toJson(config)
        )
    }

    companion object {
        /**
         * Json.parseToJsonElement throws on malformed text, and .jsonObject throws if the top
         * level is not an object. The element is then turned into a map by fromJsonObject and
         * passed to the map constructor. That constructor's casts require strings, booleans and
         * nested maps at the corresponding keys.
         */
        fun fromJson(jsonString: String): TextPatternScannerScreenConfiguration {
            return TextPatternScannerScreenConfiguration(
                Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
            )
        }

        /**
         * Returns a new instance built from the primary constructor's defaults. Each call creates
         * its own top-level object, so replacing a var on one result does not affect another.
         */
        fun default_(
        ): TextPatternScannerScreenConfiguration = TextPatternScannerScreenConfiguration()
    }
}
