/*
 * Pushes a caller-supplied key/value map onto the MRZ camera screen, which is made of the activity
 * window, the generated layout binding and the camera view model. `setConfiguration` stores the
 * map, and `applyConfiguration` later walks every `MRZScannerConfigurationParams` entry, looks up
 * its key and hands the cast value to a view, the window or the view model. So `setConfiguration`
 * has to run before `applyConfiguration`, or only the top-bar button color is applied, from its
 * fallback resource. The beep setting is not sent to any view; it is kept in `playSuccessBeep` for
 * other code in the module to read.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui.camera.FinderAspectRatio
import io.gallero.sdk.ui.mrz.R
import io.gallero.sdk.ui.mrz.databinding.GalleroSdkActivityMrzCameraBinding
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.mrz.MrzCameraViewModel

class MRZScannerConfigurationHelper {
    /**
     * Starts empty, so until `setConfiguration` is called, every presence check fails. Keys are
     * the `key` strings of the params enum, and values must already have the exact runtime type
     * each branch casts to.
     */
    private var configuration: Map<String, Any> = HashMap()

    /**
     * Stays true unless the map holds `SUCCESS_BEEP_ENABLED`; it is then overwritten in
     * `applyConfiguration`.
     */
    internal var playSuccessBeep = true

    fun setConfiguration(map: Map<String, Any>) {
        this.configuration = map
    }

    /**
     * Each value is read with an unchecked `as` cast, so a wrong type, for example a `String`
     * under a color key, throws `ClassCastException` and stops the remaining parameters from being
     * applied. Absent keys leave the view's current state untouched.
     */
    fun applyConfiguration(activity: Activity, binding: GalleroSdkActivityMrzCameraBinding, viewModel: MrzCameraViewModel) {

        val mrzCameraView = binding.mrzCameraView

        // Parameters are applied in the enum's declaration order, one branch per value.
        MRZScannerConfigurationParams.values().forEach { param ->
            when (param) {

                MRZScannerConfigurationParams.CAMERA_MODULE ->
                    param.checkIfValuePresented {
                        mrzCameraView.setCameraModule(configuration[it.key] as CameraModule)
                    }

                MRZScannerConfigurationParams.CAMERA_PREVIEW_MODE ->
                    param.checkIfValuePresented {
                        mrzCameraView.setCameraPreviewMode(configuration[it.key] as CameraPreviewMode)
                    }

                // Flash goes to the view model rather than the view, so the camera view picks it
                // up through the view model's own state.
                MRZScannerConfigurationParams.FLASH_ENABLED ->
                    param.checkIfValuePresented {
                        viewModel.setFlashEnabled(configuration[it.key] as Boolean)
                    }

                MRZScannerConfigurationParams.SUCCESS_BEEP_ENABLED ->
                    param.checkIfValuePresented {
                        playSuccessBeep = configuration[it.key] as Boolean
                    }

                // One color covers the status bar, the camera toolbar and the permission screen,
                // so they always match when this key is set.
                MRZScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                    param.checkIfValuePresented {
                        val mColor = configuration[it.key] as Int

                        val window: Window? = activity.window
                        if (window != null) {
                            // The window only paints `statusBarColor` when it is allowed to draw
                            // system bar backgrounds, so the flag is added before the color is
                            // set.
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        }

                        if (window != null) {
                            window.statusBarColor = mColor
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // If the status bar is semi-transparent white we have also to make the icons black.
                            if (ColorUtils.calculateLuminance(mColor) > 0.5) {
                                if (window != null) {
                                    window.decorView?.systemUiVisibility =
                                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                }
                            }
                        }

                        mrzCameraView.cameraBinding.cameraTopToolbar.setBackgroundColor(mColor)
                        mrzCameraView.permissionBinding.cameraPermissionView.setBackgroundColor(mColor)
                    }
                }

                // Unlike the other branches, this one has no presence check: with no value it
                // falls back to `gallero_sdk_colorAccent`, so the button colors are set on every
                // call, even with an empty map.
                MRZScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR -> {

                    val color =
                        if (configuration.containsKey(MRZScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key).not()) ContextCompat.getColor(
                            activity,
                            R.color.gallero_sdk_colorAccent
                        )
                        else configuration[MRZScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int

                    mrzCameraView.cameraBinding.flashIcon.setColorFilter(
                        color
                    )

                    mrzCameraView.cameraBinding.cancelView.setColorFilter(
                        color,
                        color
                    )

                    // The permission text, button and icon reuse the button color, so they stay
                    // consistent with the toolbar buttons.
                    mrzCameraView.permissionBinding.cameraPermissionDescription.setTextColor(color)
                    mrzCameraView.permissionBinding.enableCameraBtn.setTextColor(color)
                    mrzCameraView.permissionBinding.cameraPermissionIcon.setColorFilter(color)

                }

                MRZScannerConfigurationParams.ORIENTATION_LOCK_MODE -> {
                    param.checkIfValuePresented {
                        mrzCameraView.setCameraOrientationMode((configuration[it.key] as CameraOrientationMode))
                    }
                }

                // One flag drives both the enable-camera button and the cancel view.
                MRZScannerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                    param.checkIfValuePresented {
                        val value = (configuration[it.key] as Boolean)
                        mrzCameraView.permissionBinding.enableCameraBtn.isAllCaps = value
                        mrzCameraView.cameraBinding.cancelView.isAllCaps = value
                    }
                }
                MRZScannerConfigurationParams.CANCEL_BUTTON_TITLE -> {
                    param.checkIfValuePresented {
                        mrzCameraView.cameraBinding.cancelView.setText(
                            (configuration[it.key] as String)
                        )
                    }
                }

                // The value is a drawable resource id, not a color, even though both are stored as
                // `Int`.
                MRZScannerConfigurationParams.CANCEL_BUTTON_ICON -> {
                    param.checkIfValuePresented {
                        mrzCameraView.cameraBinding.cancelView.setImageDrawableResource(
                            (configuration[it.key] as Int)
                        )
                    }
                }
                MRZScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                    param.checkIfValuePresented {
                        mrzCameraView.permissionBinding.cameraPermissionDescription.text =
                            (configuration[it.key] as String)
                    }
                }

                MRZScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                    param.checkIfValuePresented {
                        mrzCameraView.permissionBinding.enableCameraBtn.text =
                            (configuration[it.key] as String)
                    }
                }

                MRZScannerConfigurationParams.FINDER_TEXT_HINT -> {
                    param.checkIfValuePresented {
                        mrzCameraView.descriptionBinding.finderDescription.text =
                            (configuration[it.key] as String)
                    }
                }
                MRZScannerConfigurationParams.FINDER_TEXT_HINT_COLOR -> {
                    param.checkIfValuePresented {
                        mrzCameraView.descriptionBinding.finderDescription.setTextColor(
                            (configuration[it.key] as Int)
                        )
                    }
                }
                MRZScannerConfigurationParams.CAMERA_OVERLAY_COLOR -> {
                    param.checkIfValuePresented {
                        mrzCameraView.cameraBinding.finderOverlay.setOverlayColor(
                            (configuration[it.key] as Int)
                        )
                    }
                }
                MRZScannerConfigurationParams.FINDER_LINE_COLOR -> {
                    param.checkIfValuePresented {
                        mrzCameraView.cameraBinding.finderOverlay.setStrokeColor(
                            (configuration[it.key] as Int)
                        )
                    }
                }
                // The width is passed as an `Int` as stored, with no unit conversion here.
                MRZScannerConfigurationParams.FINDER_LINE_WIDTH -> {
                    param.checkIfValuePresented {
                        mrzCameraView.cameraBinding.finderOverlay.setStrokeWidth(
                            (configuration[it.key] as Int)
                        )
                    }
                }
                // The fixed finder width and height are reset to 0 before the ratio is set. The
                // `FinderAspectRatio` is copied field by field into a one-element `AspectRatio`
                // list, so a ratio with width 3 and height 1 becomes `AspectRatio(3, 1)`.
                MRZScannerConfigurationParams.FINDER_ASPECT_RATIO -> {
                    param.checkIfValuePresented {
                        mrzCameraView.cameraBinding.finderOverlay.setFixedFinderWidth(0)
                        mrzCameraView.cameraBinding.finderOverlay.setFixedFinderHeight(0)
                        mrzCameraView.cameraBinding.finderOverlay.setRequiredAspectRatios(
                            listOf((configuration[MRZScannerConfigurationParams.FINDER_ASPECT_RATIO.key] as FinderAspectRatio).let { AspectRatio(it.width, it.height) })
                        )
                    }
                }

                else -> {}
            }
        }
    }

    // Runs the block only when the configuration contains a value for this parameter.
    private inline fun MRZScannerConfigurationParams.checkIfValuePresented(block: (key: MRZScannerConfigurationParams) -> Unit): Boolean? =
        (configuration.containsKey(this.key).takeIf { it })?.also { block.invoke(this) }

}
