/*
 * Applies a caller-supplied key-value map of scanner settings to a finder camera screen: its
 * camera view model, its view bindings and the activity window. setConfiguration stores the map,
 * and applyConfiguration then walks every FinderDocumentScannerConfigurationParams constant and
 * looks up that constant's key. Only when the key is present does it either hand the work to an
 * applier object, built with the target, this helper and the constant, or set the value inline.
 * The top-bar button colors are the only case applied even when absent, and they fall back to
 * color resources. An inline cast to the wrong type throws ClassCastException, so every constant
 * after it in declaration order is left unapplied.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.docdetector.R
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

class FinderDocumentScannerConfigurationHelper {
    /**
     * Settings keyed by each parameter's key string. The default is an empty map, so calling
     * applyConfiguration before setConfiguration changes only the top-bar button colors, which
     * then take the default resource colors. Every applier is handed this helper, which gives it
     * access to the same map.
     */
    internal var configuration: Map<String, Any> = HashMap()

    /**
     * Replaces the whole map by reference rather than merging it. Keys left out of the new map are
     * skipped by the next applyConfiguration call, and views keep whatever a previous call set on
     * them. Call this before applyConfiguration; setting the map alone changes nothing on screen.
     */
    fun setConfiguration(map: Map<String, Any>) {
        configuration = map
    }

    fun applyConfiguration(
            activity: Activity,
            cameraBinding: GalleroSdkActivityFinderCameraBinding,
            cameraViewModel: DocumentScannerCameraViewModel
    ) {
        // Binding of the camera view's inner layout, holding the toolbar, shutter, flash, cancel
        // and polygon views. Some appliers take this, while others need the outer cameraBinding to
        // reach the camera view or its permission layout.
        val finderBinding = cameraBinding.cameraView.binding

        // values() yields the constants in declaration order, and this sets the order in which
        // settings land. A later constant that touches the same view or view-model state as an
        // earlier one overrides it.
        FinderDocumentScannerConfigurationParams.values().forEach {
            when (it) {
                FinderDocumentScannerConfigurationParams.AUTO_SNAPPING_ENABLED -> {
                    // The applier object is built as an argument before the presence check runs,
                    // so one is created for each such constant on every call. Its work runs only
                    // when the key is in the map.
                    checkIfValuePresented(it, ApplyAutoSnappingEnabled(cameraViewModel, this, it))
                }
                FinderDocumentScannerConfigurationParams.IMAGE_FILTER_TYPE -> {
                    checkIfValuePresented(it, ApplyImageFilterType(cameraViewModel, this, it))
                }
                FinderDocumentScannerConfigurationParams.DELAY_AFTER_FOCUS_COMPLETE_MS -> {
                    checkIfValuePresented(it, DelayAfterFocusCompleteApplier(finderBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.FLASH_ENABLED -> {
                    checkIfValuePresented(it, FlashEnabledSetter(cameraViewModel, this, it))
                }
                FinderDocumentScannerConfigurationParams.AUTO_SNAPPING_SENSITIVITY -> {
                    checkIfValuePresented(it, SetAutosnappingSensitivity(cameraViewModel, this, it))
                }
                FinderDocumentScannerConfigurationParams.CAMERA_PREVIEW_MODE -> {
                    checkIfValuePresented(it, SetCameraPreviewMode(cameraBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.ORIENTATION_LOCK_MODE -> {
                    // The lambda ignores its argument and reads the stored value itself, casting
                    // it to CameraOrientationMode.
                    checkIfValuePresented(it) { _ -> cameraBinding.cameraView.setCameraOrientationMode(configuration[it.key] as CameraOrientationMode) }
                }
                FinderDocumentScannerConfigurationParams.CAMERA_MODULE -> {
                    checkIfValuePresented(it) { _ -> cameraBinding.cameraView.setCameraModule(configuration[it.key] as CameraModule) }
                }
                FinderDocumentScannerConfigurationParams.FINDER_ENABLED -> {
                    // A Boolean value is expected here; any other type throws at the cast.
                    checkIfValuePresented(it) { _ -> cameraBinding.cameraView.finderViewEnabled = configuration[it.key] as Boolean }
                }
                FinderDocumentScannerConfigurationParams.CAMERA_OVERLAY_COLOR -> {
                    checkIfValuePresented(it, ApplyOverlayColor(cameraBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.FINDER_LINE_COLOR -> {
                    checkIfValuePresented(it, ApplyStrokeColor(cameraBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.FINDER_LINE_WIDTH -> {
                    checkIfValuePresented(it, ApplyStrokeWidth(cameraBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.FINDER_ASPECT_RATIO -> {
                    // The single configured ratio is wrapped in a one-element list, because the
                    // view model takes a list of allowed ratios.
                    checkIfValuePresented(it) { _ ->
                        (configuration[FinderDocumentScannerConfigurationParams.FINDER_ASPECT_RATIO.key] as AspectRatio).let { aR ->
                            cameraViewModel.setRequiredAspectRatio(listOf(aR))
                        }
                    }
                }
                FinderDocumentScannerConfigurationParams.IGNORE_BAD_ASPECT_RATIO -> {
                    checkIfValuePresented(it, ApplyIgnoreBadAspectRatio(cameraViewModel, this, it))
                }
                FinderDocumentScannerConfigurationParams.ACCEPTED_ANGLE_SCORE -> {
                    checkIfValuePresented(it, ApplyAcceptedAngleScore(cameraViewModel, this, it))
                }
                FinderDocumentScannerConfigurationParams.ACCEPTED_SIZE_SCORE -> {
                    checkIfValuePresented(it, ApplyAcceptedSizeScore(cameraViewModel, this, it))
                }
                FinderDocumentScannerConfigurationParams.IMAGE_SCALE -> {
                    checkIfValuePresented(it, ApplyImageScale(cameraViewModel, this, it))
                }
                FinderDocumentScannerConfigurationParams.DOCUMENT_IMAGE_SIZE_LIMIT -> {
                    checkIfValuePresented(it, ApplyDocumentImageSizeLimit(cameraViewModel, this, it))
                }
                FinderDocumentScannerConfigurationParams.POLYGON_ENABLED -> {
                    checkIfValuePresented(it, ApplyPolygonViewEnabled(cameraBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.POLYGON_COLOR -> {
                    checkIfValuePresented(it, ApplyPolygonStrokeColor(finderBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.POLYGON_COLOR_OK -> {
                    checkIfValuePresented(it, ProgressViewColorApplier(finderBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.POLYGON_LINE_WIDTH -> {
                    checkIfValuePresented(it, PolygonStrokeWidthApplier(finderBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.POLYGON_CORNER_RADIUS -> {
                    checkIfValuePresented(it, PolygonCornerRadiusApplier(finderBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.POLYGON_BACKGROUND_COLOR -> {
                    checkIfValuePresented(it, PolygonFillColorApplier(finderBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.POLYGON_BACKGROUND_COLOR_OK -> {
                    checkIfValuePresented(it, PolygonFillColorOkApplier(finderBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.PROGRESS_COLOR -> {
                    checkIfValuePresented(it, AutoSnappingProgressStrokeColorApplier(finderBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.PROGRESS_LINE_WIDTH -> {
                    checkIfValuePresented(it, AutoSnappingProgressStrokeWidthApplier(finderBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.PROGRESS_ENABLED -> {
                    checkIfValuePresented(it, AutoSnapProgressEnabledApplier(finderBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.POLYGON_DRAW_SHADOWS -> {
                    checkIfValuePresented(it, PolygonDrawShadowsApplier(finderBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.SHUTTER_BUTTON_AUTO_OUTER_COLOR -> {
                    checkIfValuePresented(it, ShutterButtonOuterColorApplier(finderBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.SHUTTER_BUTTON_AUTO_INNER_COLOR -> {
                    checkIfValuePresented(it, ShutterButtonAutoInnerColorSetter(finderBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_OUTER_COLOR -> {
                    checkIfValuePresented(it, ShutterButtonManualOuterColorSetter(finderBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_INNER_COLOR -> {
                    checkIfValuePresented(it, ShutterButtonManualInnerColorSetter(finderBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.SHUTTER_SOUND_ENABLED -> {
                    checkIfValuePresented(it, ShutterSoundEnabledSetter(cameraViewModel, this, it))
                }
                FinderDocumentScannerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR -> {
                    checkIfValuePresented(it, HintBackgroundGradientSetter(finderBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.USER_GUIDANCE_TEXT_COLOR -> {
                    checkIfValuePresented(it, HintTextColorSetter(finderBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                    // The same color is used three times: for the system status bar, the finder's
                    // top toolbar and the permission screen background. This keeps all three
                    // matching.
                    checkIfValuePresented(it) { _ ->
                        val topBarBackgroundColor = configuration[it.key] as Int
                        val window = activity.window
                        // The window draws the status bar color only with this flag set, so
                        // statusBarColor would otherwise have no visible effect. The safe calls
                        // skip both steps if the activity has no window.
                        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        window?.statusBarColor = topBarBackgroundColor
                        // Luminance above 0.5 marks a light bar, which needs dark icons to stay
                        // readable. For example, white (luminance 1.0) sets the light-status-bar
                        // flag, while black (0.0) clears it. The flag needs API 23 or later.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            window?.decorView?.let {
                                // Using or and and-with-inverse changes only the light-status-bar
                                // bit and keeps every other system UI flag already set on the
                                // decor view.
                                it.systemUiVisibility = if (ColorUtils.calculateLuminance(topBarBackgroundColor) > 0.5) {
                                    it.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                } else {
                                    it.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                                }
                            }
                        }
                        // The toolbar background is set on every API level, unlike the
                        // icon-contrast flag above.
                        finderBinding.cameraTopToolbar.setBackgroundColor(topBarBackgroundColor)
                        cameraBinding.cameraView.permissionBinding.cameraPermissionView
                                .setBackgroundColor(configuration[it.key] as Int)
                    }
                }
                // This branch matches two constants, so it runs twice per applyConfiguration call.
                // Both passes compute and set the same colors.
                FinderDocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR,
                FinderDocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                    // Applied regardless of presence: missing colors fall back to the default resources
                    val activeTopBarButtonsColor =
                            if (configuration.containsKey(DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key)) {
                                // The cast is inside the containsKey check, so a missing key never
                                // reaches it. A present value that is not an Int throws.
                                configuration[DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key] as Int
                            } else {
                                ContextCompat.getColor(activity, R.color.gallero_sdk_colorAccent)
                            }
                    val inActiveTopBarButtonsColor =
                            if (configuration.containsKey(DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                                configuration[DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                            } else {
                                ContextCompat.getColor(activity, R.color.gallero_sdk_camera_tool_button_color_inactive)
                            }

                    // ColorStateList picks the first spec whose states all match the view. A
                    // pressed, unchecked button therefore takes the active color, because the
                    // pressed spec comes before the unchecked spec. Only an unpressed, unchecked
                    // button gets the inactive color.
                    val colorState = ColorStateList(
                            arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)),
                            intArrayOf(activeTopBarButtonsColor, activeTopBarButtonsColor, inActiveTopBarButtonsColor)
                    )
                    finderBinding.flashIcon.setColorFilter(colorState)
                    // The cancel button is given both the state list and the plain active color.
                    finderBinding.cancel.setColorFilter(colorState, activeTopBarButtonsColor)
                    // The permission screen's text, button and icon use only the active color,
                    // because they have no checked state to show.
                    cameraBinding.cameraView.permissionBinding.cameraPermissionDescription.setTextColor(activeTopBarButtonsColor)
                    cameraBinding.cameraView.permissionBinding.enableCameraBtn.setTextColor(activeTopBarButtonsColor)
                    cameraBinding.cameraView.permissionBinding.cameraPermissionIcon.setColorFilter(activeTopBarButtonsColor)
                }
                FinderDocumentScannerConfigurationParams.CAMERA_BACKGROUND_COLOR -> {
                    checkIfValuePresented(it) { _ ->
                        val color = configuration[it.key] as Int
                        // findViewById returns null when the layout has no view with this id. In
                        // that case the color goes on the root layout instead, so the background
                        // is set either way.
                        val cameraPreviewView = finderBinding.cameraRootLayout.findViewById<View>(R.id.camera_preview_view)
                        if (cameraPreviewView != null) {
                            cameraPreviewView.setBackgroundColor(color)
                        } else {
                            finderBinding.cameraRootLayout.setBackgroundColor(color)
                        }
                    }
                }

                FinderDocumentScannerConfigurationParams.FLASH_BUTTON_HIDDEN -> {
                    checkIfValuePresented(it, FlashButtonVisibilitySetter(finderBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.CANCEL_BUTTON_TITLE -> {
                    checkIfValuePresented(it, CancelTextSetter(finderBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.TEXT_HINT_OK -> {
                    checkIfValuePresented(it, HintDontMoveSetter(cameraBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.TEXT_HINT_TOO_SMALL -> {
                    checkIfValuePresented(it, HintTooSmallSetter(cameraBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.TEXT_HINT_BAD_ANGLES -> {
                    checkIfValuePresented(it, HintBadAnglesSetter(cameraBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.TEXT_HINT_BAD_ASPECT_RATIO -> {
                    checkIfValuePresented(it, SetHintBadAspectRatio(cameraBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.TEXT_HINT_NOTHING_DETECTED -> {
                    checkIfValuePresented(it, SetHintNothingDetected(cameraBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.TEXT_HINT_TOO_NOISY -> {
                    checkIfValuePresented(it, SetHintTooNoisy(cameraBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.TEXT_HINT_OFF_CENTER -> {
                    checkIfValuePresented(it, SetHintOffCenter(cameraBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.TEXT_HINT_TOO_DARK -> {
                    checkIfValuePresented(it, SetHintTooDark(cameraBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.HARDWARE_SNAP_BUTTON -> {
                    checkIfValuePresented(it, SetHardwareButtonKeyCode(cameraViewModel, this, it))
                }
                FinderDocumentScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                    checkIfValuePresented(it, SetCameraPermissionDescription(cameraBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                    checkIfValuePresented(it, SetEnableCameraButtonText(cameraBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.SHUTTER_BUTTON_HIDDEN -> {
                    checkIfValuePresented(it) { _ ->
                        //this is an important setting for snapping mode, so storing it in "viewmodel"
                        val hideShutterButton = configuration[it.key] as Boolean
                        // Only true acts. False leaves the shutter button and the auto-snapping
                        // state as they were, and it does not re-show a button hidden earlier.
                        if (hideShutterButton) {
                            cameraViewModel.shutterButtonHidden = true
                            finderBinding.shutterBtn.visibility = View.GONE
                            // With the button gone, auto-snapping is switched on, because the
                            // screen would otherwise have no way to take a picture except a
                            // hardware key. This is done here, inside the same branch, so it
                            // happens whenever the button is hidden.
                            cameraViewModel.setAutoSnappingEnabled(true)
                        }
                    }
                }
                FinderDocumentScannerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                    checkIfValuePresented(it) { _ ->
                        val allCaps = configuration[it.key] as Boolean
                        // One flag drives both text buttons, the cancel button and the
                        // enable-camera button, so their capitalisation stays the same.
                        finderBinding.cancel.isAllCaps = allCaps
                        cameraBinding.cameraView.permissionBinding.enableCameraBtn.isAllCaps = allCaps
                    }
                }
                FinderDocumentScannerConfigurationParams.FORCE_MAX_SNAPPING_SIZE -> {
                    checkIfValuePresented(it, SetForceMaxSnappingSize(finderBinding, this, it))
                }
                FinderDocumentScannerConfigurationParams.FORCE_USER_GUIDANCE -> {
                    checkIfValuePresented(it, SetForceUserGuidance(cameraViewModel, this, it))
                }
                FinderDocumentScannerConfigurationParams.ACCESSIBILITY_CONFIGURATION -> {
                    checkIfValuePresented(it) { _ ->
                        (configuration[it.key] as FinderDocumentScannerAccessibilityConfiguration).let { config ->
                            finderBinding.cancel.contentDescription =
                                    prepareAccessibilityDescription(config.cancelButtonAccessibilityLabel,
                                            config.cancelButtonAccessibilityHint)
                            finderBinding.flashBtn.contentDescription =
                                    prepareAccessibilityDescription(config.flashButtonAccessibilityLabel,
                                            config.flashButtonAccessibilityHint)
                            finderBinding.shutterBtn.contentDescription =
                                    prepareAccessibilityDescription(config.shutterButtonAccessibilityLabel,
                                            config.shutterButtonAccessibilityHint)
                        }
                    }
                }
                FinderDocumentScannerConfigurationParams.LOCK_DOCUMENT_ASPECT_RATIO -> {
                    // Takes a Boolean. The camera view uses it to tie the detected document's
                    // aspect ratio to the finder.
                    checkIfValuePresented(it) { _ -> cameraBinding.cameraView.lockDocumentAspectRatioToFinder = configuration[it.key] as Boolean }
                }
            }
        }
    }

    // Runs the block only when the configuration holds a value for the given parameter
    private fun checkIfValuePresented(
        scannerConfigurationParam: FinderDocumentScannerConfigurationParams,
        block: (presented: Any) -> Unit
    ): Boolean? {
        // The value passed to block is the Boolean result of containsKey, not the stored setting,
        // and inside this branch it is always true. This is why the callers' lambdas ignore their
        // argument and read configuration themselves. The function returns true after running
        // block and null when the key is absent, and applyConfiguration discards that result.
        return if (configuration.containsKey(scannerConfigurationParam.key)) {
            val presented = configuration.containsKey(scannerConfigurationParam.key)
            block.invoke(presented)
            presented
        } else null
    }

    /**
     * Joins label and hint with a newline. For example, label "Cancel" and hint "Closes the
     * scanner" give "Cancel\nCloses the scanner". Empty strings are joined the same way, leaving a
     * bare newline at one end.
     */
    private fun prepareAccessibilityDescription(label: String, hint: String) = "$label\n$hint"
}
