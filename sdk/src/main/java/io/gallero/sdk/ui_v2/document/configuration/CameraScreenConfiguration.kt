/*
 * Holds every setting of the document scanner's camera screen in one Parcelable data class, and
 * gives each parameter a default so that the no-argument form, which default() returns, is a
 * complete configuration. Data comes in by three routes: the primary constructor, a Map<String,
 * Any?> constructor that reads one key per parameter and falls back to the same defaults, and a
 * JSONObject constructor that turns the JSON into a map and then takes the map route. toJson goes
 * through the same parameters in the same order and writes each one under the key the map
 * constructor reads. It passes its ToJsonConfiguration down to the nested objects. clone builds a
 * new instance from each nested object's clone(), except the colour, which is rebuilt from its
 * value. The primary constructor, the map constructor, toJson and clone all list the parameters
 * separately, so adding, removing or renaming one means changing all four by hand.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzerConfiguration
import io.gallero.sdk.documentscanner.DocumentScannerParameters
import io.gallero.sdk.geometry.AspectRatio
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
import kotlin.jvm.JvmStatic
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Configuration object which represents all configurable parameters for the Document Scanner Camera Screen.
 */
@Immutable
@Parcelize
data class CameraScreenConfiguration(

    /**
     * Acknowledgement screen configuration
     */
    var acknowledgement: AcknowledgementScreenConfiguration = AcknowledgementScreenConfiguration(),
    /**
     * Introduction screen configuration
     */
    var introduction: IntroductionScreenConfiguration = IntroductionScreenConfiguration(),
    /**
     * Scan assistance overlay configuration
     */
    var scanAssistanceOverlay: ScanAssistanceOverlay = ScanAssistanceOverlay(),
    /**
     * Camera permission screen configuration
     */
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
            accessibilityDescription = "?accessibilityDescriptionCameraPermissionEnableCameraButton",
            background = BackgroundStyle(
                fillColor = GalleroColor("?sbColorPrimary", false),
                strokeColor = GalleroColor("?sbColorPrimary", false),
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
            accessibilityDescription = "?accessibilityDescriptionCameraPermissionCloseButton",
            background = BackgroundStyle(
                fillColor = GalleroColor("#00000000", false),
                strokeColor = GalleroColor("#00000000", false),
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
    /**
     * Title of the top bar
     */
    var topBarTitle: StyledText = StyledText(
        text = "?cameraTopBarTitle",
        color = GalleroColor("?sbColorOnPrimary", false),
    ),
    /**
     * On top bar intro button configuration
     */
    var topBarIntroButton: IconButton = IconButton(
        color = GalleroColor("?sbColorOnPrimary", false),
        accessibilityDescription = "?accessibilityDescriptionCameraTopBarIntroButton"
    ),
    /**
     * On top bar back button configuration
     */
    var topBarBackButton: ButtonConfiguration = ButtonConfiguration(
        visible = true,
        text = "?cameraTopBarCancelButtonTitle",
        accessibilityDescription = "?accessibilityDescriptionCameraTopBarCancelButton",
        background = BackgroundStyle(
            fillColor = GalleroColor("#00000000", false),
            strokeColor = GalleroColor("#00000000", false),
            strokeWidth = 0.0
        ),
        foreground = ForegroundStyle(
            true,
            GalleroColor("?sbColorOnPrimary", false),
            false
        ),
    ),
    /**
     * On top user guidance configuration
     */
    var topUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(
        title = StyledText(
            text = "?cameraTopGuidance",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
    ),
    /**
     * Configuration for user guidance (e.g. detection status)
     */
    var userGuidance: DocumentScannerUserGuidance = DocumentScannerUserGuidance(),
    /**
     * Background of the Camera Screen.
     */
    var backgroundColor: GalleroColor = GalleroColor("#000000FF", false),
    /**
     * Automatically rotates images so that they are upright
     */
    var autoRotateImages: Boolean = true,
    /**
     * Flag to open Review Screen after scanning each image.
     */
    var openReviewAfterEachScan: Boolean = false,
    /**
     * Camera configuration for the scanner
     */
    var cameraConfiguration: DocumentScannerCameraConfiguration = DocumentScannerCameraConfiguration(),
    /**
     * Parameters of the Document Scanner
     */
    var scannerParameters: DocumentScannerParameters = DocumentScannerParameters(),
    /**
     * Configuration for the polygon drawn on top of the preview
     */
    var polygon: DocumentPolygonConfiguration = DocumentPolygonConfiguration(),
    /**
     * Configuration for the bottom bar
     */
    var bottomBar: CameraBottomBar = CameraBottomBar(),
    /**
     * Configuration of the view finder
     */
    var viewFinder: ViewFinderConfiguration = ViewFinderConfiguration(
        aspectRatio = AspectRatio(21.0, 29.0)
    ),
    /**
     * Configurations for capture feedback
     */
    var captureFeedback: CaptureFeedback = CaptureFeedback(),
    /**
     * Whether to vibrate when an error is shown.
     */
    var vibration: Vibration = Vibration(
        enabled = true,
    ),
    /**
     * Main configuration timeouts.
     */
    var timeouts: Timeouts = Timeouts(),
    /**
     * Configuration for the limit reached alert
     */
    var limitReachedAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(
            text = "?cameraLimitReachedAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        subtitle = StyledText(
            text = "?cameraLimitReachedAlertSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        okButton = ButtonConfiguration(
            text = "?cameraLimitReachedOkButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionCameraLimitReachedOkButton",
            background = BackgroundStyle(
                strokeColor = GalleroColor("?sbColorPrimary", false),
                strokeWidth = 0.0
            ),
            foreground = ForegroundStyle(
                color = GalleroColor("?sbColorOnPrimary", false)
            )
        ),
        cancelButton = ButtonConfiguration(visible = false)
    ),
    /**
     * Configuration for the cancel alert
     */
    var cancelAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(
            text = "?cameraCancelAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        subtitle = StyledText(
            text = "?cameraCancelAlertSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        okButton = ButtonConfiguration(
            text = "?cameraCancelYesButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionCameraCancelYesButton",
            background = BackgroundStyle(
                strokeColor = GalleroColor("?sbColorPrimary", false),
                strokeWidth = 0.0
            ),
            foreground = ForegroundStyle(
                color = GalleroColor("?sbColorOnPrimary", false)
            )
        ),
        cancelButton = ButtonConfiguration(
            text = "?cameraCancelNoButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionCameraCancelNoButton",
            background = BackgroundStyle(
                strokeColor = GalleroColor("#00000000", false),
                strokeWidth = 0.0
            ),
            foreground = ForegroundStyle(
                color = GalleroColor("?sbColorPrimary", false)
            )
        )
    ),
    /**
     * Document Quality Analyzer configuration
     */
    var documentQualityAnalyzerConfiguration: DocumentQualityAnalyzerConfiguration = DocumentQualityAnalyzerConfiguration(),
) : Parcelable {

    // Builds the configuration from a plain map, reading one key per constructor parameter. The
    // arguments are positional, so they must stay in the same order as the primary constructor's
    // parameters. A missing key falls back to a default that repeats the primary constructor's
    // default word for word, so any change to a default has to be made in both places. A key that
    // is present but holds null, or holds a value of the wrong type, throws instead of falling
    // back, because containsKey is true and the cast fails. The generic casts are unchecked, so a
    // map whose inner keys or values have the wrong types only fails later, inside the nested
    // constructor. Keys that match no parameter are ignored. For example, {"autoRotateImages":
    // false} gives every default except autoRotateImages = false. {"backgroundColor": "#FFFFFFFF"}
    // gives GalleroColor("#FFFFFFFF", false).
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("acknowledgement")) AcknowledgementScreenConfiguration(source["acknowledgement"] as Map<String, Any?>) else AcknowledgementScreenConfiguration(),
        if (source.containsKey("introduction")) IntroductionScreenConfiguration(source["introduction"] as Map<String, Any?>) else IntroductionScreenConfiguration(),
        if (source.containsKey("scanAssistanceOverlay")) ScanAssistanceOverlay(source["scanAssistanceOverlay"] as Map<String, Any?>) else ScanAssistanceOverlay(),
        if (source.containsKey("cameraPermission")) CameraPermissionScreen(source["cameraPermission"] as Map<String, Any?>) else CameraPermissionScreen(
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
                accessibilityDescription = "?accessibilityDescriptionCameraPermissionEnableCameraButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor("?sbColorPrimary", false),
                    strokeColor = GalleroColor("?sbColorPrimary", false),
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
                accessibilityDescription = "?accessibilityDescriptionCameraPermissionCloseButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor("#00000000", false),
                    strokeColor = GalleroColor("#00000000", false),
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
        if (source.containsKey("topBarTitle")) StyledText(source["topBarTitle"] as Map<String, Any?>) else StyledText(
            text = "?cameraTopBarTitle",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        if (source.containsKey("topBarIntroButton")) IconButton(source["topBarIntroButton"] as Map<String, Any?>) else IconButton(
            color = GalleroColor("?sbColorOnPrimary", false),
            accessibilityDescription = "?accessibilityDescriptionCameraTopBarIntroButton"
        ),
        if (source.containsKey("topBarBackButton")) ButtonConfiguration(source["topBarBackButton"] as Map<String, Any?>) else ButtonConfiguration(
            visible = true,
            text = "?cameraTopBarCancelButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionCameraTopBarCancelButton",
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
        ),
        if (source.containsKey("topUserGuidance")) UserGuidanceConfiguration(source["topUserGuidance"] as Map<String, Any?>) else UserGuidanceConfiguration(
            title = StyledText(text = "?cameraTopGuidance", color = GalleroColor("?sbColorOnPrimary", false))
        ),
        if (source.containsKey("userGuidance")) DocumentScannerUserGuidance(source["userGuidance"] as Map<String, Any?>) else DocumentScannerUserGuidance(),
        if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("#000000FF", false),
        if (source.containsKey("autoRotateImages")) source["autoRotateImages"] as Boolean else true,
        if (source.containsKey("openReviewAfterEachScan")) source["openReviewAfterEachScan"] as Boolean else false,
        if (source.containsKey("cameraConfiguration")) DocumentScannerCameraConfiguration(source["cameraConfiguration"] as Map<String, Any?>) else DocumentScannerCameraConfiguration(),
        if (source.containsKey("scannerParameters")) DocumentScannerParameters(source["scannerParameters"] as Map<String, Any?>) else DocumentScannerParameters(),
        if (source.containsKey("polygon")) DocumentPolygonConfiguration(source["polygon"] as Map<String, Any?>) else DocumentPolygonConfiguration(),
        if (source.containsKey("bottomBar")) CameraBottomBar(source["bottomBar"] as Map<String, Any?>) else CameraBottomBar(),
        if (source.containsKey("viewFinder")) ViewFinderConfiguration(source["viewFinder"] as Map<String, Any?>) else ViewFinderConfiguration(
            aspectRatio = AspectRatio(21.0, 29.0)
        ),
        if (source.containsKey("captureFeedback")) CaptureFeedback(source["captureFeedback"] as Map<String, Any?>) else CaptureFeedback(),
        if (source.containsKey("vibration")) Vibration(source["vibration"] as Map<String, Any?>) else Vibration(
            enabled = true,
        ),
        if (source.containsKey("timeouts")) Timeouts(source["timeouts"] as Map<String, Any?>) else Timeouts(),
        if (source.containsKey("limitReachedAlertDialog")) GalleroAlertDialog(source["limitReachedAlertDialog"] as Map<String, Any?>) else GalleroAlertDialog(
            title = StyledText(
                text = "?cameraLimitReachedAlertTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            subtitle = StyledText(
                text = "?cameraLimitReachedAlertSubtitle",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            ),
            okButton = ButtonConfiguration(
                text = "?cameraLimitReachedOkButtonTitle",
                accessibilityDescription = "?accessibilityDescriptionCameraLimitReachedOkButton",
                background = BackgroundStyle(
                    strokeColor = GalleroColor("?sbColorPrimary", false),
                    strokeWidth = 0.0
                ),
                foreground = ForegroundStyle(
                    color = GalleroColor("?sbColorOnPrimary", false)
                )
            ),
            cancelButton = ButtonConfiguration(visible = false)
        ),
        if (source.containsKey("cancelAlertDialog")) GalleroAlertDialog(source["cancelAlertDialog"] as Map<String, Any?>) else GalleroAlertDialog(
            title = StyledText(
                text = "?cameraCancelAlertTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            subtitle = StyledText(
                text = "?cameraCancelAlertSubtitle",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            ),
            okButton = ButtonConfiguration(
                text = "?cameraCancelYesButtonTitle",
                accessibilityDescription = "?accessibilityDescriptionCameraCancelYesButton",
                background = BackgroundStyle(
                    strokeColor = GalleroColor("?sbColorPrimary", false),
                    strokeWidth = 0.0
                ),
                foreground = ForegroundStyle(
                    color = GalleroColor("?sbColorOnPrimary", false)
                )
            ),
            cancelButton = ButtonConfiguration(
                text = "?cameraCancelNoButtonTitle",
                accessibilityDescription = "?accessibilityDescriptionCameraCancelNoButton",
                background = BackgroundStyle(
                    strokeColor = GalleroColor("#00000000", false),
                    strokeWidth = 0.0
                ),
                foreground = ForegroundStyle(
                    color = GalleroColor("?sbColorPrimary", false)
                )
            )
        ),
        if (source.containsKey("documentQualityAnalyzerConfiguration")) DocumentQualityAnalyzerConfiguration(source["documentQualityAnalyzerConfiguration"] as Map<String, Any?>) else DocumentQualityAnalyzerConfiguration()
    )

    // Turns the JSON into a map with toMap and hands the result to the map constructor, so every
    // rule of that constructor holds here too. A missing key gives the default. A key holding null
    // fails the non-null cast with a NullPointerException, and a key holding the wrong type fails
    // with a ClassCastException. Nested entries are cast to Map<String, Any?>, so this route works
    // only when toMap delivers nested objects as maps and not as JSONObject values.
    constructor(json: JSONObject) : this(json.toMap())

    // Writes the configuration into a new JSONObject with one entry per parameter, 23 in all,
    // under exactly the key names the map constructor looks up. Output fed back through the
    // JSONObject constructor therefore has every key present and uses none of its fallback
    // defaults. At this level nothing is left out when it equals its default. Whatever the config
    // argument controls takes effect only inside the nested toJson calls. Kotlin callers can omit
    // the argument, which then defaults to ToJsonConfiguration.default().
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // A new object on every call, so a caller may add, replace or remove top-level keys in the
        // result without touching this configuration or the result of an earlier call.
        val json = JSONObject()
        // Every nested parameter except backgroundColor is written by its own toJson with the same
        // config passed through. One argument at this level therefore reaches all the nested
        // levels. Each put uses a distinct key, so no entry replaces another.
        json.put("acknowledgement", acknowledgement.toJson(config))
        json.put("introduction", introduction.toJson(config))
        json.put("scanAssistanceOverlay", scanAssistanceOverlay.toJson(config))
        json.put("cameraPermission", cameraPermission.toJson(config))
        json.put("topBarTitle", topBarTitle.toJson(config))
        json.put("topBarIntroButton", topBarIntroButton.toJson(config))
        json.put("topBarBackButton", topBarBackButton.toJson(config))
        json.put("topUserGuidance", topUserGuidance.toJson(config))
        json.put("userGuidance", userGuidance.toJson(config))
        // The colour is the only nested value whose toJson takes no config, so the config argument
        // never changes how backgroundColor is written. When this key is read back, the map
        // constructor casts it to String and always passes false as the second GalleroColor
        // argument.
        json.put("backgroundColor", backgroundColor.toJson())
        // The two flags go in as plain booleans, which JSONObject stores as Boolean values. That
        // matches the Boolean casts the map constructor uses to read them. With the defaults, this
        // writes true here and false for openReviewAfterEachScan on the next line.
        json.put("autoRotateImages", autoRotateImages)
        json.put("openReviewAfterEachScan", openReviewAfterEachScan)
        // scannerParameters and documentQualityAnalyzerConfiguration belong to other packages, yet
        // they are written exactly like the screen's own nested types. The map constructor reads
        // them back through their Map constructors in the same way.
        json.put("cameraConfiguration", cameraConfiguration.toJson(config))
        json.put("scannerParameters", scannerParameters.toJson(config))
        json.put("polygon", polygon.toJson(config))
        json.put("bottomBar", bottomBar.toJson(config))
        json.put("viewFinder", viewFinder.toJson(config))
        json.put("captureFeedback", captureFeedback.toJson(config))
        json.put("vibration", vibration.toJson(config))
        json.put("timeouts", timeouts.toJson(config))
        // Both alert dialogs are GalleroAlertDialog values stored under separate keys. Their
        // different defaults, such as the limit dialog's hidden cancel button, come only from the
        // constructors. Here the current values are written as they stand.
        json.put("limitReachedAlertDialog", limitReachedAlertDialog.toJson(config))
        json.put("cancelAlertDialog", cancelAlertDialog.toJson(config))
        // Last key, matching the last positional argument of the map constructor. The order of
        // these puts does not affect reading, because that constructor looks up each key by name.
        json.put("documentQualityAnalyzerConfiguration", documentQualityAnalyzerConfiguration.toJson(config))
        // Returns the object that was just filled in. The method keeps no reference to it.
        return json
    }

    // Parcelable requires this bitmask, which flags special objects in the flattened data.
    // Returning 0 sets no flag, so the parcel is not reported as carrying file descriptors. The
    // @Parcelize code built from the primary constructor's parameters does the writing and reading
    // of the fields. The map and JSON constructors play no part in unparcelling.
    override fun describeContents(): Int {
        return 0
    }

    // Holds only the factory method. The class has no shared or static state through which
    // instances could affect one another.
    companion object {

        @JvmStatic
        fun default(): CameraScreenConfiguration = CameraScreenConfiguration()
    }

    // Builds a new instance in which each nested parameter is replaced by the result of its own
    // clone(), and the two booleans are copied by value. This differs from the data class's
    // generated copy(), which passes the same nested objects to the new instance. With copy(),
    // setting a var on a nested object shows through in both instances. Every parameter has a
    // default, so leaving one out of this call still compiles and gives the clone the default in
    // place of the current value.
    fun clone(): CameraScreenConfiguration {
        // The arguments are named, so unlike the map constructor their order does not have to
        // follow the parameter list. The colour is rebuilt from its value through the
        // single-argument GalleroColor constructor rather than by calling clone().
        return CameraScreenConfiguration(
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
            openReviewAfterEachScan = openReviewAfterEachScan,
            cameraConfiguration = cameraConfiguration.clone(),
            scannerParameters = scannerParameters.clone(),
            polygon = polygon.clone(),
            bottomBar = bottomBar.clone(),
            viewFinder = viewFinder.clone(),
            captureFeedback = captureFeedback.clone(),
            vibration = vibration.clone(),
            timeouts = timeouts.clone(),
            limitReachedAlertDialog = limitReachedAlertDialog.clone(),
            cancelAlertDialog = cancelAlertDialog.clone(),
            documentQualityAnalyzerConfiguration = documentQualityAnalyzerConfiguration.clone(),
        )
    }
}
