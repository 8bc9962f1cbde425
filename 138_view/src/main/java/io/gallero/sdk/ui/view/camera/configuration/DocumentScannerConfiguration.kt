package io.gallero.sdk.ui.view.camera.configuration

import android.os.Build
import android.util.DisplayMetrics
import android.view.KeyEvent

import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.annotation.RequiresApi

import com.google.gson.reflect.TypeToken

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.JsonSize
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.configuration.json.toJsonV1
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.camera.configuration.json.CapturePhotoQualityPrioritization
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerNativeConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.toJson
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters

import kotlin.math.roundToInt

/**
 * Settings are split across two holders. config is the JSON-backed part that fromJson can fill,
 * and nativeParams is reachable only through the setters below. Each setter writes to exactly one
 * of them.
 */
class DocumentScannerConfiguration private constructor(
        val config: DocumentScannerJsonConfiguration,
        val nativeParams: DocumentScannerNativeConfiguration = DocumentScannerNativeConfiguration()
) {

    /**
     * Holds configuration parameters for the Document Scanner, loaded from the default JSON asset.
     *
     * Parameters can be set either via JSON or the particular setters.
     *
     * Using setters is a more preferable way because it's safer and compile time checked.
     */
    constructor() : this(
            loadDefaultConfig()
    )

    /**
     * Sets the photo quality prioritization used when capturing.
     */
    fun setPhotoQualityPrioritization(value: CapturePhotoQualityPrioritization) {
        // The enum is converted to its JSON form, so config keeps a serializable value rather than
        // the enum itself.
        config.photoQualityPrioritization = value.toJson()
    }

    /**
     * Determines which ImageFilterType is used in the post-processing view.
     */
    @Deprecated(message = "Use setParametricFilter(parametricFilter: ParametricFilter) instead.", replaceWith = ReplaceWith("setParametricFilter(LegacyFilter(imageFilterType.code))"))
    fun setImageFilterType(imageFilterType: ImageFilterType) {
        // Writes the legacy JSON filter field only. nativeParams.defaultPageParametricFilter is
        // left untouched.
        config.defaultPageFilter = imageFilterType.toJson()
    }

    fun setParametricFilter(parametricFilter: ParametricFilter) {
        // This is stored in nativeParams, while the deprecated setImageFilterType writes
        // config.defaultPageFilter. Calling one does not clear the other.
        nativeParams.defaultPageParametricFilter = parametricFilter
    }

    /**
     * Sets minimal delay time that is needed for camera to refocus before taking snapshot.
     */
    fun setDelayAfterFocusCompleteMs(delay: Long) {
        nativeParams.delayAfterFocusCompleteMs = delay
    }

    /**
     * Whether auto snapping is enabled/disabled.
     */
    fun setAutoSnappingEnabled(autoSnappingEnabled: Boolean) {
        config.autoSnappingEnabled = autoSnappingEnabled
    }

    /**
     * Whether flash control is enabled/disabled.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        config.flashEnabled = flashEnabled
    }

    /**
     * Whether multi page handling is enabled/disabled.
     */
    fun setMultiPageEnabled(multiPageEnabled: Boolean) {
        config.multiPageEnabled = multiPageEnabled
    }

    /**
     * Sets maximum number of scanned pages.
     */
    fun setMaxNumberOfPages(maxNumberOfPages: Int) {
        // The value is stored as given. Zero or negative counts are not rejected here.
        config.maxNumberOfPages = maxNumberOfPages
    }

    /**
     * Sets how sensitive auto-shot should be.
     */
    fun setAutoSnappingSensitivity(autoSnappingSensitivity: Float) {
        // Widening Float to Double keeps the float's binary value. For example, 0.1f is stored as
        // 0.10000000149011612, not 0.1.
        config.autoSnappingSensitivity = autoSnappingSensitivity.toDouble()
    }

    /**
     * Whether camera preview is displayed below the controls overlay or the camera preview is displayed just below the top bar.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        // The enum is converted to its JSON form so it sits in the same serializable config that
        // fromJson fills.
        config.cameraPreviewMode = cameraPreviewMode.toJson()
    }

    /**
     * Set [CameraOrientationMode]
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        config.orientationLockMode = cameraOrientationMode.toJson()
    }

    /**
     * Camera Module should not be changed unless you really know what you are doing.
     *
     * [CameraModule][io.gallero.sdk.camera.CameraModule] for docs
     */
    fun setCameraModule(cameraModule: CameraModule) {
        config.cameraModule = cameraModule.toJson()
    }

    /**
     * Allows to enable hardware shutter button listener, (most often it's volume button keys)
     *
     * @param key ex. KeyEvent.KEYCODE_VOLUME_UP
     */
    fun enableHardwareSnapButton(
            key: Int = KeyEvent.KEYCODE_VOLUME_DOWN
    ) {
        // Stores the raw Android key code. With no argument, the volume-down key is used.
        nativeParams.hardwareSnapButton = key
    }

    /**
     * Ignore photo's image orientation mismatch with camera screen's rotation.
     *
     * @param ignoreOrientationMismatch
     */
    fun setIgnoreOrientationMismatch(ignoreOrientationMismatch: Boolean) {
        config.ignoreOrientationMismatch = ignoreOrientationMismatch
    }

    /**
     * Perspective/angle requirement of the detected edges.
     *
     * @param acceptedAngleScore the lower the more loose/flexible the condition becomes and
     * objects with smaller angles count as a document
     */
    fun setAcceptedAngleScore(acceptedAngleScore: Double) {
        // The score is stored as given, with no range check.
        config.acceptedAngleScore = acceptedAngleScore
    }

    /**
     * Size requirement of the detected edges.
     *
     * @param acceptedSizeScore the lower the more loose/flexible the condition becomes and
     * objects occupying smaller portion of the screen/frame counts as the document
     */
    fun setAcceptedSizeScore(acceptedSizeScore: Double) {
        // The score is stored as given, with no range check.
        config.acceptedSizeScore = acceptedSizeScore
    }

    /**
     * Indicates the threshold of brightness in the image preview
     * @param acceptedBrightnessThreshold
     */
    fun setAcceptedBrightnessThreshold(acceptedBrightnessThreshold: Double) {
        // The threshold is stored as given, with no range check.
        config.acceptedBrightnessThreshold = acceptedBrightnessThreshold
    }
    /**
     * If you want to resize the image's preview before checking the accepted scores, ie. faster
     * detection without an impact on the photo taken's size
     *
     * @param imageScale 0.0 to 1.0, values outside are clamped
     */
    fun setImageScale(imageScale: Float) {
        // Values outside the range are clamped rather than rejected. For example, 1.5 becomes 1.0
        // and -0.2 becomes 0.0.
        config.imageScale = imageScale.toDouble().coerceIn(0.0, 1.0)

    }

    /**
     * Restrict the size of image output (original image and the cropped image),
     * it's the output's max width and max height instead of its original size
     * @param documentImageHeightLimit max height
     * @param documentImageWidthLimit max width
     */
    fun setDocumentImageSizeLimit(
            documentImageHeightLimit: Int,
            documentImageWidthLimit: Int
    ) {
        // The parameters arrive height first, but JsonSize is built width first, so the two are
        // swapped here. A call with (1000, 800) yields width 800 and height 1000.
        config.documentImageSizeLimit = JsonSize(documentImageWidthLimit, documentImageHeightLimit)
    }

    /**
     * Polygon views color.
     */
    fun setPolygonColor(@ColorInt polygonColor: Int) {
        // The ColorInt is converted to its JSON color form so it can sit alongside values read
        // from the asset.
        config.polygonColor = polygonColor.toJsonColor()
    }

    /**
     * Polygon views color in case of a stable and good document visible on the preview.
     */
    fun setPolygonColorOK(@ColorInt polygonColorOK: Int) {
        config.polygonColorOK = polygonColorOK.toJsonColor()
    }

    /**
     * Stroke width in pixels.
     */
    fun setPolygonLineWidth(@Px polygonLineWidth: Int) {
        // Converts physical pixels to density-independent units using xdpi over the 160 dpi
        // baseline, then rounds to a whole number. For example, 8 px at xdpi 320 gives 8 / 2.0 =
        // 4.0, and 5 px at xdpi 240 gives 3.33, stored as 3.0. If SapSingleton.context is null,
        // the whole expression is null, so polygonLineWidth is set to null rather than left
        // unchanged.
        config.polygonLineWidth = SapSingleton.context?.let {
            (polygonLineWidth / (it.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt().toDouble()
        }
    }

    /**
     * Polygon views progress color that is displayed while autosnapping.
     */
    fun setPolygonAutoSnapProgressColor(@ColorInt polygonAutoSnapProgressColor: Int) {
        config.polygonAutoSnapProgressColor = polygonAutoSnapProgressColor.toJsonColor()
    }

    /**
     * The line width of the progress stroke. In pixels.
     */
    fun setPolygonAutoSnapProgressLineWidth(@Px polygonProgressLineWidth: Int) {
        // Unlike setPolygonLineWidth, the pixel count is stored as given, with no density
        // conversion.
        config.polygonAutoSnapProgressLineWidth = polygonProgressLineWidth.toDouble()
    }

    /**
     * Specify whether the progress UI while autosnapping is also displayed or not.
     */
    fun setPolygonAutoSnapProgressEnabled(enabled: Boolean) {
        config.polygonAutoSnapProgressEnabled = enabled
    }

    /**
     * Corner radius for both normal and autoSnap polygon views in pixels.
     */
    fun setPolygonCornerRadius(@Px polygonCornerRadius: Int) {
        // The pixel count is stored as given, with no density conversion.
        config.polygonCornerRadius = polygonCornerRadius.toDouble()
    }

    fun setPolygonBackgroundColor(@ColorInt polygonBackgroundColor: Int) {
        config.polygonBackgroundColor = polygonBackgroundColor.toJsonColor()
    }

    fun setPolygonBackgroundColorOK(@ColorInt polygonBackgroundColorOK: Int) {
        config.polygonBackgroundColorOK = polygonBackgroundColorOK.toJsonColor()
    }

    fun setDrawPolygonShadows(drawPolygonShadows: Boolean) {
        nativeParams.drawPolygonShadows = drawPolygonShadows
    }

    fun setShutterButtonAutoOuterColor(@ColorInt shutterButtonAutoOuterColor: Int) {
        config.shutterButtonAutoOuterColor = shutterButtonAutoOuterColor.toJsonColor()
    }

    fun setShutterButtonAutoInnerColor(@ColorInt shutterButtonAutoInnerColor: Int) {
        config.shutterButtonAutoInnerColor = shutterButtonAutoInnerColor.toJsonColor()
    }

    fun setShutterButtonManualOuterColor(@ColorInt shutterButtonManualOuterColor: Int) {
        config.shutterButtonManualOuterColor = shutterButtonManualOuterColor.toJsonColor()
    }

    fun setShutterButtonManualInnerColor(@ColorInt shutterButtonManualInnerColor: Int) {
        config.shutterButtonManualInnerColor = shutterButtonManualInnerColor.toJsonColor()
    }

    /**
     * The annotation only produces a lint error for callers below API 17. The setter itself runs
     * on any version.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun setShutterSoundEnabled(shutterSoundEnabled: Boolean) {
        nativeParams.shutterSoundEnabled = shutterSoundEnabled
    }

    fun setUserGuidanceBackgroundColor(@ColorInt userGuidanceBackgroundColor: Int) {
        config.userGuidanceBackgroundColor = userGuidanceBackgroundColor.toJsonColor()
    }

    fun setUserGuidanceTextColor(@ColorInt userGuidanceTextColor: Int) {
        config.userGuidanceTextColor = userGuidanceTextColor.toJsonColor()
    }

    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        config.topBarBackgroundColor = topBarBackgroundColor.toJsonColor()
    }

    fun setTopBarButtonsActiveColor(@ColorInt topBarButtonsActiveColor: Int) {
        config.topBarButtonsActiveColor = topBarButtonsActiveColor.toJsonColor()
    }

    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        config.topBarButtonsInactiveColor = topBarButtonsInactiveColor.toJsonColor()
    }

    fun setBottomBarBackgroundColor(@ColorInt bottomBarBackgroundColor: Int) {
        config.bottomBarBackgroundColor = bottomBarBackgroundColor.toJsonColor()
    }

    fun setBottomBarButtonsColor(@ColorInt bottomBarButtonsColor: Int) {
        config.bottomBarButtonsColor = bottomBarButtonsColor.toJsonColor()
    }

    /**
     * Complete Camera's background color, visible if camera preview does not cover the screen
     * entirely
     */
    fun setCameraBackgroundColor(@ColorInt cameraBackgroundColor: Int) {
        config.cameraBackgroundColor = cameraBackgroundColor.toJsonColor()
    }

    /**
     * Whether MultiPage Button is hidden or not
     */
    fun setMultiPageButtonHidden(multiPageButtonHidden: Boolean) {
        config.multiPageButtonHidden = multiPageButtonHidden
    }

    /**
     * Whether Flash Button is hidden or not
     */
    fun setFlashButtonHidden(flashButtonHidden: Boolean) {
        config.flashButtonHidden = flashButtonHidden
    }

    /**
     * Whether Auto Snapping Button is hidden or not
     */
    fun setAutoSnappingButtonHidden(autoSnappingButtonHidden: Boolean) {
        config.autoSnappingButtonHidden = autoSnappingButtonHidden
    }

    fun setShutterButtonHidden(shutterButtonHidden: Boolean) {
        config.shutterButtonHidden = shutterButtonHidden
    }

    fun setCancelButtonTitle(cancelButtonTitle: String) {
        config.cancelButtonTitle = cancelButtonTitle
    }

    fun setPageCounterButtonTitle(pageCounterButtonTitle: String) {
        config.pageCounterButtonTitle = pageCounterButtonTitle
    }

    fun setTextHintOK(textHintOK: String) {
        config.textHintOK = textHintOK
    }

    fun setTextHintTooSmall(textHintTooSmall: String) {
        config.textHintTooSmall = textHintTooSmall
    }

    fun setTextHintBadAngles(textBadAngles: String) {
        config.textHintBadAngles = textBadAngles
    }

    fun setTextHintBadAspectRatio(textHintBadAspectRatio: String) {
        config.textHintBadAspectRatio = textHintBadAspectRatio
    }

    fun setTextHintNothingDetected(textHintNothingDetected: String) {
        config.textHintNothingDetected = textHintNothingDetected
    }

    fun setTextHintTooNoisy(textHintTooNoisy: String) {
        config.textHintTooNoisy = textHintTooNoisy
    }

    fun setTextHintTooDark(textHintTooDark: String) {
        config.textHintTooDark = textHintTooDark
    }

    fun setMultiPageButtonTitle(multiPageButtonTitle: String) {
        config.multiPageButtonTitle = multiPageButtonTitle
    }

    fun setFlashButtonTitle(flashButtonTitle: String) {
        config.flashButtonTitle = flashButtonTitle
    }

    fun setAutoSnappingButtonTitle(autoSnappingButtonTitle: String) {
        config.autoSnappingButtonTitle = autoSnappingButtonTitle
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        config.enableCameraExplanationText = enableCameraExplanationText
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        config.enableCameraButtonTitle = enableCameraButtonTitle
    }

    fun setUseButtonsAllCaps(allCaps: Boolean) {
        config.useButtonsAllCaps = allCaps
    }

    /**
     * Change custom content descriptions in order to make they better suited for various languages
     */
    fun setAccessibilityConfiguration(
            accessibilityConfiguration: DocumentScannerAccessibilityConfiguration
    ) {
        // The accessibility object is converted to its JSON form, so it belongs to config and can
        // also be supplied through fromJson.
        config.accessibilityConfiguration = accessibilityConfiguration.toJson()
    }

    /**
     * Force polygon views and cropped images to the maximum snapping size regardless of the
     * potentially lower preview/camera/screen dimensions.
     */
    fun setForceMaxSnappingSize(enabled: Boolean) {
        nativeParams.forceMaxSnappingSize = enabled
    }

    /**
     * Whether the User Guidance Hint View should always be shown, regardless of whether it was
     * hidden manually on the previous screen.
     */
    fun setForceUserGuidance(enabled: Boolean) {
        config.forceUserGuidance = enabled
    }

    /**
     * Set of required aspect ratios. Aspect ratios help check if the found document is fulfilling
     * the requirements, aka. identity cards.
     *
     * @param requiredAspectRatios required aspect ratios
     */
    fun setRequiredAspectRatios(requiredAspectRatios: ArrayList<AspectRatio>) {
        // map builds a new list, so later changes to the passed ArrayList do not reach the stored
        // configuration. An empty list stores an empty list.
        config.requiredAspectRatios = requiredAspectRatios.map { it.toJsonV1() }
    }

    fun setTouchToFocusEnabled(enabled: Boolean) {
        config.touchToFocusEnabled = enabled
    }

    companion object {

        /**
         * Both the default constructor and fromJson read their base values from this one asset.
         */
        private const val assetFileJson = "DocumentScreen.json"

        /**
         * Goes through the same Map-then-typed round trip as fromJson, so the plain defaults are
         * decoded the same way as a merge with an empty override.
         */
        private fun loadDefaultConfig(): DocumentScannerJsonConfiguration {
            // use closes the reader even if parsing throws.
            return getJsonReader(SapSingleton.context, assetFileJson).use { reader ->
                val gson = GsonHelper.prepareGson()
                val text = reader.readText()

                val defaultJson: Map<String, Any> = gson.fromJson(text, object : TypeToken<Map<String, Any>>() {}.type)

                gson.fromJson(gson.toJson(defaultJson), DocumentScannerJsonConfiguration::class.java)
            }
        }

        /**
         * The input may be partial. Keys it contains override the asset defaults, and every other
         * key keeps its default value. Malformed JSON makes Gson throw before any configuration is
         * built.
         */
        fun fromJson(input: String): DocumentScannerConfiguration {
            val gson = GsonHelper.prepareGson()

            val jsonConfig: DocumentScannerJsonConfiguration = getJsonReader(
                    SapSingleton.context, assetFileJson,
            ).use { reader ->
                val defaultJson: Map<String, Any> = gson.fromJson(reader.readText(), object : TypeToken<Map<String, Any>>() {}.type)
                // The input must be a JSON object, because it is read as a string-keyed map. A
                // top-level array or primitive fails to parse.
                val partialJson: Map<String, Any> = gson.fromJson(input, object : TypeToken<Map<String, Any>>() {}.type)
                // Overlay the given values onto the defaults from the asset file
                updateParameters(partialJson, defaultJson)

                // The merged map is serialized back to text and decoded into the typed class. This
                // lets the generic map overlay feed into the strongly typed configuration.
                gson.fromJson(gson.toJson(defaultJson), DocumentScannerJsonConfiguration::class.java)
            }

            // Only the JSON part is taken from the input. nativeParams always starts from a fresh
            // default here, so its values (parametric filter, hardware snap key, shutter sound,
            // shadows, focus delay, max snapping size) can be set only through the setters.
            return DocumentScannerConfiguration(jsonConfig)
        }
    }
}
