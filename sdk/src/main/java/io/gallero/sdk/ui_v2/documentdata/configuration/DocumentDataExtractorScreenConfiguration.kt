/*
 * Holds every setting for the document data extractor screen as one parcelable value, with an
 * inline default for each field. An instance can be built three ways: through the primary
 * constructor with named arguments, through a constructor that reads a Map<String, Any?>, or
 * through a constructor that turns a JSONObject into such a map first. The map constructor reads
 * one key per field and passes each nested map to that nested type's own map constructor. toJson
 * goes over the same fields under the same key names and hands the given config down to each
 * nested toJson. clone_2 builds an instance whose nested settings come from separate clone calls.
 * Every field except version and screen is var, so a screen can also be adjusted by assigning
 * fields after construction.
 */
package io.gallero.sdk.ui_v2.documentdata.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui_v2.common.ActionBarConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.EdgeInsets
import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.IconButton
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.OrientationLockMode
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.PermanentViewFinderConfiguration
import io.gallero.sdk.ui_v2.common.RoundButton
import io.gallero.sdk.ui_v2.common.ScanCompletionOverlay
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.StatusBarMode
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.TopBarConfiguration
import io.gallero.sdk.ui_v2.common.UserGuidanceConfiguration
import io.gallero.sdk.ui_v2.common.Vibration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class DocumentDataExtractorScreenConfiguration(
    val version: String = "1.0",
    val screen: String = "DocumentDataExtractor",
    var localization: DocumentDataExtractorScreenTextLocalization = DocumentDataExtractorScreenTextLocalization(),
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
    var scanStatusUserGuidance: DocumentDataExtractorGuidanceConfiguration = DocumentDataExtractorGuidanceConfiguration(),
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
    var introScreen: DocumentDataExtractorIntroScreenConfiguration = DocumentDataExtractorIntroScreenConfiguration(),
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
            "?accessibilityDescriptionRetButton",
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
) : Parcelable {

    // default_ builds a new instance on each call, so two callers never share the same mutable
    // configuration object, and assigning a field on one result leaves the others untouched.
    companion object {
        @JvmStatic
        fun default_() = DocumentDataExtractorScreenConfiguration()
    }

    // Missing keys fall back to the defaults; a present key must hold a non-null value of the expected type.
    constructor(source: Map<String, Any?>) : this(
        version = if (source.containsKey("version")) source["version"] as String else "1.0",
        screen = if (source.containsKey("screen")) source["screen"] as String else "DocumentDataExtractor",
        localization = source["localization"].let { value ->
            if (source.containsKey("localization")) {
                // Because of type erasure, this cast checks only that the value is a Map, not its
                // key or value types. A map with unexpected key types passes here and fails, if at
                // all, inside the nested constructor.
                DocumentDataExtractorScreenTextLocalization(value as Map<String, Any?>)
            } else {
                // Taken only when the key is absent. value is then null and unused, since
                // source["localization"] is read before containsKey is checked.
                DocumentDataExtractorScreenTextLocalization()
            }
        },
        palette = source["palette"].let { value ->
            if (source.containsKey("palette")) {
                // A present palette map wholly replaces the default Palette(). Nothing is merged,
                // so keys missing from that map fall back to Palette's own map constructor, not to
                // fields of Palette().
                Palette(value as Map<String, Any?>)
            } else {
                // Same result as the primary constructor's default argument for palette.
                Palette()
            }
        },
        backgroundColor = if (source.containsKey("backgroundColor")) {
            // Unlike the nested settings, the background color arrives as a bare String, so a map
            // or number under this key fails the cast. The second GalleroColor argument is fixed
            // to false here whatever the input holds.
            GalleroColor(source["backgroundColor"] as String, false)
        } else {
            // Matches the primary default, so {} and the no-argument constructor give the same
            // background color.
            GalleroColor("?sbColorSurfaceLow", false)
        },
        cameraConfiguration = source["cameraConfiguration"].let { value ->
            if (source.containsKey("cameraConfiguration")) {
                // When the key is present, the nested map alone decides the camera settings. The
                // PORTRAIT lock from the else branch is not layered on top, so a map without an
                // orientation entry gets whatever CameraConfiguration's map constructor chooses
                // for it.
                CameraConfiguration(value as Map<String, Any?>)
            } else {
                // Only the orientation lock is named; every other camera field takes
                // CameraConfiguration's own default arguments.
                CameraConfiguration(orientationLockMode = OrientationLockMode.PORTRAIT)
            }
        },
        cameraPermission = source["cameraPermission"].let { permission ->
            if (source.containsKey("cameraPermission")) {
                // A present cameraPermission map replaces the whole default permission screen
                // below. Supplying only a title in that map does not keep the default buttons
                // built in the else branch.
                CameraPermissionScreen(permission as Map<String, Any?>)
            } else {
                // Every argument is positional, so the order has to follow
                // CameraPermissionScreen's parameter order. Swapping the two ButtonConfiguration
                // values, or two of the GalleroColor values, still compiles but gives a different
                // screen. This literal repeats the primary constructor's default one for one.
                CameraPermissionScreen(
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
                )
            }

        },
        topUserGuidance = source["topUserGuidance"].let { value ->
            if (source.containsKey("topUserGuidance")) {
                // The nested map decides the guidance entirely. The default title below is used
                // only when topUserGuidance is absent.
                UserGuidanceConfiguration(value as Map<String, Any?>)
            } else {
                // Only the title text is set; color and the remaining guidance fields come from
                // the StyledText and UserGuidanceConfiguration defaults.
                UserGuidanceConfiguration(title = StyledText(text = "?topUserGuidance"))
            }
        },
        scanStatusUserGuidance = source["scanStatusUserGuidance"].let { value ->
            if (source.containsKey("scanStatusUserGuidance")) {
                // scanStatusUserGuidance uses its own guidance type, not
                // UserGuidanceConfiguration, so its map must follow that type's keys.
                DocumentDataExtractorGuidanceConfiguration(value as Map<String, Any?>)
            } else {
                DocumentDataExtractorGuidanceConfiguration()
            }
        },
        topBar = source["topBar"].let { value ->
            if (source.containsKey("topBar")) {
                // A present topBar map replaces the default title and cancel button together. A
                // map that omits the cancel button does not inherit the one built below.
                TopBarConfiguration(value as Map<String, Any?>)
            } else {
                // Only title and cancelButton are named, so any other top bar field comes from
                // TopBarConfiguration's own defaults. The cancel button names its arguments, so
                // any ButtonConfiguration parameter not listed keeps its default.
                TopBarConfiguration(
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
                )
            }
        },
        topBarOpenIntroScreenButton = source["topBarOpenIntroScreenButton"].let { value ->
            if(source.containsKey("topBarOpenIntroScreenButton")) {
                // Built from the map alone when the key exists; the color and accessibility text
                // below do not apply then.
                IconButton(value as Map<String, Any?>)
            } else {
                // Any IconButton parameter besides color and accessibilityDescription is left at
                // its default.
                IconButton(
                    color = GalleroColor("?sbColorOnPrimary", false),
                    accessibilityDescription = "?accessibilityDescriptionOpenIntroScreenButton"
                )
            }
        },
        introScreen = source["introScreen"].let { value ->
            if (source.containsKey("introScreen")) {
                // The intro screen's nested settings are parsed by its own map constructor. No
                // default is merged in here.
                DocumentDataExtractorIntroScreenConfiguration(value as Map<String, Any?>)
            } else {
                DocumentDataExtractorIntroScreenConfiguration()
            }
        },
        actionBar = source["actionBar"].let { value ->
            if (source.containsKey("actionBar")) {
                // A present actionBar map replaces the default flip camera button below in full.
                ActionBarConfiguration(value as Map<String, Any?>)
            } else {
                // RoundButton takes a Boolean, a String and four GalleroColor values, all
                // positional. Reordering the colors compiles without complaint, so keep this order
                // in step with both the primary default and RoundButton's parameters.
                ActionBarConfiguration(
                    flipCameraButton = RoundButton(
                        false,
                        "?accessibilityDescriptionFlipCameraButton",
                        GalleroColor("?sbColorSurfaceHigh", false),
                        GalleroColor("?sbColorOnPrimary", false),
                        GalleroColor("?sbColorWarning", false),
                        GalleroColor("#1C1B1F", false)
                    )
                )
            }
        },
        viewFinder = source["viewFinder"].let { value ->
            if (source.containsKey("viewFinder")) {
                // When present, the map decides the finder style, aspect ratio and insets alone;
                // none of the values below carry over.
                PermanentViewFinderConfiguration(value as Map<String, Any?>)
            } else {
                // Only style, aspectRatio and minimumInsets are named; the remaining viewfinder
                // fields keep PermanentViewFinderConfiguration's defaults. The insets give the
                // same value, 24.0, on all four sides.
                PermanentViewFinderConfiguration(
                    style = FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0),
                    aspectRatio = AspectRatio(3.0, 2.0),
                    minimumInsets = EdgeInsets(24.0, 24.0, 24.0, 24.0)
                )
            }
        },
        scannerConfiguration = source["scannerConfiguration"].let { value ->
            if (source.containsKey("scannerConfiguration")) {
                // scannerConfiguration comes from the non-UI documentdata package, so this map is
                // parsed by that type, not by a ui_v2 class.
                DocumentDataExtractorConfiguration(value as Map<String, Any?>)
            } else {
                // Same as the primary default; no screen-level override is applied to the scanner
                // settings.
                DocumentDataExtractorConfiguration()
            }
        },
        extractionProgress = source["extractionProgress"].let { value ->
            if (source.containsKey("extractionProgress")) {
                // The extraction progress settings are handed to their own map constructor when
                // present.
                DocumentDataExtractionProgressConfiguration(value as Map<String, Any?>)
            } else {
                DocumentDataExtractionProgressConfiguration()
            }
        },
        noDocumentFoundTimeout = if (source.containsKey("noDocumentFoundTimeout")) {
            (source["noDocumentFoundTimeout"] as Number).toInt()
        } else {
            // Absent keys give 5000, matching the primary default. A present value is cast to
            // Number rather than Int, so Long or Double input is accepted. toInt() then drops any
            // fraction, so 2500.9 becomes 2500, while a Long outside Int range keeps only its low
            // 32 bits. No range check is made.
            5000
        },
        accumulationTimeout = if (source.containsKey("accumulationTimeout")) {
            (source["accumulationTimeout"] as Number).toInt()
        } else {
            // The same Number-to-Int conversion applies here, so 3000.0 is read as 3000. Zero or
            // negative values are passed through unchanged, as nothing here checks them.
            3000
        },
        successOverlay = source["successOverlay"].let { value ->
            if (source.containsKey("successOverlay")) {
                // The overlay map replaces ScanCompletionOverlay() outright when present.
                ScanCompletionOverlay(value as Map<String, Any?>)
            } else {
                ScanCompletionOverlay()
            }
        },
        noDocumentDetectedAlertDialog = source["noDocumentDetectedAlertDialog"].let { value ->
            if (source.containsKey("noDocumentDetectedAlertDialog")) {
                // The four alert dialogs share the GalleroAlertDialog type and its map
                // constructor. Their defaults differ only in the title and subtitle text, and a
                // present map replaces the whole default dialog.
                GalleroAlertDialog(value as Map<String, Any?>)
            } else {
                // The first six arguments are positional and only cancelButton is named, so they
                // must follow GalleroAlertDialog's parameter order. This literal repeats the
                // primary constructor's default for the same field.
                GalleroAlertDialog(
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
                )
            }
        },
        cantProcessDocumentAlertDialog = source["cantProcessDocumentAlertDialog"].let { value ->
            if (source.containsKey("cantProcessDocumentAlertDialog")) {
                // A present map replaces the whole dialog, buttons included.
                GalleroAlertDialog(value as Map<String, Any?>)
            } else {
                // Differs from the other dialog defaults only in its title and subtitle keys; keep
                // it equal to the primary default for this field.
                GalleroAlertDialog(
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
                )
            }
        },
        unsupportedDocumentAlertDialog = source["unsupportedDocumentAlertDialog"].let { value ->
            if (source.containsKey("unsupportedDocumentAlertDialog")) {
                // Parsed the same way as the other dialogs; an absent key falls through to the
                // literal below.
                GalleroAlertDialog(value as Map<String, Any?>)
            } else {
                // Repeats the primary default for unsupportedDocumentAlertDialog; any change there
                // must be copied here.
                GalleroAlertDialog(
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
                )
            }
        },
        scanningTooLongAlertDialog = source["scanningTooLongAlertDialog"].let { value ->
            if (source.containsKey("scanningTooLongAlertDialog")) {
                // Like the other dialogs, no default parts are merged into a map given here.
                GalleroAlertDialog(value as Map<String, Any?>)
            } else {
                // Repeats the primary default for scanningTooLongAlertDialog argument for
                // argument, including both button configurations.
                GalleroAlertDialog(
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
                        "?accessibilityDescriptionRetButton",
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
                )
            }
        },
        sound = source["sound"].let { value ->
            if (source.containsKey("sound")) {
                // Sound settings come only from the nested map when the key exists.
                Sound(value as Map<String, Any?>)
            } else {
                // Same as the primary default, Sound().
                Sound()
            }
        },
        vibration = source["vibration"].let { value ->
            if (source.containsKey("vibration")) {
                // Vibration settings are parsed by Vibration's own map constructor when present.
                Vibration(value as Map<String, Any?>)
            } else {
                // Same as the primary default, Vibration().
                Vibration()
            }
        },
        keepScreenOn = if (source.containsKey("keepScreenOn")) source["keepScreenOn"] as Boolean else true
    )

    // Delegates everything to the map constructor, so the casts there decide what JSON is
    // accepted. Nested objects must reach them as Map and numbers as Number, which depends on what
    // toMap produces.
    constructor(json: JSONObject) : this(json.toMap())

    // Builds a new JSONObject in apply and returns it. Each key written here is one that the map
    // constructor reads, and the same config is passed to every nested toJson that takes one.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JSONObject = JSONObject().apply {
        // version and screen are written exactly as held, so a map built from this output gives
        // back the same two strings.
        put("version", version)
        // screen is a val like version, so the value written here is the one fixed at
        // construction.
        put("screen", screen)
        // Nested values are serialized by their own toJson, so what each emits under a given
        // config is decided by that type.
        put("localization", localization.toJson(config))
        // The palette is written through its own toJson with the same config as the other nested
        // settings.
        put("palette", palette.toJson(config))
        // GalleroColor.toJson takes no config, so the background color is written the same way
        // whatever config is passed.
        put("backgroundColor", backgroundColor.toJson())
        // The camera settings are written in full; the PORTRAIT default is not treated specially
        // on output.
        put("cameraConfiguration", cameraConfiguration.toJson(config))
        // The permission screen is written as one nested object under cameraPermission, the key
        // the map constructor reads.
        put("cameraPermission", cameraPermission.toJson(config))
        // Written as a nested object that UserGuidanceConfiguration's map constructor can read
        // back.
        put("topUserGuidance", topUserGuidance.toJson(config))
        // Uses the guidance type's own toJson; its keys follow that type, not
        // UserGuidanceConfiguration.
        put("scanStatusUserGuidance", scanStatusUserGuidance.toJson(config))
        // The top bar is written whole, so reading it back replaces the default title and cancel
        // button together.
        put("topBar", topBar.toJson(config))
        // Written under the same key the map constructor reads for the intro screen button.
        put("topBarOpenIntroScreenButton", topBarOpenIntroScreenButton.toJson(config))
        // The intro screen configuration is serialized through its own toJson.
        put("introScreen", introScreen.toJson(config))
        // The action bar, including its flip camera button, is written as one nested object.
        put("actionBar", actionBar.toJson(config))
        // Style, aspect ratio and insets are all inside this one nested object.
        put("viewFinder", viewFinder.toJson(config))
        // The scanner settings get the same config as the UI settings around them.
        put("scannerConfiguration", scannerConfiguration.toJson(config))
        // Written as a nested object for DocumentDataExtractionProgressConfiguration's map
        // constructor.
        put("extractionProgress", extractionProgress.toJson(config))
        // The timeouts are written as plain Ints, which the map constructor reads back through its
        // Number cast.
        put("noDocumentFoundTimeout", noDocumentFoundTimeout)
        // Written as stored; any value assigned to the field, zero or negative included, comes out
        // unchanged.
        put("accumulationTimeout", accumulationTimeout)
        // The success overlay is written as a nested object under successOverlay.
        put("successOverlay", successOverlay.toJson(config))
        // Each dialog is written under its own key through GalleroAlertDialog's toJson, so reading
        // the output back restores each dialog separately.
        put("noDocumentDetectedAlertDialog", noDocumentDetectedAlertDialog.toJson(config))
        // The can't-process dialog goes under its own key, as read by the map constructor.
        put("cantProcessDocumentAlertDialog", cantProcessDocumentAlertDialog.toJson(config))
        // The unsupported-document dialog goes under its own key, as read by the map constructor.
        put("unsupportedDocumentAlertDialog", unsupportedDocumentAlertDialog.toJson(config))
        // The scanning-too-long dialog goes under its own key, as read by the map constructor.
        put("scanningTooLongAlertDialog", scanningTooLongAlertDialog.toJson(config))
        // Sound settings are written through Sound's own toJson.
        put("sound", sound.toJson(config))
        // Vibration settings are written through Vibration's own toJson.
        put("vibration", vibration.toJson(config))
        // Written as a JSON boolean, which the map constructor casts straight back to Boolean.
        put("keepScreenOn", keepScreenOn)
    }

    // Builds a new instance rather than using the data class copy(). copy() would share every
    // nested configuration object by reference. Here each nested value comes from its own clone()
    // or clone_2() call instead. Strings, Ints and the Boolean are passed as they are, since those
    // values cannot be changed in place. For backgroundColor only value is carried over. The
    // GalleroColor one-argument constructor fills in everything else, so the clone's color may not
    // match the original in any field other than value.
    fun clone_2(): DocumentDataExtractorScreenConfiguration = DocumentDataExtractorScreenConfiguration(
        version = version,
        screen = screen,
        localization = localization.clone(),
        palette = palette.clone(),
        backgroundColor = GalleroColor(backgroundColor.value),
        cameraConfiguration = cameraConfiguration.clone(),
        cameraPermission = cameraPermission.clone(),
        topUserGuidance = topUserGuidance.clone(),
        scanStatusUserGuidance = scanStatusUserGuidance.clone(),
        topBar = topBar.clone(),
        topBarOpenIntroScreenButton = topBarOpenIntroScreenButton.clone(),
        introScreen = introScreen.clone(),
        actionBar = actionBar.clone(),
        viewFinder = viewFinder.clone(),
        scannerConfiguration = scannerConfiguration.clone(),
        extractionProgress = extractionProgress.clone(),
        noDocumentFoundTimeout = noDocumentFoundTimeout,
        accumulationTimeout = accumulationTimeout,
        successOverlay = successOverlay.clone(),
        noDocumentDetectedAlertDialog = noDocumentDetectedAlertDialog.clone(),
        cantProcessDocumentAlertDialog = cantProcessDocumentAlertDialog.clone(),
        unsupportedDocumentAlertDialog = unsupportedDocumentAlertDialog.clone(),
        scanningTooLongAlertDialog = scanningTooLongAlertDialog.clone(),
        sound = sound.clone(),
        vibration = vibration.clone(),
        keepScreenOn = keepScreenOn
    )
}
