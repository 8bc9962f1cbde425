/*
 * Gathers every setting of a credit card scanner screen in one data class and turns it into a
 * single JsonObject, with one key per property. Nested settings serialize themselves, and all of
 * them receive the same ToJsonConfiguration. The two tags, the booleans, the timeout and the
 * background colour are wrapped as JSON primitives directly. Default argument expressions run on
 * each construction, so every instance gets its own nested default objects, though copy() shares
 * the nested objects of the instance it copies. toJson is the class's only member and reads each
 * property at call time, so later edits appear only in later calls.
 */
package io.gallero.sdk.kmp.ui_v2.creditcard.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.creditcard.CreditCardScannerConfiguration
import io.gallero.sdk.kmp.geometry.AspectRatio
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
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
import io.gallero.sdk.kmp.ui_v2.common.configuration.ScanCompletionOverlay
import io.gallero.sdk.kmp.ui_v2.common.configuration.Sound
import io.gallero.sdk.kmp.ui_v2.common.configuration.StatusBarMode
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.ui_v2.common.configuration.TopBarConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.TopBarMode
import io.gallero.sdk.kmp.ui_v2.common.configuration.UserGuidanceConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.Vibration
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Configuration of the credit card scanner screen, as the kmp facade hands it to the native screen
 * (`io.gallero.sdk.ui_v2.creditcard.CreditCardScannerActivity`) through its JSON: the kmp twin of the native
 * `CreditCardScannerScreenConfiguration`, with its fields, defaults and keys. The texts, the intro screen and the
 * scanning progress have no kmp types: the native screen keeps its own for them.
 */
data class CreditCardScannerScreenConfiguration(
    val version: String = "1.0",
    val screen: String = "CreditCardScanner",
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
    var viewFinder: PermanentViewFinderConfiguration = PermanentViewFinderConfiguration(
        style = FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0, 10.0),
        aspectRatio = AspectRatio(85.60, 53.98),
        minimumInsets = EdgeInsets(24.0, 24.0, 24.0, 24.0),
    ),
    var scannerConfiguration: CreditCardScannerConfiguration = CreditCardScannerConfiguration(),
    var exampleOverlayVisible: Boolean = true,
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
) {
    /** Writes every field under the native configuration's keys. */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        // version and screen are vals, so the output carries whatever was set at construction:
        // "1.0" and "CreditCardScanner" unless other values were passed in or set through copy().
        // buildJsonObject keeps insertion order, so keys appear in exactly the order of these put
        // calls.
        put("version", JsonPrimitive(version))
        put("screen", JsonPrimitive(screen))
        // The single config argument is passed into every nested toJson below, so one setting
        // governs how the whole tree is written.
        put("palette", palette.toJson(config))
        // GalleroColor.toJson takes no config, and its result is wrapped as a primitive. The
        // colour is therefore written as a bare value rather than a nested object, the same way
        // CameraPermissionScreen writes its colours.
        put("backgroundColor", JsonPrimitive(backgroundColor.toJson()))
        put("cameraConfiguration", cameraConfiguration.toJson(config))
        // The default for this field is built by position, so it depends on
        // CameraPermissionScreen's parameter order: status bar mode, background, icon background,
        // icon, enable button, close button, title, explanation. If those parameters were
        // reordered, the two colours or the two buttons could swap without a compile error.
        put("cameraPermission", cameraPermission.toJson(config))
        put("topUserGuidance", topUserGuidance.toJson(config))
        put("topBar", topBar.toJson(config))
        put("topBarOpenIntroScreenButton", topBarOpenIntroScreenButton.toJson(config))
        put("viewFinder", viewFinder.toJson(config))
        put("scannerConfiguration", scannerConfiguration.toJson(config))
        // The flag is written as a JSON boolean, so a reader gets true or false, not the string
        // "true".
        put("exampleOverlayVisible", JsonPrimitive(exampleOverlayVisible))
        // The Long is written as a JSON number, so the default appears as 1000 rather than "1000".
        put("scanIncompleteDataTimeout", JsonPrimitive(scanIncompleteDataTimeout))
        // Both overlays share the ScanCompletionOverlay type and differ only in their default
        // message text, so a reader can tell them apart only by key.
        put("successOverlay", successOverlay.toJson(config))
        put("incompleteDataOverlay", incompleteDataOverlay.toJson(config))
        put("sound", sound.toJson(config))
        put("vibration", vibration.toJson(config))
        // Every property gets a key, including those still at their defaults, so the output always
        // holds all eighteen keys written here.
        put("keepScreenOn", JsonPrimitive(keepScreenOn))
    }
}
