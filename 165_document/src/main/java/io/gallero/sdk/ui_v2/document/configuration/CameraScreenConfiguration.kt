/*
 * Holds every setting of the document scanner's camera screen as one Parcelable value, with a
 * default for each field, and converts it to and from maps and JSON. A caller either takes the
 * no-argument defaults or builds it from a JSONObject, which is turned into a map and handed to
 * the map constructor. That constructor takes each key it finds and falls back to the same
 * defaults as the primary constructor for the rest. toJson writes every field back under the key
 * names the map constructor reads, and clone rebuilds the value with each nested section cloned.
 * The nested section types do their own parsing, serializing and cloning; this class only routes
 * keys to them.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.document.DocumentScannerParameters
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.IconButton
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StatusBarMode
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.Timeouts
import io.gallero.sdk.ui_v2.common.UserGuidanceConfiguration
import io.gallero.sdk.ui_v2.common.Vibration
import io.gallero.sdk.ui_v2.common.ViewFinderConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
@Immutable
data class CameraScreenConfiguration(
    var acknowledgement: AcknowledgementScreenConfiguration = AcknowledgementScreenConfiguration(),
    var introduction: IntroductionScreenConfiguration = IntroductionScreenConfiguration(),
    var scanAssistanceOverlay: ScanAssistanceOverlay = ScanAssistanceOverlay(),
    var cameraPermission: CameraPermissionScreen = CameraPermissionScreen(
        statusBarMode = StatusBarMode.DARK,
        backgroundColor = GalleroColor("?sbColorSurface", false),
        outlineColor = GalleroColor("?sbColorOutline", false),
        iconButton = IconStyle(
            enabled = true,
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        enableCameraButton = ButtonConfiguration(
            enabled = true,
            title = "?cameraPermissionEnableCameraButton",
            voiceOverDescription = "?accessibilityDescriptionCameraPermissionEnableCameraButton",
            background = BackgroundStyle(
                color = GalleroColor("?sbColorPrimary", false),
                borderColor = GalleroColor("?sbColorPrimary", false),
                borderWidth = 0.0
            ),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        closeButton = ButtonConfiguration(
            enabled = true,
            title = "?cameraPermissionCloseButton",
            voiceOverDescription = "?accessibilityDescriptionCameraPermissionCloseButton",
            background = BackgroundStyle(
                color = GalleroColor("#00000000", false),
                borderColor = GalleroColor("#00000000", false),
                borderWidth = 0.0
            ),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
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
    var topBarTitle: StyledText = StyledText(
        text = "?cameraTopBarTitle",
        color = GalleroColor("?sbColorOnPrimary", false)
    ),
    var topBarIntroButton: IconButton = IconButton(
        iconColor = GalleroColor("?sbColorOnPrimary", false),
        voiceOverDescription = "?accessibilityDescriptionCameraTopBarIntroButton"
    ),
    var topBarBackButton: ButtonConfiguration = ButtonConfiguration(
        enabled = true,
        title = "?cameraTopBarCancelButtonTitle",
        voiceOverDescription = "?accessibilityDescriptionCameraTopBarCancelButton",
        background = BackgroundStyle(
            color = GalleroColor("#00000000", false),
            borderColor = GalleroColor("#00000000", false),
            borderWidth = 0.0
        ),
        foreground = ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
    ),
    var topUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(
        text = StyledText(
            text = "?cameraTopGuidance",
            color = GalleroColor("?sbColorOnPrimary", false)
        )
    ),
    var userGuidance: DocumentScannerUserGuidance = DocumentScannerUserGuidance(),
    var backgroundColor: GalleroColor = GalleroColor("#000000FF", false),
    var autoRotateImages: Boolean = true,
    var cameraConfiguration: DocumentScannerCameraConfiguration = DocumentScannerCameraConfiguration(),
    var scannerParameters: DocumentScannerParameters = DocumentScannerParameters(),
    var polygon: DocumentPolygonConfiguration = DocumentPolygonConfiguration(),
    var bottomBar: CameraBottomBar = CameraBottomBar(),
    var viewFinder: ViewFinderConfiguration = ViewFinderConfiguration(
        aspectRatio = AspectRatio(21.0, 29.0),
        hideIfPolygonDetected = false
    ),
    var captureFeedback: CaptureFeedback = CaptureFeedback(),
    var vibration: Vibration = Vibration(true),
    var timeouts: Timeouts = Timeouts(0, 0),
    var limitReachedAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(
            text = "?cameraLimitReachedAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        message = StyledText(
            text = "?cameraLimitReachedAlertSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        confirmButton = ButtonConfiguration(
            title = "?cameraLimitReachedOkButtonTitle",
            voiceOverDescription = "?accessibilityDescriptionCameraLimitReachedOkButton",
            background = BackgroundStyle(color = GalleroColor("?sbColorPrimary", false), borderWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
        ),
        dismissButton = ButtonConfiguration(
            enabled = false,
        )
    ),
    var cancelAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(
            text = "?cameraCancelAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        message = StyledText(
            text = "?cameraCancelAlertSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        confirmButton = ButtonConfiguration(
            title = "?cameraCancelYesButtonTitle",
            voiceOverDescription = "?accessibilityDescriptionCameraCancelYesButton",
            background = BackgroundStyle(color = GalleroColor("?sbColorPrimary", false), borderWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
        ),
        dismissButton = ButtonConfiguration(
            title = "?cameraCancelNoButtonTitle",
            voiceOverDescription = "?accessibilityDescriptionCameraCancelNoButton",
            background = BackgroundStyle(color = GalleroColor("#00000000", false), borderWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false))
        )
    )
) : Parcelable {

    // Gives Java callers a static factory, since @JvmStatic puts default_ on the class itself and
    // not only on Companion. Each call returns a new instance built from the primary-constructor
    // defaults, so callers never share one mutable object.
    companion object {
        @JvmStatic
        fun default_(): CameraScreenConfiguration = CameraScreenConfiguration()
    }

    // Each key present in the map overrides the corresponding default value
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        acknowledgement = if (source.containsKey("acknowledgement")) {
            // The cast only checks that the value is a Map; the String key and value types are
            // unchecked, so a wrong inner shape surfaces later inside the nested constructor. A
            // key that is present but maps to null is not treated as absent: casting null to the
            // non-null Map type throws.
            AcknowledgementScreenConfiguration(source["acknowledgement"] as Map<String, Any?>)
        } else {
            AcknowledgementScreenConfiguration()
        },
        introduction = if (source.containsKey("introduction")) {
            IntroductionScreenConfiguration(source["introduction"] as Map<String, Any?>)
        } else {
            IntroductionScreenConfiguration()
        },
        scanAssistanceOverlay = if (source.containsKey("scanAssistanceOverlay")) {
            ScanAssistanceOverlay(source["scanAssistanceOverlay"] as Map<String, Any?>)
        } else {
            ScanAssistanceOverlay()
        },
        cameraPermission = if (source.containsKey("cameraPermission")) {
            // A supplied cameraPermission map is parsed entirely by CameraPermissionScreen's own
            // map constructor, so fields missing from it get whatever that constructor chooses,
            // which need not match the screen-specific values in the else branch. Those values
            // apply only when the key is missing altogether.
            CameraPermissionScreen(source["cameraPermission"] as Map<String, Any?>)
        } else {
            // Mirrors the cameraPermission default of the primary constructor field for field.
            CameraPermissionScreen(
                statusBarMode = StatusBarMode.DARK,
                backgroundColor = GalleroColor("?sbColorSurface", false),
                outlineColor = GalleroColor("?sbColorOutline", false),
                iconButton = IconStyle(
                    enabled = true,
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                enableCameraButton = ButtonConfiguration(
                    enabled = true,
                    title = "?cameraPermissionEnableCameraButton",
                    voiceOverDescription = "?accessibilityDescriptionCameraPermissionEnableCameraButton",
                    background = BackgroundStyle(
                        color = GalleroColor("?sbColorPrimary", false),
                        borderColor = GalleroColor("?sbColorPrimary", false),
                        borderWidth = 0.0
                    ),
                    foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
                ),
                closeButton = ButtonConfiguration(
                    enabled = true,
                    title = "?cameraPermissionCloseButton",
                    voiceOverDescription = "?accessibilityDescriptionCameraPermissionCloseButton",
                    background = BackgroundStyle(
                        color = GalleroColor("#00000000", false),
                        borderColor = GalleroColor("#00000000", false),
                        borderWidth = 0.0
                    ),
                    foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
                ),
                enableCameraTitle = StyledText(
                    text = "?cameraPermissionEnableCameraTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                enableCameraExplanation = StyledText(
                    text = "?cameraPermissionEnableCameraExplanation",
                    color = GalleroColor("?sbColorOnSurfaceVariant", false)
                )
            )
        },
        topBarTitle = if (source.containsKey("topBarTitle")) {
            // topBarTitle, topBarIntroButton, topBarBackButton and topUserGuidance follow the same
            // pattern: a present key replaces the whole default rather than merging into it. For
            // example, a topBarTitle map holding only a color never receives the
            // "?cameraTopBarTitle" text below; its text comes from StyledText's own parsing of
            // that map.
            StyledText(source["topBarTitle"] as Map<String, Any?>)
        } else {
            StyledText(
                text = "?cameraTopBarTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            )
        },
        topBarIntroButton = if (source.containsKey("topBarIntroButton")) {
            IconButton(source["topBarIntroButton"] as Map<String, Any?>)
        } else {
            IconButton(
                iconColor = GalleroColor("?sbColorOnPrimary", false),
                voiceOverDescription = "?accessibilityDescriptionCameraTopBarIntroButton"
            )
        },
        topBarBackButton = if (source.containsKey("topBarBackButton")) {
            // The back button's default passes true as the first ForegroundStyle argument, where
            // the camera-permission buttons pass false.
            ButtonConfiguration(source["topBarBackButton"] as Map<String, Any?>)
        } else {
            ButtonConfiguration(
                enabled = true,
                title = "?cameraTopBarCancelButtonTitle",
                voiceOverDescription = "?accessibilityDescriptionCameraTopBarCancelButton",
                background = BackgroundStyle(
                    color = GalleroColor("#00000000", false),
                    borderColor = GalleroColor("#00000000", false),
                    borderWidth = 0.0
                ),
                foreground = ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
            )
        },
        topUserGuidance = if (source.containsKey("topUserGuidance")) {
            UserGuidanceConfiguration(source["topUserGuidance"] as Map<String, Any?>)
        } else {
            UserGuidanceConfiguration(
                text = StyledText(
                    text = "?cameraTopGuidance",
                    color = GalleroColor("?sbColorOnPrimary", false)
                )
            )
        },
        userGuidance = if (source.containsKey("userGuidance")) {
            // Unlike topUserGuidance, this section defaults to its type's no-argument constructor
            // rather than to values spelled out here.
            DocumentScannerUserGuidance(source["userGuidance"] as Map<String, Any?>)
        } else {
            DocumentScannerUserGuidance()
        },
        backgroundColor = if (source.containsKey("backgroundColor")) {
            // Unlike the nested sections, which are read from maps, the color is read from a plain
            // string. The second GalleroColor argument is always false here, whatever the input
            // holds.
            GalleroColor(source["backgroundColor"] as String, false)
        } else {
            GalleroColor("#000000FF", false)
        },
        autoRotateImages = if (source.containsKey("autoRotateImages")) {
            // Read as a raw Boolean rather than through a nested constructor. A string such as
            // "true" or a number under this key makes the cast throw ClassCastException, and a
            // null value throws as well.
            source["autoRotateImages"] as Boolean
        } else {
            true
        },
        cameraConfiguration = if (source.containsKey("cameraConfiguration")) {
            DocumentScannerCameraConfiguration(source["cameraConfiguration"] as Map<String, Any?>)
        } else {
            DocumentScannerCameraConfiguration()
        },
        scannerParameters = if (source.containsKey("scannerParameters")) {
            // DocumentScannerParameters comes from the core document package rather than ui_v2,
            // but it is parsed and defaulted the same way as the UI sections.
            DocumentScannerParameters(source["scannerParameters"] as Map<String, Any?>)
        } else {
            DocumentScannerParameters()
        },
        polygon = if (source.containsKey("polygon")) {
            DocumentPolygonConfiguration(source["polygon"] as Map<String, Any?>)
        } else {
            DocumentPolygonConfiguration()
        },
        bottomBar = if (source.containsKey("bottomBar")) {
            CameraBottomBar(source["bottomBar"] as Map<String, Any?>)
        } else {
            CameraBottomBar()
        },
        viewFinder = if (source.containsKey("viewFinder")) {
            // Supplying viewFinder drops the AspectRatio(21.0, 29.0) and hideIfPolygonDetected =
            // false set in the else branch. Those two settings then come only from the nested map
            // or from ViewFinderConfiguration's own handling of missing keys.
            ViewFinderConfiguration(source["viewFinder"] as Map<String, Any?>)
        } else {
            ViewFinderConfiguration(
                aspectRatio = AspectRatio(21.0, 29.0),
                hideIfPolygonDetected = false
            )
        },
        captureFeedback = if (source.containsKey("captureFeedback")) {
            CaptureFeedback(source["captureFeedback"] as Map<String, Any?>)
        } else {
            CaptureFeedback()
        },
        vibration = if (source.containsKey("vibration")) {
            // A supplied vibration value must be a map, even though the default is built from one
            // Boolean. A bare true or false under this key makes the cast throw.
            Vibration(source["vibration"] as Map<String, Any?>)
        } else {
            Vibration(true)
        },
        timeouts = if (source.containsKey("timeouts")) {
            // Likewise, timeouts must arrive as a map; the default passes the two numbers 0 and 0
            // positionally.
            Timeouts(source["timeouts"] as Map<String, Any?>)
        } else {
            Timeouts(0, 0)
        },
        limitReachedAlertDialog = if (source.containsKey("limitReachedAlertDialog")) {
            GalleroAlertDialog(source["limitReachedAlertDialog"] as Map<String, Any?>)
        } else {
            // In this default only the confirm button gets a title and a spoken description, and
            // the dismiss button is only disabled. The cancel dialog below fills in both of its
            // buttons.
            GalleroAlertDialog(
                title = StyledText(
                    text = "?cameraLimitReachedAlertTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                message = StyledText(
                    text = "?cameraLimitReachedAlertSubtitle",
                    color = GalleroColor("?sbColorOnSurfaceVariant", false)
                ),
                confirmButton = ButtonConfiguration(
                    title = "?cameraLimitReachedOkButtonTitle",
                    voiceOverDescription = "?accessibilityDescriptionCameraLimitReachedOkButton",
                    background = BackgroundStyle(color = GalleroColor("?sbColorPrimary", false), borderWidth = 0.0),
                    foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
                ),
                dismissButton = ButtonConfiguration(
                    enabled = false,
                )
            )
        },
        cancelAlertDialog = if (source.containsKey("cancelAlertDialog")) {
            // With a cancelAlertDialog map present, the yes and no titles and descriptions in the
            // else branch are not used; every part of the dialog comes from GalleroAlertDialog's
            // parsing of that map.
            GalleroAlertDialog(source["cancelAlertDialog"] as Map<String, Any?>)
        } else {
            GalleroAlertDialog(
                title = StyledText(
                    text = "?cameraCancelAlertTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                message = StyledText(
                    text = "?cameraCancelAlertSubtitle",
                    color = GalleroColor("?sbColorOnSurfaceVariant", false)
                ),
                confirmButton = ButtonConfiguration(
                    title = "?cameraCancelYesButtonTitle",
                    voiceOverDescription = "?accessibilityDescriptionCameraCancelYesButton",
                    background = BackgroundStyle(color = GalleroColor("?sbColorPrimary", false), borderWidth = 0.0),
                    foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
                ),
                dismissButton = ButtonConfiguration(
                    title = "?cameraCancelNoButtonTitle",
                    voiceOverDescription = "?accessibilityDescriptionCameraCancelNoButton",
                    background = BackgroundStyle(color = GalleroColor("#00000000", false), borderWidth = 0.0),
                    foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false))
                )
            )
        },
    )

    // Converts the JSONObject with toMap and passes the result to the map constructor, so JSON
    // input follows the same key-present-or-default rules and can hit the same cast failures. The
    // casts there succeed only if toMap turns nested JSON objects into maps and keeps booleans and
    // strings as Boolean and String values.
    constructor(json: JSONObject) : this(toMap(json))

    // Builds a new JSONObject on each call. config is passed down unchanged to every nested
    // section that accepts it, while backgroundColor is serialized without it and autoRotateImages
    // is stored as a plain boolean. The key names match the ones the map constructor looks for, so
    // the output can go back through the JSONObject constructor as long as each nested toJson
    // writes what its own map constructor reads.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JSONObject {
        val json = JSONObject()

        // Map each field to camelCase JSON keys
        json.put("acknowledgement", acknowledgement.toJson(config))
        json.put("introduction", introduction.toJson(config))
        json.put("scanAssistanceOverlay", scanAssistanceOverlay.toJson(config))
        json.put("cameraPermission", cameraPermission.toJson(config))
        json.put("topBarTitle", topBarTitle.toJson(config))
        json.put("topBarIntroButton", topBarIntroButton.toJson(config))
        json.put("topBarBackButton", topBarBackButton.toJson(config))
        json.put("topUserGuidance", topUserGuidance.toJson(config))
        json.put("userGuidance", userGuidance.toJson(config))
        // Called without config. The map constructor reads this key back with an as String cast,
        // so a round trip needs this call to produce a String.
        json.put("backgroundColor", backgroundColor.toJson())
        json.put("autoRotateImages", autoRotateImages)
        json.put("cameraConfiguration", cameraConfiguration.toJson(config))
        json.put("scannerParameters", scannerParameters.toJson(config))
        json.put("polygon", polygon.toJson(config))
        json.put("bottomBar", bottomBar.toJson(config))
        json.put("viewFinder", viewFinder.toJson(config))
        json.put("captureFeedback", captureFeedback.toJson(config))
        json.put("vibration", vibration.toJson(config))
        json.put("timeouts", timeouts.toJson(config))
        json.put("limitReachedAlertDialog", limitReachedAlertDialog.toJson(config))
        // This is the last of the 21 keys. No field is left out for holding its default value, so
        // the output lists every section rather than only the overrides.
        json.put("cancelAlertDialog", cancelAlertDialog.toJson(config))

        return json
    }

    // copy() alone would keep references to the same nested section objects, so each section is
    // replaced with the result of its own clone(). backgroundColor is instead rebuilt from its
    // value with the one-argument GalleroColor constructor, and autoRotateImages, a Boolean, is
    // carried over as is.
    fun clone(): CameraScreenConfiguration = copy(
        acknowledgement = acknowledgement.clone(),
        introduction = introduction.clone(),
        scanAssistanceOverlay = scanAssistanceOverlay.clone(),
        cameraPermission = cameraPermission.clone(),
        topBarTitle = topBarTitle.clone(),
        topBarIntroButton = topBarIntroButton.clone(),
        topBarBackButton = topBarBackButton.clone(),
        topUserGuidance = topUserGuidance.clone(),
        userGuidance = userGuidance.clone(),
        backgroundColor = GalleroColor(backgroundColor.value),
        autoRotateImages = autoRotateImages,
        cameraConfiguration = cameraConfiguration.clone(),
        scannerParameters = scannerParameters.clone(),
        polygon = polygon.clone(),
        bottomBar = bottomBar.clone(),
        viewFinder = viewFinder.clone(),
        captureFeedback = captureFeedback.clone(),
        vibration = vibration.clone(),
        timeouts = timeouts.clone(),
        limitReachedAlertDialog = limitReachedAlertDialog.clone(),
        cancelAlertDialog = cancelAlertDialog.clone()
    )
}
