/*
 * Holds every setting of the VIN scanner screen in one data class, and converts it to and from
 * JSON. Nested parts such as the top bar, camera permission screen, view finder, confirmation
 * dialog and scanner options are their own configuration types, and each is built and serialized
 * by its own code. Reading runs fromJson, then Json.parseToJsonElement, then fromJsonObject, then
 * the map constructor, which builds each nested part from its sub-map or falls back to a default.
 * Writing runs toJson, then each nested toJson with the same ToJsonConfiguration, and toJsonString
 * encodes that object as text. The defaults are spelled out twice, in the primary constructor and
 * again in the map constructor, so changing one default means changing both or the two entry
 * points will disagree.
 */
package io.gallero.sdk.kmp.ui_v2.vin.configuration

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
import io.gallero.sdk.kmp.vin.VinScannerConfiguration
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/** Detailed configuration for the VIN Scanner screen UI. */
data class VinScannerScreenConfiguration(public val version: String = "1.0",
        public val screen: String = "VINScanner",
        public var localization: VinScannerScreenTextLocalization = VinScannerScreenTextLocalization(),
        public var palette: Palette = Palette(),
        public var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
        public var cameraConfiguration: CameraConfiguration =
                CameraConfiguration(orientationLockMode = OrientationLockMode.NONE),
        public var cameraPermission: CameraPermissionScreen = CameraPermissionScreen(StatusBarMode.DARK,
                GalleroColor("?sbColorSurface", false),
                GalleroColor("?sbColorOutline", false),
                IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
                ButtonConfiguration(true, "?cameraPermissionEnableCameraButton",
                        "?accessibilityDescriptionCameraPermissionEnableCameraButton",
                        BackgroundStyle(GalleroColor("?sbColorPrimary", false),
                                GalleroColor("?sbColorPrimary", false), 0.0),
                        ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)),
                ButtonConfiguration(true, "?cameraPermissionCloseButton",
                        "?accessibilityDescriptionCameraPermissionCloseButton",
                        BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
                        ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)),
                StyledText(text = "?cameraPermissionEnableCameraTitle",
                        color = GalleroColor("?sbColorOnSurface", false)),
                StyledText(text = "?cameraPermissionEnableCameraExplanation",
                        color = GalleroColor("?sbColorOnSurfaceVariant", false))),
        public var topUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(title =
                StyledText(text = "?topUserGuidance")),
        public var finderViewUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(title =
                StyledText(text = "?finderViewUserGuidance")),
        public var topBar: TopBarConfiguration = TopBarConfiguration(
                title = StyledText(true, "?topBarTitle"),
                cancelButton = ButtonConfiguration(
                        text = "?topBarCancelButton",
                        accessibilityDescription = "?accessibilityDescriptionCancelButton",
                        background = BackgroundStyle(GalleroColor("#00000000", false),
                                GalleroColor("#00000000", false), 0.0),
                        foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)))),
        public var topBarOpenIntroScreenButton: IconButton = IconButton(
                color = GalleroColor("?sbColorOnPrimary", false),
                accessibilityDescription = "?accessibilityDescriptionOpenIntroScreenButton"),
        public var introScreen:
        VinScannerIntroScreenConfiguration = VinScannerIntroScreenConfiguration(),
        public var actionBar: ActionBarConfiguration = ActionBarConfiguration(
                flipCameraButton = RoundButton(false, "?accessibilityDescriptionFlipCameraButton",
                        
                        GalleroColor("?sbColorSurfaceHigh", false), GalleroColor("?sbColorOnPrimary", false),
                        GalleroColor("?sbColorWarning", false), GalleroColor("#1C1B1F", false))),
        public var viewFinder:
        PermanentViewFinderConfiguration = PermanentViewFinderConfiguration(
                style = FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0),
                aspectRatio = AspectRatio(5.0, 1.0),),
        public var scannerConfiguration: VinScannerConfiguration = VinScannerConfiguration(),
        public var shouldShowWordBoxes: Boolean = true,
        public var wordBoxesFillColor: GalleroColor =
                GalleroColor("#33CCE54C", false),
        public var wordBoxesLineColor: GalleroColor =
                GalleroColor("#33CCE599", false),
        public var confirmationAlertDialogEnabled: Boolean = false,
        public var confirmationAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
                StyledText(text = "?vinConfirmationAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
                StyledText(color = GalleroColor("?sbColorOnSurfaceVariant", false)),
                GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorModalOverlay", false),
                GalleroColor("?sbColorOutline", false),
                ButtonConfiguration(true, "?vinConfirmationAlertSubmitButton",
                        "?accessibilityDescriptionConfirmationSubmitButton",
                        BackgroundStyle(GalleroColor("?sbColorPrimary", false),
                                GalleroColor("?sbColorPrimary", false), 1.0),
                        ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)),
                cancelButton = ButtonConfiguration(true, "?vinConfirmationAlertCancelButton",
                        "?accessibilityDescriptionConfirmationCancelButton",
                        BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                        ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false))),
        public var successOverlay: ScanCompletionOverlay =
                ScanCompletionOverlay(),
        public var sound: Sound =
                Sound(),
        public var vibration:
        Vibration = Vibration(),
        public var keepScreenOn: Boolean = true) {
    // Builds the configuration from a plain map such as fromJsonObject returns, deciding each
    // property by containsKey alone: a key that is present is cast and used, and a missing key
    // gets the same default as the primary constructor. A map with no keys gives the same property
    // values as default_(), and keys this constructor does not name are ignored. For example,
    // mapOf("keepScreenOn" to false, "shouldShowWordBoxes" to false) keeps every default except
    // those two Booleans. A key that is present but maps to null is not treated as missing: the
    // cast throws. A value of the wrong type, such as "true" as a String for keepScreenOn, throws
    // ClassCastException. The nested casts to Map<String, Any?> are unchecked, so only the Map
    // type itself is verified here. The three color keys are read as bare Strings and wrapped in
    // GalleroColor with false as the second argument. Since version and screen are vals, this
    // constructor and the primary one are the only places they can be set.
    public constructor(source: Map<String, Any?>) : this(version = if (source.containsKey("version"))
            source["version"] as String else
            "1.0", screen =
            if (source.containsKey("screen")) source["screen"] as String else "VINScanner",
            localization =
                    if (source.containsKey("localization"))
                        VinScannerScreenTextLocalization(source["localization"] as Map<String, Any?>) else
                        VinScannerScreenTextLocalization(), palette = if (source.containsKey("palette"))
                    Palette(source["palette"] as Map<String, Any?>) else Palette(),
            backgroundColor =
                    if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as
                    String, false) else GalleroColor("?sbColorSurfaceLow", false),
            cameraConfiguration =
                    if (source.containsKey("cameraConfiguration"))
                        CameraConfiguration(source["cameraConfiguration"] as Map<String, Any?>) else
                        CameraConfiguration(orientationLockMode = OrientationLockMode.NONE), cameraPermission =
                    if (source.containsKey("cameraPermission"))
                        CameraPermissionScreen(source["cameraPermission"] as Map<String, Any?>) else
                        CameraPermissionScreen(StatusBarMode.DARK,
                                GalleroColor("?sbColorSurface", false),
                                GalleroColor("?sbColorOutline", false),
                                IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
                                ButtonConfiguration(true, "?cameraPermissionEnableCameraButton",
                                        "?accessibilityDescriptionCameraPermissionEnableCameraButton",
                                        BackgroundStyle(GalleroColor("?sbColorPrimary", false),
                                                GalleroColor("?sbColorPrimary", false), 0.0),
                                        ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)),
                                ButtonConfiguration(true, "?cameraPermissionCloseButton",
                                        "?accessibilityDescriptionCameraPermissionCloseButton",
                                        BackgroundStyle(GalleroColor("#00000000", false),
                                                GalleroColor("#00000000", false), 0.0),
                                        ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)),
                                StyledText(text = "?cameraPermissionEnableCameraTitle",
                                        color = GalleroColor("?sbColorOnSurface", false)),
                                StyledText(text = "?cameraPermissionEnableCameraExplanation",
                                        color = GalleroColor("?sbColorOnSurfaceVariant", false))),
            topUserGuidance =
                    if (source.containsKey("topUserGuidance"))
                        UserGuidanceConfiguration(source["topUserGuidance"] as Map<String, Any?>) else
                        UserGuidanceConfiguration(title =
                                                          StyledText(text = "?topUserGuidance")),
            finderViewUserGuidance =
                    if (source.containsKey("finderViewUserGuidance"))
                        UserGuidanceConfiguration(source["finderViewUserGuidance"] as Map<String,
                                Any?>) else UserGuidanceConfiguration(title =
                                                                              StyledText(text =
                                                                                                 "?finderViewUserGuidance")),
            topBar =
                    if (source.containsKey("topBar")) TopBarConfiguration(source["topBar"] as
                    Map<String, Any?>) else TopBarConfiguration(
                            title = StyledText(true, "?topBarTitle"),
                            cancelButton = ButtonConfiguration(
                                    text = "?topBarCancelButton",
                                    accessibilityDescription = "?accessibilityDescriptionCancelButton",
                                    background = BackgroundStyle(GalleroColor("#00000000", false),
                                            GalleroColor("#00000000", false), 0.0),
                                    foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)))),
            topBarOpenIntroScreenButton =
                    if (source.containsKey("topBarOpenIntroScreenButton"))
                        IconButton(source["topBarOpenIntroScreenButton"] as Map<String, Any?>) else
                        IconButton(color = GalleroColor("?sbColorOnPrimary", false),
                                accessibilityDescription = "?accessibilityDescriptionOpenIntroScreenButton"),
            introScreen =
                    if (source.containsKey("introScreen"))
                        VinScannerIntroScreenConfiguration(source["introScreen"] as Map<String, Any?>) else
                        VinScannerIntroScreenConfiguration(), actionBar =
                    if (source.containsKey("actionBar")) ActionBarConfiguration(source["actionBar"] as
                    Map<String, Any?>) else ActionBarConfiguration(
                            flipCameraButton = RoundButton(false, "?accessibilityDescriptionFlipCameraButton",
                                    GalleroColor("?sbColorSurfaceHigh", false),
                                    GalleroColor("?sbColorOnPrimary", false),
                                    GalleroColor("?sbColorWarning", false), GalleroColor("#1C1B1F", false))),
            viewFinder =
                    if (source.containsKey("viewFinder"))
                        PermanentViewFinderConfiguration(source["viewFinder"] as Map<String, Any?>) else
                        PermanentViewFinderConfiguration(
                                style = FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0),
                                aspectRatio = AspectRatio(5.0, 1.0),),
            scannerConfiguration =
                    if (source.containsKey("scannerConfiguration"))
                        VinScannerConfiguration(source["scannerConfiguration"] as Map<String, Any?>) else
                        VinScannerConfiguration(), shouldShowWordBoxes =
                    if (source.containsKey("shouldShowWordBoxes")) source["shouldShowWordBoxes"] as
                    Boolean else true, wordBoxesFillColor =
                    if (source.containsKey("wordBoxesFillColor")) GalleroColor(source["wordBoxesFillColor"]
                    as String, false) else GalleroColor("#33CCE54C", false), wordBoxesLineColor =
                    if (source.containsKey("wordBoxesLineColor")) GalleroColor(source["wordBoxesLineColor"]
                    as String, false) else GalleroColor("#33CCE599", false),
            confirmationAlertDialogEnabled =
                    if (source.containsKey("confirmationAlertDialogEnabled"))
                        source["confirmationAlertDialogEnabled"] as Boolean else false,
            confirmationAlertDialog =
                    if (source.containsKey("confirmationAlertDialog"))
                        GalleroAlertDialog(source["confirmationAlertDialog"] as Map<String, Any?>) else
                        GalleroAlertDialog(
                                StyledText(text = "?vinConfirmationAlertTitle",
                                        color = GalleroColor("?sbColorOnSurface", false)),
                                StyledText(color = GalleroColor("?sbColorOnSurfaceVariant", false)),
                                GalleroColor("?sbColorSurface", false),
                                GalleroColor("?sbColorModalOverlay", false),
                                GalleroColor("?sbColorOutline", false),
                                ButtonConfiguration(true, "?vinConfirmationAlertSubmitButton",
                                        "?accessibilityDescriptionConfirmationSubmitButton",
                                        BackgroundStyle(GalleroColor("?sbColorPrimary", false),
                                                GalleroColor("?sbColorPrimary", false), 1.0),
                                        ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)),
                                cancelButton = ButtonConfiguration(true, "?vinConfirmationAlertCancelButton",
                                        "?accessibilityDescriptionConfirmationCancelButton",
                                        BackgroundStyle(GalleroColor("#00000000", false),
                                                GalleroColor("#00000000", false), 1.0),
                                        ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false))),
                    successOverlay =
                    if (source.containsKey("successOverlay"))
                        ScanCompletionOverlay(source["successOverlay"] as Map<String, Any?>) else
                        ScanCompletionOverlay(), sound =
                    if (source.containsKey("sound")) Sound(source["sound"] as Map<String, Any?>) else Sound(),
            vibration =
                    if (source.containsKey("vibration")) Vibration(source["vibration"] as Map<String, Any?>) else
                    Vibration(), keepScreenOn = if (source.containsKey("keepScreenOn")) source["keepScreenOn"]
            as Boolean else true)

    /**
     * Serializes this object into a JsonObject.
     *
     * @param config Configuration for the serialization process.
     * @return A JsonObject representing this object.
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject {
        // Writes each constructor property under the same key name that the map constructor checks
        // with containsKey, so toJsonString output passed back through fromJson restores every
        // value. buildJsonObject keeps insertion order, so the order of these put calls is the key
        // order in the output. No key is left out at this level, even when it still holds its
        // default value.
        val json: JsonObject = buildJsonObject {
            // Version and screen are written out even though they are read-only, so a parsed copy
            // carries the same values as this object and not the constructor defaults.
            put("version", JsonPrimitive(version))
            put("screen", JsonPrimitive(screen))
            // The same config is handed down to every nested toJson call, so all nested parts are
            // serialized under one set of options.
            put("localization", localization.toJson(config))
            // Palette is written before any of the color entries, but the map constructor does not
            // depend on key order, because it looks each key up by name.
            put("palette", palette.toJson(config))
            // The map constructor reads this key back as a String and wraps it in a new
            // GalleroColor with false as the second argument. Whatever is written here has to
            // reappear as a string once fromJsonObject has converted the JSON. The same holds for
            // the two word box colors below.
            put("backgroundColor", backgroundColor.toJson())
            // Because this key is always written, a round trip keeps whatever orientation lock
            // mode was set and never falls back to OrientationLockMode.NONE, the value the map
            // constructor applies only when the key is absent.
            put("cameraConfiguration", cameraConfiguration.toJson(config))
            // Holds the whole camera permission screen: its status bar mode, colors, icon, both
            // buttons and both texts. Its own toJson is responsible for making that sub-map
            // readable by CameraPermissionScreen's map constructor.
            put("cameraPermission", cameraPermission.toJson(config))
            put("topUserGuidance", topUserGuidance.toJson(config))
            // The two user guidance entries share a type but are separate keys, and each default
            // differs only in its title text, so mixing up the keys would swap which guidance
            // appears where.
            put("finderViewUserGuidance", finderViewUserGuidance.toJson(config))
            put("topBar", topBar.toJson(config))
            // This is serialized apart from topBar, and the map constructor also reads it as a
            // separate key, so it is not part of the top bar sub-map.
            put("topBarOpenIntroScreenButton", topBarOpenIntroScreenButton.toJson(config))
            // The intro screen configuration is nested whole, and its content is produced only by
            // VinScannerIntroScreenConfiguration's own toJson.
            put("introScreen", introScreen.toJson(config))
            put("actionBar", actionBar.toJson(config))
            // The view finder's aspect ratio and corner style travel inside this sub-map, so the
            // default 5.0 by 1.0 ratio returns only if this key is missing on input.
            put("viewFinder", viewFinder.toJson(config))
            // Recognition settings are kept apart from the UI settings, both under their own key
            // and in their own type, VinScannerConfiguration.
            put("scannerConfiguration", scannerConfiguration.toJson(config))
            // Booleans are written as JSON primitives, and the map constructor casts them back
            // with as Boolean. That works only if the JSON to map conversion yields Kotlin Boolean
            // values, not strings.
            put("shouldShowWordBoxes", JsonPrimitive(shouldShowWordBoxes))
            put("wordBoxesFillColor", wordBoxesFillColor.toJson())
            // Fill and line colors are separate keys and are read back separately, so setting one
            // has no effect on the other.
            put("wordBoxesLineColor", wordBoxesLineColor.toJson())
            // The enabled flag is stored apart from the dialog content, so the dialog below is
            // serialized in full even while this flag is false.
            put("confirmationAlertDialogEnabled", JsonPrimitive(confirmationAlertDialogEnabled))
            // This holds the dialog's texts, surface, overlay and outline colors and both buttons,
            // read back through GalleroAlertDialog's map constructor.
            put("confirmationAlertDialog", confirmationAlertDialog.toJson(config))
            put("successOverlay", successOverlay.toJson(config))
            // Sound and vibration are separate entries, each with its own type, and either one
            // falls back to its no-argument default when absent on input.
            put("sound", sound.toJson(config))
            put("vibration", vibration.toJson(config))
            // This is the last key. The map constructor reads it with as Boolean and uses true
            // when the key is missing.
            put("keepScreenOn", JsonPrimitive(keepScreenOn))
        }
        // The returned object can be used directly as a nested value elsewhere, and toJsonString
        // only encodes it with the default Json instance, which produces compact, unindented text.
        return json
    }

    /**
     * Serializes this object to a JSON string.
     *
     * @param config Configuration for the serialization process.
     * @return JSON string.
     */
    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
            Json.encodeToString(JsonObject.serializer(), this.toJson(config))

    // fromJson is the text entry point: a malformed string makes Json.parseToJsonElement throw,
    // and valid JSON that is not an object makes the jsonObject accessor throw
    // IllegalArgumentException, both before any field is read. Once the text is parsed, the map
    // constructor's rules apply, so missing keys get defaults while null or mistyped values throw.
    // default_ is the same as calling the constructor with no arguments. Because the map
    // constructor repeats the primary constructor's defaults, default_() and fromJson("{}") give
    // the same property values as long as the two sets of defaults stay in step.
    public companion object {
        /**
         * Creates a new instance of VinScannerScreenConfiguration from JSON string.
         *
         * @param jsonString The JSON string to parse.
         * @return The created object.
         */
        public fun fromJson(jsonString: String): VinScannerScreenConfiguration =
                VinScannerScreenConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

        /**
         * Returns an instance with default values.
         */
        public fun default_(): VinScannerScreenConfiguration = VinScannerScreenConfiguration()
    }
}
