/*
 * Pushes a stored scanner configuration onto a camera screen: its views, its view model, and the
 * scanner view's camera and polygon settings. A caller first stores a JSON configuration and a
 * native configuration with setConfiguration, then calls applyConfiguration once the binding and
 * view model exist. Each configuration yields a list of parameter keys through its iterator
 * extension, and only keys in that list are applied. Keys are applied in list order, the JSON keys
 * first and the native keys second. Because later assignments win, a native value such as the
 * snapping size or page filter replaces the matching JSON value.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.base.R
import io.gallero.sdk.imagefilters.LegacyFilter
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.ui.configuration.json.JsonCapturePhotoQualityPrioritization
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.docscanner.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerNativeConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerNativeParam
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerParameter
import io.gallero.sdk.ui.view.camera.configuration.json.iterator
import io.gallero.sdk.ui.view.camera.configuration.json.toSdk
import kotlin.math.roundToInt

/**
 * Holds the two configurations between setConfiguration and applyConfiguration; it keeps no view
 * references of its own.
 */
internal class DocumentScannerConfigurationHelper {

    /**
     * Native settings; while null, the native key list is empty and no native value is applied.
     */
    private var nativeConfig: DocumentScannerNativeConfiguration? = null
    /**
     * JSON settings; while null, the key list is empty, so applyConfiguration changes nothing from
     * this source.
     */
    private var config: DocumentScannerJsonConfiguration? = null

    /**
     * Replaces both stored configurations and applies nothing, so views change only on the next
     * applyConfiguration call.
     */
    fun setConfiguration(
        config: DocumentScannerJsonConfiguration?,
        nativeConfig: DocumentScannerNativeConfiguration?
    ) {
        this.config = config
        this.nativeConfig = nativeConfig
    }

    /**
     * Walks each key and writes the matching config value to a view, the camera view or the view
     * model. For every listed key the matching config field must be non-null, since most branches
     * read it with !!; a null field throws NullPointerException and the remaining keys are not
     * applied.
     */
    fun applyConfiguration(
        activity: Activity,
        cameraBinding: GalleroSdkActivityCameraBinding,
        cameraViewModel: DocumentScannerCameraViewModel
    ) {
        // Inner binding of the camera view; most widgets below are reached through it, while page
        // text, hints and permission views go through the camera view itself.
        val cameraViewBinding = cameraBinding.cameraView.binding

        // The key list, not the fields themselves, decides what is applied; a field that holds a
        // value but has no key in the list is ignored.
        val parameters: List<DocumentScannerParameter> = config?.iterator ?: emptyList()
        val nativeParameters: List<DocumentScannerNativeParam> = nativeConfig?.iterator ?: emptyList()


        // Keys are handled in list order, so a later key can undo an earlier one:
        // ShutterButtonHidden turns auto snapping on, and an AutoSnappingEnabled key later in the
        // list would overwrite that.
        parameters.forEach {
            when (it) {
                DocumentScannerParameter.AcceptedAngleScore -> {
                    cameraViewModel.acceptedAngleScore = config?.acceptedAngleScore!!
                }

                DocumentScannerParameter.AcceptedSizeScore -> {
                    cameraViewModel.acceptedSizeScore = config?.acceptedSizeScore!!
                }

                DocumentScannerParameter.AcceptedBrightnessThreshold -> {
                    cameraViewModel.acceptedBrightnessThreshold =
                        config?.acceptedBrightnessThreshold!!
                }

                // Each control gets its label and hint joined into one content description;
                // prepareAccessibilityDescription sets the format.
                DocumentScannerParameter.AccessibilityConfiguration -> {
                    val accessibilityConfiguration = config?.accessibilityConfiguration!!
                    cameraViewBinding.cancelBtn.contentDescription =
                        prepareAccessibilityDescription(
                            accessibilityConfiguration.cancelButtonAccessibilityLabel,
                            accessibilityConfiguration.cancelButtonAccessibilityHint
                        )
                    cameraBinding.cameraView.pageTextContentDescription =
                        prepareAccessibilityDescription(
                            accessibilityConfiguration.pageCounterButtonAccessibilityLabel,
                            accessibilityConfiguration.pageCounterAccessibilityHint
                        )
                    cameraViewBinding.flashBtn.contentDescription = prepareAccessibilityDescription(
                        accessibilityConfiguration.flashButtonAccessibilityLabel,
                        accessibilityConfiguration.flashButtonAccessibilityHint
                    )
                    cameraViewBinding.multiPageText.contentDescription =
                        prepareAccessibilityDescription(
                            accessibilityConfiguration.multiPageButtonAccessibilityLabel,
                            accessibilityConfiguration.multiPageButtonAccessibilityHint
                        )
                    cameraViewBinding.automaticText.contentDescription =
                        prepareAccessibilityDescription(
                            accessibilityConfiguration.autoSnappingButtonAccessibilityLabel,
                            accessibilityConfiguration.autoSnappingButtonAccessibilityHint
                        )
                    cameraViewBinding.shutterBtn.contentDescription = prepareAccessibilityDescription(
                        accessibilityConfiguration.shutterButtonAccessibilityLabel,
                        accessibilityConfiguration.shutterButtonAccessibilityHint
                    )
                }

                // Only visibility changes here; whether auto snapping is on is set separately by
                // AutoSnappingEnabled and ShutterButtonHidden.
                DocumentScannerParameter.AutoSnappingButtonHidden -> {
                    cameraViewBinding.autoSnapBtn.visibility =
                        if (!(config?.autoSnappingButtonHidden!!)) View.VISIBLE else View.GONE
                }

                DocumentScannerParameter.AutoSnappingButtonTitle -> {
                    cameraViewBinding.automaticText.text = config?.autoSnappingButtonTitle
                }

                DocumentScannerParameter.AutoSnappingEnabled -> {
                    cameraViewModel.autoSnappingEnabled = config?.autoSnappingEnabled!!
                }

                DocumentScannerParameter.AutoSnappingSensitivity -> {
                    cameraViewModel.autosnappingSensitivity =
                        config?.autoSnappingSensitivity!!.toFloat()
                }

                // One color goes to both the bottom toolbar and the camera permission view, so the
                // two share a background.
                DocumentScannerParameter.BottomBarBackgroundColor -> {
                    val color = config?.bottomBarBackgroundColor!!.toSdk()
                    cameraViewBinding.cameraBottomToolbar.setBackgroundColor(color)
                    cameraBinding.cameraView.permissionBinding.cameraPermissionView.setBackgroundColor(
                        color
                    )
                }

                DocumentScannerParameter.BottomBarButtonsColor -> {
                    val color = config?.bottomBarButtonsColor!!.toSdk()
                    cameraViewBinding.saveBtn.setTextColor(color)
                    // compoundDrawables has four slots, and slots without a drawable are null,
                    // hence the ?. call; SRC_IN keeps each icon's shape and alpha but fills its
                    // pixels with the color.
                    cameraViewBinding.saveBtn.compoundDrawables.forEach {
                        it?.apply {
                            setColorFilter(
                                color,
                                PorterDuff.Mode.SRC_IN
                            )
                        }
                    }

                    cameraViewBinding.cancelBtn.setTextColor(color)

                    // Change camera permission colors also:
                    cameraBinding.cameraView.permissionBinding.cameraPermissionDescription.setTextColor(
                        color
                    )
                    cameraBinding.cameraView.permissionBinding.enableCameraBtn.setTextColor(color)
                    cameraBinding.cameraView.permissionBinding.cameraPermissionIcon.setColorFilter(
                        color
                    )
                }

                DocumentScannerParameter.CameraBackgroundColor -> {
                    val color = config?.cameraBackgroundColor!!.toSdk()
                    // The preview is looked up by id; if the root layout has no child with that
                    // id, the root layout itself gets the color instead.
                    val cameraLayout =
                        cameraViewBinding.cameraRootLayout.findViewById<View>(R.id.camera_preview_view)
                    cameraLayout?.setBackgroundColor(color)
                        ?: cameraViewBinding.cameraRootLayout.setBackgroundColor(color)
                }

                DocumentScannerParameter.CameraModule -> {
                    cameraBinding.cameraView.cameraModule = config?.cameraModule!!.toSdk()
                }

                DocumentScannerParameter.CameraPreviewMode -> {
                    cameraBinding.cameraView.cameraPreviewMode =
                        config?.cameraPreviewMode!!.toSdk()
                }

                DocumentScannerParameter.CancelButtonTitle -> {
                    cameraViewBinding.cancelBtn.text = config?.cancelButtonTitle
                }

                // The SDK filter's numeric code is wrapped in a LegacyFilter; a native
                // DefaultPageParametricFilter key, applied later, replaces this value.
                DocumentScannerParameter.DefaultPageFilter -> {
                    cameraViewModel.parametricFilter =
                        (config?.defaultPageFilter!!.toSdk().code.let(::LegacyFilter))
                }

                DocumentScannerParameter.DocumentImageSizeLimit -> {
                    with(config?.documentImageSizeLimit!!) {
                        // The limit is set only when both sides are positive; a zero or negative
                        // side leaves the view model's previous limit. Sides truncate toward zero,
                        // so 1200.7 by 1600.2 becomes 1200 by 1600.
                        if (width > 0.0 && height > 0.0) {
                            cameraViewModel.documentImageSizeLimit = PageStorageProcessor.Configuration.Size(
                                width.toInt(),
                                height.toInt()
                            )
                        }
                    }
                }

                DocumentScannerParameter.EnableCameraButtonTitle -> {
                    cameraBinding.cameraView.permissionBinding.enableCameraBtn.text =
                        config?.enableCameraButtonTitle
                }

                DocumentScannerParameter.EnableCameraExplanationText -> {
                    cameraBinding.cameraView.permissionBinding.cameraPermissionDescription.text =
                        config?.enableCameraExplanationText
                }

                DocumentScannerParameter.FlashButtonHidden -> {
                    // The button is shown only when the config does not hide it and the device
                    // reports a camera flash feature; without a flash it stays gone even when
                    // hidden is false.
                    cameraViewBinding.flashBtn.visibility =
                        if (!(config?.flashButtonHidden!!) &&
                            cameraViewBinding.flashBtn.context.packageManager.hasSystemFeature(
                                PackageManager.FEATURE_CAMERA_FLASH
                            )
                        ) View.VISIBLE else View.GONE
                }

                DocumentScannerParameter.FlashButtonTitle -> {
                    cameraViewBinding.flashTextView.text = config?.flashButtonTitle
                }

                DocumentScannerParameter.FlashEnabled -> {
                    cameraViewModel.flashEnabled = config?.flashEnabled!!
                }

                DocumentScannerParameter.ForceUserGuidance -> {
                    cameraViewModel.forceUserGuidance = config?.forceUserGuidance!!
                }

                DocumentScannerParameter.IgnoreOrientationMismatch -> {
                    cameraViewModel.ignoreOrientationMistmatch = config?.ignoreOrientationMismatch!!
                }

                DocumentScannerParameter.ImageScale -> {
                    cameraViewModel.imageScale =
                        config?.imageScale!!.toFloat()
                }

                DocumentScannerParameter.MaxNumberOfPages -> {
                    cameraViewModel.maxNumberOfPages =
                        config?.maxNumberOfPages!!
                }

                DocumentScannerParameter.MultiPageButtonHidden -> {
                    cameraViewBinding.multiPageBtn.visibility =
                        if (!(config?.multiPageButtonHidden!!)) View.VISIBLE else View.GONE
                }

                DocumentScannerParameter.MultiPageButtonTitle -> {
                    cameraViewBinding.multiPageText.text = config?.multiPageButtonTitle
                }

                DocumentScannerParameter.MultiPageEnabled -> {
                    cameraViewModel.multiPageEnabled =
                        config?.multiPageEnabled!!
                }

                DocumentScannerParameter.OrientationLockMode -> {
                    // Unlike most branches, this one tolerates a null mode, which leaves the
                    // camera view's current orientation mode.
                    val orientationLockMode = config?.orientationLockMode?.toSdk()
                    if (orientationLockMode != null)
                        cameraBinding.cameraView.cameraOrientationMode = orientationLockMode
                }

                DocumentScannerParameter.PageCounterButtonTitle -> {
                    cameraBinding.cameraView.pageText = config?.pageCounterButtonTitle!!
                }

                DocumentScannerParameter.PolygonAutoSnapProgressColor -> {
                    cameraViewBinding.documentScannerView.polygonConfiguration.polygonAutoSnappingProgressStrokeColor =
                        config?.polygonAutoSnapProgressColor!!.toSdk()
                }

                DocumentScannerParameter.PolygonAutoSnapProgressEnabled -> {
                    cameraViewBinding.documentScannerView.polygonConfiguration.polygonAutoSnapProgressEnabled =
                        config?.polygonAutoSnapProgressEnabled!!
                }

                DocumentScannerParameter.PolygonAutoSnapProgressLineWidth -> {
                    // The width is given in dp, truncated to an integer, converted to pixels and
                    // rounded: 2.9 dp at density 3.0 becomes 2 dp, then 6.0 px, then 6.
                    cameraViewBinding.documentScannerView.polygonConfiguration.polygonAutoSnappingProgressStrokeWidth =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            config?.polygonAutoSnapProgressLineWidth!!.toInt().toFloat(),
                            cameraViewBinding.documentScannerView.context.resources.displayMetrics
                        ).roundToInt()
                }

                DocumentScannerParameter.PolygonBackgroundColor -> {
                    cameraViewBinding.documentScannerView.polygonConfiguration.polygonFillColor =
                        config?.polygonBackgroundColor!!.toSdk()
                }

                DocumentScannerParameter.PolygonBackgroundColorOK -> {
                    cameraViewBinding.documentScannerView.polygonConfiguration.polygonFillColorOK =
                        config?.polygonBackgroundColorOK!!.toSdk()
                }

                DocumentScannerParameter.PolygonColor -> {
                    cameraViewBinding.documentScannerView.polygonConfiguration.polygonStrokeColor =
                        config?.polygonColor!!.toSdk()
                }

                DocumentScannerParameter.PolygonColorOK -> {
                    cameraViewBinding.documentScannerView.polygonConfiguration.polygonStrokeColorOK =
                        config?.polygonColorOK!!.toSdk()
                }

                // The corner radius is passed as a plain int with no dp conversion, unlike the two
                // line widths.
                DocumentScannerParameter.PolygonCornerRadius -> {
                    cameraViewBinding.documentScannerView.polygonConfiguration.polygonCornerRadius =
                        config?.polygonCornerRadius!!.toInt()
                }

                DocumentScannerParameter.PolygonLineWidth -> {
                    // Same dp-to-pixel path as the progress line: 3 dp at density 2.75 gives 8.25,
                    // which rounds to 8.
                    cameraViewBinding.documentScannerView.polygonConfiguration.polygonStrokeWidth =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            config?.polygonLineWidth!!.toInt().toFloat(),
                            cameraViewBinding.documentScannerView.context.resources.displayMetrics
                        ).roundToInt()
                }

                DocumentScannerParameter.RequiredAspectRatios -> {
                    // A null list becomes an empty one, so any earlier aspect ratios are cleared
                    // rather than kept.
                    cameraViewModel.requiredAspectRatio = config?.requiredAspectRatios?.map {
                        it.toSdk()
                    } ?: emptyList()
                }

                DocumentScannerParameter.ShutterButtonAutoInnerColor -> {
                    cameraViewBinding.shutterBtn.shutterButtonAutoInnerColor =
                        config?.shutterButtonAutoInnerColor!!.toSdk()
                }

                DocumentScannerParameter.ShutterButtonAutoOuterColor -> {
                    cameraViewBinding.shutterBtn.shutterButtonAutoOuterColor =
                        config?.shutterButtonAutoOuterColor!!.toSdk()
                }

                DocumentScannerParameter.ShutterButtonHidden -> {
                    val hideShutterButton = config?.shutterButtonHidden!!
                    // Only true has an effect: it marks the shutter hidden, hides the auto snap
                    // button and enables auto snapping in the view model. False changes nothing,
                    // so an earlier state stays as it was.
                    if (hideShutterButton) {
                        cameraViewModel.shutterButtonHidden = true
                        cameraViewBinding.autoSnapBtn.visibility = View.GONE
                        cameraViewModel.autoSnappingEnabled = true
                    }
                }

                DocumentScannerParameter.ShutterButtonManualInnerColor -> {
                    cameraViewBinding.shutterBtn.shutterButtonManualInnerColor =
                        config?.shutterButtonManualInnerColor!!.toSdk()
                }

                DocumentScannerParameter.ShutterButtonManualOuterColor -> {
                    cameraViewBinding.shutterBtn.shutterButtonManualOuterColor =
                        config?.shutterButtonManualOuterColor!!.toSdk()
                }

                DocumentScannerParameter.TextHintBadAngles -> {
                    cameraBinding.cameraView.hintBadAngles = config?.textHintBadAngles!!
                }

                DocumentScannerParameter.TextHintBadAspectRatio -> {
                    cameraBinding.cameraView.hintBadAspectRatio =
                        config?.textHintBadAspectRatio!!
                }

                DocumentScannerParameter.TextHintNothingDetected -> {
                    cameraBinding.cameraView.hintNothingDetected =
                        config?.textHintNothingDetected!!
                }

                DocumentScannerParameter.TextHintOK -> {
                    cameraBinding.cameraView.hintDontMove = config?.textHintOK!!
                }

                DocumentScannerParameter.TextHintOffCenter -> {
                    cameraBinding.cameraView.hintOffCenter =
                        config?.textHintOffCenter!!
                }

                DocumentScannerParameter.TextHintTooDark -> {
                    cameraBinding.cameraView.hintTooDark =
                        config?.textHintTooDark!!
                }

                DocumentScannerParameter.TextHintTooNoisy -> {
                    cameraBinding.cameraView.hintTooNoisy =
                        config?.textHintTooNoisy!!
                }

                DocumentScannerParameter.TextHintTooSmall -> {
                    cameraBinding.cameraView.hintTooSmall =
                        config?.textHintTooSmall!!
                }

                DocumentScannerParameter.TopBarBackgroundColor -> {
                    val color = config?.topBarBackgroundColor!!.toSdk()
                    val window = activity?.window
                    // The window draws the status bar color only with
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so the flag is added before the color
                    // is assigned.
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = color
                    // The light status bar flag exists from API 23. A color with luminance over
                    // 0.5 switches the status bar to dark icons: white gives 1.0 and sets the
                    // flag, while black gives 0.0 and leaves the flags untouched. The assignment
                    // replaces any other system UI visibility flags.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(
                            color
                        ) > 0.5
                    ) {
                        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                    cameraViewBinding.cameraTopToolbar.setBackgroundColor(color)
                }

                DocumentScannerParameter.TopBarButtonsActiveColor,
                DocumentScannerParameter.TopBarButtonsInactiveColor -> {
                    // Both keys share this branch, and each color checks the list for its own key.
                    // With only one key present, the missing color falls back to a resource color.
                    // With both present, the branch runs twice and builds the same list each time.
                    val activeColor =
                        if (parameters.contains(DocumentScannerParameter.TopBarButtonsActiveColor)) {
                            config?.topBarButtonsActiveColor!!.toSdk()
                        } else {
                            ContextCompat.getColor(activity, io.gallero.sdk.ui.base.R.color.gallero_sdk_colorAccent)
                        }
                    val inactiveColor =
                        if (parameters.contains(DocumentScannerParameter.TopBarButtonsInactiveColor)) {
                            config?.topBarButtonsInactiveColor!!.toSdk()
                        } else {
                            ContextCompat.getColor(activity, io.gallero.sdk.ui.base.R.color.gallero_sdk_camera_tool_button_color_inactive)
                        }
                    val buttonActiveState = activeColor
                    val buttonPressedState = activeColor
                    val buttonInactiveState = inactiveColor

                    // Define the button state color list
                    val states = arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    )
                    // A ColorStateList picks the first state set that matches, so a pressed button
                    // gets the active color even when unchecked, a checked button gets the active
                    // color, and an unchecked button gets the inactive color.
                    val colors =
                        intArrayOf(buttonActiveState, buttonPressedState, buttonInactiveState)
                    val colorStateList = ColorStateList(states, colors)

                    // The same list tints the flash, auto snap and multi-page icons and labels, so
                    // each follows its own checked and pressed state.
                    cameraViewBinding.flashIcon.setColorFilter(colorStateList)
                    cameraViewBinding.flashTextView.setTextColor(colorStateList)

                    cameraViewBinding.automaticIcon.setColorFilter(colorStateList)
                    cameraViewBinding.automaticText.setTextColor(colorStateList)

                    cameraViewBinding.multiPageIcon.setColorFilter(colorStateList)
                    cameraViewBinding.multiPageText.setTextColor(colorStateList)
                }

                // All-caps is applied only to the cancel, save and enable-camera buttons, not to
                // the top bar labels.
                DocumentScannerParameter.UseButtonsAllCaps -> {
                    val isAllCaps = config?.useButtonsAllCaps!!
                    cameraViewBinding.cancelBtn.isAllCaps = isAllCaps
                    cameraViewBinding.saveBtn.isAllCaps = isAllCaps
                    cameraBinding.cameraView.permissionBinding.enableCameraBtn.isAllCaps = isAllCaps
                }

                DocumentScannerParameter.UserGuidanceBackgroundColor -> {
                    // The hint background must be a GradientDrawable, or the cast throws
                    // ClassCastException.
                    val gD = cameraViewBinding.hint.background as GradientDrawable
                    val color = config?.userGuidanceBackgroundColor!!.toSdk()
                    val colorInt = intArrayOf(
                        color,
                        color
                    )
                    // mutate gives this view its own drawable state, so other views using the same
                    // drawable keep their color. Two equal colors turn the gradient into a solid
                    // fill.
                    val g = (gD.mutate() as GradientDrawable)
                    g.colors = colorInt
                }

                DocumentScannerParameter.UserGuidanceFontSize -> {
                    // The Kotlin setter calls setTextSize(float), which reads the value in sp,
                    // while the getter returns pixels.
                    cameraViewBinding.hint.textSize = config?.userGuidanceFontSize!!.toFloat()
                }

                DocumentScannerParameter.UserGuidanceTextColor -> {
                    cameraViewBinding.hint.setTextColor(config?.userGuidanceTextColor!!.toSdk())
                }

                DocumentScannerParameter.PhotoQualityPrioritization -> {
                    // Only QUALITY has an effect, turning on both maximum snapping size and
                    // quality; other values leave both flags as they were. A later native
                    // ForceMaxSnappingSize key can still override the size flag.
                    when(config?.photoQualityPrioritization!!) {
                        JsonCapturePhotoQualityPrioritization.QUALITY -> {
                            cameraViewBinding.documentScannerView.cameraConfiguration.forceMaxSnappingSize = true
                            cameraViewBinding.documentScannerView.cameraConfiguration.forceMaxSnappingQuality = true
                        }

                        else -> Unit
                    }
                }

                DocumentScannerParameter.TouchToFocusEnabled -> {
                    cameraBinding.cameraView.binding.documentScannerView.cameraConfiguration.autoFocusOnTouch = config?.touchToFocusEnabled!!
                }
            }
        }

        // Native keys run after all JSON keys and carry their own values, so no !! is needed here.
        // Where both sources set the same target, the native value is the one that remains.
        nativeParameters.forEach {
            when(it) {
                is DocumentScannerNativeParam.DelayAfterFocusCompleteMs -> {
                    cameraViewBinding.documentScannerView.cameraConfiguration.delayAfterFocusCompleteMs = it.value
                }
                is DocumentScannerNativeParam.DrawPolygonShadows -> {
                    cameraViewBinding.documentScannerView.polygonConfiguration.polygonDrawShadows = it.value
                }
                is DocumentScannerNativeParam.ForceMaxSnappingSize -> {
                    cameraViewBinding.documentScannerView.cameraConfiguration.forceMaxSnappingSize = it.value
                }
                is DocumentScannerNativeParam.HardwareSnapButton -> {
                    // The view model stores the key code of a hardware key that triggers a
                    // capture.
                    cameraViewModel.hardwareButtonKeyCode = it.value
                }
                is DocumentScannerNativeParam.ShutterSoundEnabled -> {
                    cameraViewModel.shutterSoundEnabled = it.value
                }
                is DocumentScannerNativeParam.DefaultPageParametricFilter -> {
                    cameraViewModel.parametricFilter = it.value
                }
            }
        }
    }

    /**
     * Joins the label and hint with a newline. A string template renders a null part as the text
     * null, so label "Cancel" with a null hint gives "Cancel\nnull".
     */
    private fun prepareAccessibilityDescription(label: String?, hint: String?): String {
        return "$label\n$hint"
    }
}
