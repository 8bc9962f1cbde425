/*
 * Copies a finder document scanner JSON configuration and a native configuration onto a camera
 * screen, reaching the view model, the scanner view's polygon, finder and camera settings, the
 * buttons, the permission view, the hint view and the window's status bar. setConfiguration only
 * stores the two configurations, and nothing changes on screen until applyConfiguration runs.
 * applyConfiguration walks the JSON parameter list first and the native list second, so a native
 * value written later replaces one set by a JSON branch, as with forceMaxSnappingSize. It ends by
 * splitting the auto-snap progress display between the polygon and the finder view.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.base.R
import io.gallero.sdk.document.ui.DocumentScannerView
import io.gallero.sdk.imagefilters.LegacyFilter
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.ui.configuration.json.JsonCapturePhotoQualityPrioritization
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.docscanner.databinding.GalleroSdkActivityFinderCameraBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerNativeConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerNativeParameter
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerParameter
import io.gallero.sdk.ui.view.camera.configuration.json.JsonFinderDocumentScannerAccessibilityConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.iterator
import io.gallero.sdk.ui.view.camera.configuration.json.toSdk
import kotlin.math.roundToInt

/**
 * Holds no views itself. It keeps the two configurations between setConfiguration and
 * applyConfiguration, and it can be applied again to fresh bindings.
 */
class FinderDocumentScannerConfigurationHelper {

    /**
     * Stays null until setConfiguration is called. A null here makes applyConfiguration treat the
     * JSON parameter list as empty, and the final progress step then falls back to its defaults.
     */
    private var config: FinderDocumentScannerJsonConfiguration? = null
    private var nativeConfig: FinderDocumentScannerNativeConfiguration? = null

    /**
     * Replaces both stored configurations, nulls included, without touching any view. The caller
     * must call applyConfiguration afterwards for the values to take effect.
     */
    fun setConfiguration(
        config: FinderDocumentScannerJsonConfiguration?,
        nativeConfig: FinderDocumentScannerNativeConfiguration?
    ) {
        this.config = config
        this.nativeConfig = nativeConfig
    }

    /**
     * Applies the stored values to the given activity window, camera binding and view model. Each
     * listed JSON parameter is handled by one branch, and unmatched parameters fall to an empty
     * else. Every branch except OrientationLockMode reads its field with !!, so a listed parameter
     * whose field is null throws NullPointerException.
     */
    fun applyConfiguration(
        activity: Activity,
        cameraBinding: GalleroSdkActivityFinderCameraBinding,
        cameraViewModel: DocumentScannerCameraViewModel
    ) {
        // This finder binding is reused by most branches. A few branches reach the same scanner
        // view through cameraBinding.cameraView.getBinding() instead.
        val finderBinding = cameraBinding.cameraView.getBinding()

        // Falls back to an empty list when no configuration is stored, so the loop below does
        // nothing. The order of this list decides which branch wins when two branches write the
        // same field.
        val jsonParameters: List<FinderDocumentScannerParameter> = this.config?.iterator ?: listOf()
        // Handled the same way as the JSON list above, but it is only read after every JSON
        // parameter has been applied.
        val nativeParameters: List<FinderDocumentScannerNativeParameter> = this.nativeConfig?.iterator ?: listOf()

        jsonParameters.forEach { paramType ->
            when (paramType) {
                FinderDocumentScannerParameter.AcceptedAngleScore -> {
                    // The list is only non-empty when config is non-null, so this !! can fail only
                    // when the field itself is null.
                    val value: Double = config?.acceptedAngleScore!!
                    cameraViewModel.acceptedAngleScore = value
                }
                FinderDocumentScannerParameter.AcceptedSizeScore -> {
                    val value: Double = config?.acceptedSizeScore!!
                    cameraViewModel.acceptedSizeScore = value
                }
                FinderDocumentScannerParameter.AcceptedBrightnessThreshold -> {
                    val value: Double = config?.acceptedBrightnessThreshold!!
                    cameraViewModel.acceptedBrightnessThreshold = value
                }
                FinderDocumentScannerParameter.AccessibilityConfiguration -> {
                    val accessibilityConfiguration: JsonFinderDocumentScannerAccessibilityConfiguration =
                        config?.accessibilityConfiguration!!

                    // Label and hint are joined with a newline. For example, "Cancel" and "Closes
                    // the scanner" become "Cancel\nCloses the scanner".
                    finderBinding.cancel.contentDescription = prepareAccessibilityDescription(
                        accessibilityConfiguration.cancelButtonAccessibilityLabel,
                        accessibilityConfiguration.cancelButtonAccessibilityHint
                    )

                    finderBinding.flashBtn.contentDescription = prepareAccessibilityDescription(
                        accessibilityConfiguration.flashButtonAccessibilityLabel,
                        accessibilityConfiguration.flashButtonAccessibilityHint
                    )

                    finderBinding.shutterBtn.contentDescription = prepareAccessibilityDescription(
                        accessibilityConfiguration.shutterButtonAccessibilityLabel,
                        accessibilityConfiguration.shutterButtonAccessibilityHint
                    )
                }
                FinderDocumentScannerParameter.AutoSnapProgressColor -> {
                    // The same color goes to both the polygon and the finder controller. The final
                    // step of applyConfiguration decides which of the two actually shows the
                    // progress.
                    val value = config?.autoSnapProgressColor!!.toSdk()

                    finderBinding.documentScannerView.polygonConfiguration
                        .polygonAutoSnappingProgressStrokeColor = value

                    finderBinding.documentScannerView.finderViewController
                        .autoSnappingProgressStrokeColor = value
                }
                FinderDocumentScannerParameter.AutoSnapProgressLineWidth -> {
                    // The Double is truncated to an Int, so 2.7 becomes 2. Unlike FinderLineWidth
                    // and PolygonLineWidth, the value is passed on without a dp-to-pixel
                    // conversion.
                    val value: Int = config?.autoSnapProgressLineWidth!!.toInt()

                    finderBinding.documentScannerView.polygonConfiguration
                        .polygonAutoSnappingProgressStrokeWidth = value

                    finderBinding.documentScannerView.finderViewController
                        .autoSnappingProgressStrokeWidth = value
                }
                FinderDocumentScannerParameter.AutoSnappingEnabled -> {
                    val value: Boolean = config?.autoSnappingEnabled!!
                    cameraViewModel.autoSnappingEnabled = value
                }

                FinderDocumentScannerParameter.AutoSnappingSensitivity -> {
                    val value: Double = config?.autoSnappingSensitivity!!
                    // The Double is narrowed to Float because the view model field is named and
                    // typed differently from the configuration field.
                    cameraViewModel.autosnappingSensitivity = value.toFloat()
                }

                FinderDocumentScannerParameter.CameraBackgroundColor -> {
                    val value = config?.cameraBackgroundColor!!.toSdk()
                    // The nullable lookup lets the branch fall back to coloring the whole root
                    // layout when no camera_preview_view exists inside it.
                    val primaryLayout =
                        finderBinding.cameraRootLayout.findViewById<View?>(R.id.camera_preview_view)
                    primaryLayout?.setBackgroundColor(value) ?: run {
                        finderBinding.cameraRootLayout.setBackgroundColor(value)
                    }
                }
                FinderDocumentScannerParameter.CameraModule -> {
                    cameraBinding.cameraView.cameraModule = config?.cameraModule!!.toSdk()
                }
                FinderDocumentScannerParameter.CameraOverlayColor -> {
                    cameraBinding.cameraView.getBinding().documentScannerView.finderViewController.overlayColor =
                        config?.cameraOverlayColor!!.toSdk()
                }
                FinderDocumentScannerParameter.CameraPreviewMode -> {
                    cameraBinding.cameraView.cameraPreviewMode = config?.cameraPreviewMode!!.toSdk()
                }
                FinderDocumentScannerParameter.CancelButtonTitle -> {
                    val value: String = config?.cancelButtonTitle!!
                    finderBinding.cancel.setText(value)
                }
                FinderDocumentScannerParameter.DefaultPageFilter -> {
                    // The converted filter is reduced to its code and wrapped in a LegacyFilter,
                    // which replaces any filter the view model held before.
                    val value = config?.defaultPageFilter!!.toSdk().code
                    cameraViewModel.parametricFilter = LegacyFilter(value)
                }
                FinderDocumentScannerParameter.DocumentImageSizeLimit -> {
                    val value = config?.documentImageSizeLimit!!
                    // Both sides must be positive. A limit such as 0 x 1000 is ignored and leaves
                    // the view model's previous limit in place. Fractional sizes are truncated, so
                    // 1500.9 becomes 1500.
                    if (value.width > 0 && value.height > 0) {
                        cameraViewModel.documentImageSizeLimit =
                            PageStorageProcessor.Configuration.Size(
                                value.width.toInt(),
                                value.height.toInt()
                            )
                    }
                }
                FinderDocumentScannerParameter.EnableCameraButtonTitle -> {
                    cameraBinding.cameraView.getPermissionBinding().enableCameraBtn.text =
                        config?.enableCameraButtonTitle!!
                }
                FinderDocumentScannerParameter.EnableCameraExplanationText -> {
                    cameraBinding.cameraView.getPermissionBinding().cameraPermissionDescription.text =
                        config?.enableCameraExplanationText!!
                }
                FinderDocumentScannerParameter.FinderAspectRatio -> {
                    // Replaces the view model's required ratios with a one-element list holding
                    // only the configured ratio.
                    val aspectRatioList = listOf(config?.finderAspectRatio!!.toSdk())
                    cameraViewModel.requiredAspectRatio = aspectRatioList
                }
                FinderDocumentScannerParameter.FinderEnabled -> {
                    cameraBinding.cameraView.finderViewEnabled =
                        config?.finderEnabled!!
                }
                FinderDocumentScannerParameter.FinderLineColor -> {
                    cameraBinding.cameraView.getBinding().documentScannerView.finderViewController.strokeColor =
                        config?.finderLineColor!!.toSdk()
                }
                FinderDocumentScannerParameter.FinderLineWidth -> {
                    // The width is truncated to whole dp and then converted to pixels. For
                    // example, 2.9 becomes 2 dp, which is 6 px at density 3.0 after rounding.
                    val lineVideoWidth: Int = config?.finderLineWidth!!.toInt()
                    cameraBinding.cameraView.getBinding().documentScannerView.finderViewController.strokeWidth =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            lineVideoWidth.toFloat(),
                            cameraBinding.cameraView.context.resources.displayMetrics
                        ).roundToInt()
                }
                FinderDocumentScannerParameter.FlashButtonHidden -> {
                    // The button is shown only when it is not hidden and the device reports
                    // FEATURE_CAMERA_FLASH. Setting flashButtonHidden to false on a device without
                    // a flash still yields GONE.
                    finderBinding.flashBtn.visibility =
                        if (
                            !(config?.flashButtonHidden!!)
                            && finderBinding.flashBtn.context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
                        ) View.VISIBLE else View.GONE
                }
                FinderDocumentScannerParameter.FlashEnabled -> {
                    cameraViewModel.flashEnabled = config?.flashEnabled!!
                }
                FinderDocumentScannerParameter.ForceUserGuidance -> {
                    cameraViewModel.forceUserGuidance = config?.forceUserGuidance!!
                }
                FinderDocumentScannerParameter.IgnoreOrientationMismatch -> {
                    // The view model property name is used exactly as it is spelled there.
                    cameraViewModel.ignoreOrientationMistmatch =
                        config?.ignoreOrientationMismatch!!
                }
                FinderDocumentScannerParameter.ImageScale -> {
                    cameraViewModel.imageScale = config?.imageScale!!.toFloat()
                }
                FinderDocumentScannerParameter.LockDocumentAspectRatioToFinder -> {
                    cameraBinding.cameraView.lockDocumentAspectRatioToFinder =
                        config?.lockDocumentAspectRatioToFinder!!
                }
                FinderDocumentScannerParameter.OrientationLockMode -> {
                    // Safe calls instead of !! mean that a null mode, or a null conversion result,
                    // leaves the current orientation mode untouched.
                    config?.orientationLockMode?.toSdk()?.let {
                        cameraBinding.cameraView.cameraOrientationMode = it
                    }
                }
                FinderDocumentScannerParameter.PolygonBackgroundColor -> {
                    finderBinding.documentScannerView.polygonConfiguration.polygonFillColor =
                        config?.polygonBackgroundColor!!.toSdk()
                }
                FinderDocumentScannerParameter.PolygonBackgroundColorOK -> {
                    finderBinding.documentScannerView.polygonConfiguration.polygonFillColorOK =
                        config?.polygonBackgroundColorOK!!.toSdk()
                }
                FinderDocumentScannerParameter.PolygonColor -> {
                    finderBinding.documentScannerView.polygonConfiguration.polygonStrokeColor =
                        config?.polygonColor!!.toSdk()
                }
                FinderDocumentScannerParameter.PolygonColorOK -> {
                    finderBinding.documentScannerView.polygonConfiguration.polygonStrokeColorOK =
                        config?.polygonColorOK!!.toSdk()
                }
                FinderDocumentScannerParameter.PolygonCornerRadius -> {
                    finderBinding.documentScannerView.polygonConfiguration.polygonCornerRadius =
                        config?.polygonCornerRadius!!.toInt()
                }
                FinderDocumentScannerParameter.PolygonEnabled -> {
                    cameraBinding.cameraView.polygonViewEnabled = config?.polygonEnabled!!
                }
                FinderDocumentScannerParameter.PolygonLineWidth -> {
                    // As with FinderLineWidth, the value is truncated to whole dp before
                    // applyDimension turns it into pixels and rounds it. For example, 3.5 becomes
                    // 3 dp, which is 9 px at density 3.0.
                    finderBinding.documentScannerView.polygonConfiguration.polygonStrokeWidth =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            config?.polygonLineWidth!!.toInt().toFloat(),
                            finderBinding.documentScannerView.context.resources.displayMetrics
                        ).roundToInt()
                }
                FinderDocumentScannerParameter.ShutterButtonAutoInnerColor -> {
                    finderBinding.shutterBtn.shutterButtonAutoInnerColor =
                        config?.shutterButtonAutoInnerColor!!.toSdk()
                }
                FinderDocumentScannerParameter.ShutterButtonAutoOuterColor -> {
                    finderBinding.shutterBtn.shutterButtonAutoOuterColor =
                        config?.shutterButtonAutoOuterColor!!.toSdk()
                }
                FinderDocumentScannerParameter.ShutterButtonHidden -> {
                    // Only true does anything here. False does not make the button visible again,
                    // so the button keeps whatever visibility it had before.
                    if (config?.shutterButtonHidden!!) {
                        cameraViewModel.shutterButtonHidden = true
                        finderBinding.shutterBtn.visibility = View.GONE
                        // Turns auto-snapping on together with hiding the shutter. If an
                        // AutoSnappingEnabled parameter with false comes later in the list, it
                        // overwrites this.
                        cameraViewModel.autoSnappingEnabled = true
                    }
                }
                FinderDocumentScannerParameter.ShutterButtonManualInnerColor -> {
                    finderBinding.shutterBtn.shutterButtonManualInnerColor =
                        config?.shutterButtonManualInnerColor!!.toSdk()
                }
                FinderDocumentScannerParameter.ShutterButtonManualOuterColor -> {
                    finderBinding.shutterBtn.shutterButtonManualOuterColor =
                        config?.shutterButtonManualOuterColor!!.toSdk()
                }
                FinderDocumentScannerParameter.TextHintBadAngles -> {
                    cameraBinding.cameraView.hintBadAngles = config?.textHintBadAngles!!
                }
                FinderDocumentScannerParameter.TextHintBadAspectRatio -> {
                    cameraBinding.cameraView.hintBadAspectRatio =
                        config?.textHintBadAspectRatio!!
                }
                FinderDocumentScannerParameter.TextHintNothingDetected -> {
                    cameraBinding.cameraView.hintNothingDetected =
                        config?.textHintNothingDetected!!
                }
                FinderDocumentScannerParameter.TextHintOK -> {
                    cameraBinding.cameraView.hintDontMove = config?.textHintOK!!
                }
                FinderDocumentScannerParameter.TextHintOffCenter -> {
                    cameraBinding.cameraView.hintOffCenter = config?.textHintOffCenter!!
                }
                FinderDocumentScannerParameter.TextHintTooDark -> {
                    cameraBinding.cameraView.hintTooDark = config?.textHintTooDark!!
                }
                FinderDocumentScannerParameter.TextHintTooNoisy -> {
                    cameraBinding.cameraView.hintTooNoisy = config?.textHintTooNoisy!!
                }
                FinderDocumentScannerParameter.TextHintTooSmall -> {
                    cameraBinding.cameraView.hintTooSmall = config?.textHintTooSmall!!
                }
                FinderDocumentScannerParameter.TopBarBackgroundColor -> {
                    val value = config?.topBarBackgroundColor!!.toSdk()
                    // The window may be null, in which case only the toolbar and permission view
                    // below get the color. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added so that the
                    // statusBarColor assignment takes effect.
                    activity.window?.also {
                        it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        it.statusBarColor = value

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The light status bar flag is set only on API 23 and above, and only
                            // when luminance exceeds 0.5. White (1.0) gets it, while dark gray
                            // (about 0.1) leaves the flags as they were. The assignment replaces
                            // all other systemUiVisibility flags, and nothing clears the flag for
                            // dark colors.
                            if (ColorUtils.calculateLuminance(value) > 0.5) {
                                it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            }
                        }
                    }

                    finderBinding.cameraTopToolbar.setBackgroundColor(value)
                    cameraBinding.cameraView.getPermissionBinding().cameraPermissionView
                        .setBackgroundColor(value)
                }
                // Both parameters share this branch, so when both are listed it runs twice with
                // identical results. Either color that is not listed falls back to a color
                // resource from the base UI module.
                FinderDocumentScannerParameter.TopBarButtonsInactiveColor, FinderDocumentScannerParameter.TopBarButtonsActiveColor -> {
                    val activeColor =
                        if (jsonParameters.contains(FinderDocumentScannerParameter.TopBarButtonsActiveColor))
                            config?.topBarButtonsActiveColor!!.toSdk()
                        else
                            ContextCompat.getColor(activity, io.gallero.sdk.ui.base.R.color.gallero_sdk_colorAccent)

                    val inactiveColor =
                        if (jsonParameters.contains(FinderDocumentScannerParameter.TopBarButtonsInactiveColor))
                            config?.topBarButtonsInactiveColor!!.toSdk()
                        else
                            ContextCompat.getColor(
                                activity,
                                io.gallero.sdk.ui.base.R.color.gallero_sdk_camera_tool_button_color_inactive
                            )

                    // ColorStateList returns the color of the first matching row, so the row order
                    // matters. A pressed but unchecked view gets the active color because the
                    // pressed row comes before the unchecked row.
                    val colorStates = arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    )
                    // The colors map one-to-one onto the state rows above: active for pressed,
                    // active for checked, and inactive for unchecked.
                    val colorList = intArrayOf(activeColor, activeColor, inactiveColor)
                    val colorStateList = ColorStateList(colorStates, colorList)

                    finderBinding.flashIcon.setColorFilter(colorStateList)
                    finderBinding.cancel.setColorFilter(colorStateList, activeColor)
                    // The permission screen gets only the plain active color, because it has no
                    // checked or pressed states to vary on.
                    cameraBinding.cameraView.getPermissionBinding().cameraPermissionDescription
                        .setTextColor(activeColor)
                    cameraBinding.cameraView.getPermissionBinding().enableCameraBtn
                        .setTextColor(activeColor)
                    cameraBinding.cameraView.getPermissionBinding().cameraPermissionIcon
                        .setColorFilter(activeColor)
                }

                FinderDocumentScannerParameter.UseButtonsAllCaps -> {
                    // The cancel control and the permission screen's button both take the same
                    // all-caps setting.
                    val useButtonsAllCaps: Boolean = config?.useButtonsAllCaps!!

                    finderBinding.cancel.setAllCaps(useButtonsAllCaps)
                    cameraBinding.cameraView.getPermissionBinding().enableCameraBtn.isAllCaps =
                        useButtonsAllCaps
                }

                FinderDocumentScannerParameter.TouchToFocusEnabled -> {
                    cameraBinding.cameraView.getBinding().documentScannerView.cameraConfiguration.autoFocusOnTouch =
                        config?.touchToFocusEnabled!!
                }

                FinderDocumentScannerParameter.UserGuidanceBackgroundColor -> {
                    // Assumes the hint background is a GradientDrawable, and any other drawable
                    // type throws ClassCastException. mutate() gives this view its own drawable
                    // state, so the color change does not spread to other views sharing that
                    // drawable.
                    val gradientDrawable = finderBinding.hint.background as GradientDrawable
                    val gradientColor = config?.userGuidanceBackgroundColor!!.toSdk()
                    // Two identical colors make the gradient a solid fill.
                    val color = intArrayOf(gradientColor, gradientColor)
                    val nGradient = gradientDrawable.mutate() as GradientDrawable
                    nGradient.colors = color
                }

                FinderDocumentScannerParameter.UserGuidanceFontSize -> {
                    // Setting textSize through this property uses scaled-pixel units, so 16.0
                    // means 16 sp.
                    finderBinding.hint.textSize = config?.userGuidanceFontSize!!.toFloat()
                }

                FinderDocumentScannerParameter.UserGuidanceTextColor -> {
                    finderBinding.hint.setTextColor(config?.userGuidanceTextColor!!.toSdk())
                }

                FinderDocumentScannerParameter.PhotoQualityPrioritization -> {
                    // Only QUALITY changes anything, forcing both the maximum snapping size and
                    // the maximum snapping quality. Any other value leaves both settings as they
                    // were rather than resetting them to false.
                    when (config?.photoQualityPrioritization!!) {
                        JsonCapturePhotoQualityPrioritization.QUALITY -> {
                            finderBinding.documentScannerView.cameraConfiguration.forceMaxSnappingSize = true
                            finderBinding.documentScannerView.cameraConfiguration.forceMaxSnappingQuality = true
                        }
                        else -> {}
                    }
                }

                else -> {}
            }
        }

        // Each native parameter carries its own value, so no lookup into nativeConfig is needed.
        // Because these run after the JSON branches, a native ForceMaxSnappingSize of false undoes
        // the true set for QUALITY.
        nativeParameters.forEach {
            when (it) {
                is FinderDocumentScannerNativeParameter.DelayAfterFocusCompleteMs ->
                    finderBinding.documentScannerView.cameraConfiguration.delayAfterFocusCompleteMs =
                        it.value
                is FinderDocumentScannerNativeParameter.DrawPolygonShadows ->
                    finderBinding.documentScannerView.polygonConfiguration.polygonDrawShadows =
                        it.value
                is FinderDocumentScannerNativeParameter.ForceMaxSnappingSize ->
                    finderBinding.documentScannerView.cameraConfiguration.forceMaxSnappingSize =
                        it.value
                is FinderDocumentScannerNativeParameter.HardwareSnapButton ->
                    cameraViewModel.hardwareButtonKeyCode = it.value
                is FinderDocumentScannerNativeParameter.ShutterSoundEnabled ->
                    cameraViewModel.shutterSoundEnabled = it.value
                else -> {}
            }
        }

        // Both flags default to true when config is null or the field is null. The polygon flag is
        // read here even if no PolygonEnabled parameter was listed.
        val autosnap = config?.autoSnapProgressEnabled ?: true
        val polygon = config?.polygonEnabled ?: true
        finderBinding.documentScannerView.applyFinderPolygonProgressParams(autosnap, polygon)
    }

    // Define autosnap progress and polygon states independently for Polygon vs Finder view.
    private fun DocumentScannerView.applyFinderPolygonProgressParams(
        progressEnabled: Boolean,
        polygonEnabled: Boolean
    ) {
        // If progress is on and the polygon is on, only the polygon shows progress. If progress is
        // on and the polygon is off, only the finder shows it. If progress is off, neither shows
        // it, so at most one view ever draws progress.
        val polygonAutoSnapProgressEnabled = progressEnabled && polygonEnabled
        val finderAutoSnapProgressEnabled = progressEnabled && !polygonEnabled

        this.polygonConfiguration.polygonAutoSnapProgressEnabled = polygonAutoSnapProgressEnabled
        this.finderViewController.isAutoSnapProgressEnabled = finderAutoSnapProgressEnabled
    }


    /**
     * The result is always the label, a newline, then the hint, even when one of the two is an
     * empty string.
     */
    private fun prepareAccessibilityDescription(label: String, hint: String): String {
        return label + "\n" + hint
    }
}
