/*
 * Holds every setting of the document data extractor screen as fields with defaults and turns them
 * into one JSON object. Default expressions run on each construction, so two default instances
 * never share nested configuration objects, but the data class copy() is shallow and a copy points
 * to the same nested objects as its source. toJson goes through the fields in declaration order
 * and passes the same ToJsonConfiguration to each nested section's own toJson. Scalars are wrapped
 * in JsonPrimitive, so the result is one flat level of keys whose values are nested objects or
 * plain values.
 */
package io.gallero.sdk.kmp.ui_v2.documentdata.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.kmp.geometry.AspectRatio
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.ActionBarConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.CameraConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.CameraPermissionScreen
import io.gallero.sdk.kmp.ui_v2.common.configuration.EdgeInsets
import io.gallero.sdk.kmp.ui_v2.common.configuration.FinderCorneredStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.GalleroAlertDialog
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
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Configuration of the document data extractor screen, as the kmp facade hands it to the native screen
 * (`io.gallero.sdk.ui_v2.documentdata.DocumentDataExtractorActivity`) through its JSON: the kmp twin of the native
 * `DocumentDataExtractorScreenConfiguration` (168), with its fields, defaults and keys. The texts, the scan status
 * guidance and the intro screen have no kmp types: the native screen keeps its own for them.
 */
data class DocumentDataExtractorScreenConfiguration(
    val version: String = "1.0",
    val screen: String = "DocumentDataExtractor",
    var palette: Palette = Palette(),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    var cameraConfiguration: CameraConfiguration = CameraConfiguration(
        orientationLockMode = OrientationLockMode.PORTRAIT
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
    var topUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(
        title = StyledText(text = "?topUserGuidance")
    ),
    var topBar: TopBarConfiguration = TopBarConfiguration(
        title = StyledText(true, "?topBarTitle"),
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
        style = FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0),
        aspectRatio = AspectRatio(3.0, 2.0),
        minimumInsets = EdgeInsets(24.0, 24.0, 24.0, 24.0)
    ),
    var scannerConfiguration: DocumentDataExtractorConfiguration = DocumentDataExtractorConfiguration(),
    var extractionProgress: DocumentDataExtractionProgressConfiguration = DocumentDataExtractionProgressConfiguration(),
    var noDocumentFoundTimeout: Int = 5000,
    var accumulationTimeout: Int = 3000,
    var successOverlay: ScanCompletionOverlay = ScanCompletionOverlay(),
    var noDocumentDetectedAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        StyledText(
            text = "?documentDataExtractorNoDocumentDetectedAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        StyledText(
            text = "?documentDataExtractorNoDocumentDetectedAlertSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorModalOverlay", false),
        GalleroColor("?sbColorOutline", false),
        ButtonConfiguration(
            true,
            "?documentDataExtractorAlertRetryButton",
            "?accessibilityDescriptionRetryButton",
            BackgroundStyle(
                GalleroColor("?sbColorPrimary", false),
                GalleroColor("?sbColorPrimary", false),
                1.0
            ),
            ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        cancelButton = ButtonConfiguration(
            true,
            "?documentDataExtractorAlertCloseScannerButton",
            "?accessibilityDescriptionCloseScannerButton",
            BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                1.0
            ),
            ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
        )
    ),
    var cantProcessDocumentAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        StyledText(
            text = "?documentDataExtractorCantProcessDocumentAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        StyledText(
            text = "?documentDataExtractorCantProcessDocumentAlertSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorModalOverlay", false),
        GalleroColor("?sbColorOutline", false),
        ButtonConfiguration(
            true,
            "?documentDataExtractorAlertRetryButton",
            "?accessibilityDescriptionRetryButton",
            BackgroundStyle(
                GalleroColor("?sbColorPrimary", false),
                GalleroColor("?sbColorPrimary", false),
                1.0
            ),
            ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        cancelButton = ButtonConfiguration(
            true,
            "?documentDataExtractorAlertCloseScannerButton",
            "?accessibilityDescriptionCloseScannerButton",
            BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                1.0
            ),
            ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
        )
    ),
    var unsupportedDocumentAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        StyledText(
            text = "?documentDataExtractorUnsupportedDocumentAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        StyledText(
            text = "?documentDataExtractorUnsupportedDocumentAlertSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorModalOverlay", false),
        GalleroColor("?sbColorOutline", false),
        ButtonConfiguration(
            true,
            "?documentDataExtractorAlertRetryButton",
            "?accessibilityDescriptionRetryButton",
            BackgroundStyle(
                GalleroColor("?sbColorPrimary", false),
                GalleroColor("?sbColorPrimary", false),
                1.0
            ),
            ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        cancelButton = ButtonConfiguration(
            true,
            "?documentDataExtractorAlertCloseScannerButton",
            "?accessibilityDescriptionCloseScannerButton",
            BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                1.0
            ),
            ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
        )
    ),
    var scanningTooLongAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        StyledText(
            text = "?documentDataExtractorScanningTooLongAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        StyledText(
            text = "?documentDataExtractorScanningTooLongAlertSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorModalOverlay", false),
        GalleroColor("?sbColorOutline", false),
        ButtonConfiguration(
            true,
            "?documentDataExtractorAlertRetryButton",
            "?accessibilityDescriptionRetryButton",
            BackgroundStyle(
                GalleroColor("?sbColorPrimary", false),
                GalleroColor("?sbColorPrimary", false),
                1.0
            ),
            ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        cancelButton = ButtonConfiguration(
            true,
            "?documentDataExtractorAlertCloseScannerButton",
            "?accessibilityDescriptionCloseScannerButton",
            BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                1.0
            ),
            ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
        )
    ),
    var sound: Sound = Sound(),
    var vibration: Vibration = Vibration(),
    var keepScreenOn: Boolean = true
) {
    /** Writes every field under the native configuration's keys. */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        // version and screen are vals, so after construction they keep whatever was passed, by
        // default "1.0" and "DocumentDataExtractor". They are written first because
        // buildJsonObject keeps keys in insertion order.
        put("version", JsonPrimitive(version))
        // Keys are string literals that are not tied to property names, so renaming a property
        // leaves its key unchanged, and changing a key here alone changes the JSON the screen
        // receives.
        put("screen", JsonPrimitive(screen))
        // The caller's config is handed on unchanged, so one choice, such as whether images are
        // serialized, applies to every nested section that reads it.
        put("palette", palette.toJson(config))
        // Unlike the other sections, the color's toJson takes no config and its result is wrapped
        // in JsonPrimitive, so backgroundColor is written as a single plain value, not a nested
        // object.
        put("backgroundColor", JsonPrimitive(backgroundColor.toJson()))
        // The default here sets only orientationLockMode to PORTRAIT, and every other camera
        // setting comes from CameraConfiguration's own defaults.
        put("cameraConfiguration", cameraConfiguration.toJson(config))
        // The permission screen default is built from positional arguments, so the order of those
        // arguments must follow CameraPermissionScreen's parameter order or values land in the
        // wrong fields.
        put("cameraPermission", cameraPermission.toJson(config))
        // Only the title text is set in the default, and the rest of the guidance styling comes
        // from UserGuidanceConfiguration's defaults.
        put("topUserGuidance", topUserGuidance.toJson(config))
        put("topBar", topBar.toJson(config))
        // Kept as a separate key beside topBar rather than inside it, so it is serialized on its
        // own.
        put("topBarOpenIntroScreenButton", topBarOpenIntroScreenButton.toJson(config))
        // The default action bar sets only flipCameraButton, through six positional arguments to
        // RoundButton.
        put("actionBar", actionBar.toJson(config))
        // By default the finder uses a 3.0 by 2.0 aspect ratio, a 2.0 wide cornered stroke and
        // 24.0 insets on all four sides, and all of these go out inside this one nested object.
        put("viewFinder", viewFinder.toJson(config))
        // The extractor's own configuration is nested whole under this key and gets the same
        // config as the UI sections.
        put("scannerConfiguration", scannerConfiguration.toJson(config))
        // extractionProgress has no arguments in its default, so all its values come from
        // DocumentDataExtractionProgressConfiguration's defaults.
        put("extractionProgress", extractionProgress.toJson(config))
        // The Int is written as a JSON number exactly as stored. The default is 5000, no range
        // check is made, and zero or negative values pass through unchanged.
        put("noDocumentFoundTimeout", JsonPrimitive(noDocumentFoundTimeout))
        // The default is 3000, and like the timeout above it is written with no validation.
        put("accumulationTimeout", JsonPrimitive(accumulationTimeout))
        // successOverlay is built from ScanCompletionOverlay's defaults, with no arguments.
        put("successOverlay", successOverlay.toJson(config))
        // The four alert dialogs are built alike: a title, a subtitle, three colors, then a retry
        // button and a cancel button. Each default builds its own buttons, so changing one
        // dialog's button leaves the other dialogs as they are.
        put("noDocumentDetectedAlertDialog", noDocumentDetectedAlertDialog.toJson(config))
        // The default differs from the dialog above only in its title and subtitle texts, and it
        // is serialized the same way.
        put("cantProcessDocumentAlertDialog", cantProcessDocumentAlertDialog.toJson(config))
        // Each dialog has its own key even though the defaults share button texts, so the screen
        // can read each dialog's configuration separately.
        put("unsupportedDocumentAlertDialog", unsupportedDocumentAlertDialog.toJson(config))
        // This is the last of the four dialogs and is written under its own key like the others.
        put("scanningTooLongAlertDialog", scanningTooLongAlertDialog.toJson(config))
        // sound and vibration use their classes' defaults and get the same config as every other
        // section.
        put("sound", sound.toJson(config))
        put("vibration", vibration.toJson(config))
        // keepScreenOn is written last as a JSON boolean, and its default is true.
        put("keepScreenOn", JsonPrimitive(keepScreenOn))
    }
}
