/*
 * Pushes a caller-supplied settings map onto the health insurance card camera screen: the view
 * model, the hic camera view with its nested camera, description and permission bindings, and the
 * activity window. Call setConfiguration first, then applyConfigurationValue, which reads whatever
 * map was last stored. Each value is cast without checking to the type its param expects, so a
 * value of the wrong type throws ClassCastException while applying. Keys missing from the map are
 * skipped, except the top bar button colour, which falls back to a resource colour.
 */
package io.gallero.sdk.ui.view.hic.configuration

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.ehic.R
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkActivityHicCameraBinding
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraViewModel

class HealthInsuranceCardScannerConfigurationHelper {
    /**
     * Starts empty, so applying before any setConfiguration changes only the button tints, which
     * then get the default accent colour.
     */
    private var configuration: Map<String, Any> = hashMapOf()

    /**
     * Keeps the given map as it is, not a copy, so later changes to a mutable map show up in the
     * next applyConfigurationValue call.
     */
    fun setConfiguration(map: Map<String, Any>) {
        this.configuration = map
    }

    fun applyConfigurationValue(
        activity: Activity,
        binding: GalleroSdkActivityHicCameraBinding,
        viewModel: HealthInsuranceCardCameraViewModel
    ) {
        // Visits every enum constant, not only the keys in the map. Params are applied in enum
        // declaration order, which matters where two params touch the same view, such as the
        // cancel button's title and icon.
        HealthInsuranceCardScannerConfigurationParams.values().forEach { param ->
            with(binding.hicCameraView) {
                when (param) {
                    HealthInsuranceCardScannerConfigurationParams.FLASH_ENABLED -> {
                        // The block runs only when the key exists in the map. Because the map's
                        // value type is non-null Any, the casts inside never see null.
                        checkIfValuePresented(param) {
                            viewModel.setFlashEnabled(
                                configuration[param.key] as Boolean
                            )
                        }
                    }
                    HealthInsuranceCardScannerConfigurationParams.ORIENTATION_LOCK_MODE -> {
                        checkIfValuePresented(param) {
                            // The value must already be a CameraOrientationMode instance; a string
                            // or ordinal is not converted.
                            this.setCameraOrientationMode(
                                configuration[param.key] as CameraOrientationMode
                            )
                        }
                    }
                    HealthInsuranceCardScannerConfigurationParams.CAMERA_MODULE -> {
                        checkIfValuePresented(param) {
                            this.setCameraModule(
                                configuration[param.key] as CameraModule
                            )
                        }
                    }
                    HealthInsuranceCardScannerConfigurationParams.CAMERA_PREVIEW_MODE -> {
                        checkIfValuePresented(param) {
                            this.setCameraPreviewMode(
                                configuration[param.key] as CameraPreviewMode
                            )
                        }
                    }
                    HealthInsuranceCardScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                        checkIfValuePresented(param) {
                            // The value is treated as an ARGB colour int and is used for the
                            // status bar, the toolbar and the permission view alike.
                            val topBarBgColor = configuration[param.key] as Int

                            val window = (this.context as Activity).window
                            window?.apply {
                                // Android applies statusBarColor only when the window draws its
                                // own system bar backgrounds, so the flag is added before the
                                // colour is set.
                                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                                statusBarColor = topBarBgColor
                            }

                            // Light status bar icons are only readable on dark backgrounds
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // calculateLuminance returns a value from 0 to 1, so opaque white
                                // (1.0) sets the light status bar flag, while opaque black (0.0)
                                // or a mid grey below 0.5 leaves the flags as they are.
                                if (ColorUtils.calculateLuminance(topBarBgColor) > 0.5) {
                                    window?.decorView?.systemUiVisibility =
                                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                }
                            }

                            // The toolbar and the permission screen get the same colour as the
                            // status bar, so the top area reads as one band.
                            cameraBinding.cameraTopToolbar.setBackgroundColor(topBarBgColor)

                            permissionBinding.cameraPermissionView.setBackgroundColor(topBarBgColor)
                        }
                    }
                    HealthInsuranceCardScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR -> {
                        // This is the only param applied without checkIfValuePresented. On every
                        // call the tints below are reset, either to the configured colour or to
                        // gallero_sdk_colorAccent.
                        val buttonColor: Int =
                            if (configuration.containsKey(HealthInsuranceCardScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key)) {
                                configuration[HealthInsuranceCardScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                            } else {
                                ContextCompat.getColor(activity, R.color.gallero_sdk_colorAccent)
                            }
                        cameraBinding.flashIcon.setColorFilter(buttonColor)
                        cameraBinding.cancelView.setColorFilter(buttonColor, buttonColor)

                        // The permission screen's description text, button text and icon share the
                        // button colour, so they follow the same fallback.
                        permissionBinding.apply {
                            cameraPermissionDescription.setTextColor(buttonColor)
                            enableCameraBtn.setTextColor(buttonColor)
                            cameraPermissionIcon.setColorFilter(buttonColor)
                        }
                    }
                    HealthInsuranceCardScannerConfigurationParams.CAMERA_OVERLAY_COLOR -> {
                        checkIfValuePresented(param) {
                            // Fills the area around the finder cut-out; the stroke colour and
                            // width for its outline come from the two params below.
                            cameraBinding.finderOverlay.setOverlayColor(
                                configuration[param.key] as Int
                            )
                        }
                    }
                    HealthInsuranceCardScannerConfigurationParams.FINDER_LINE_COLOR -> {
                        checkIfValuePresented(param) {
                            cameraBinding.finderOverlay.setStrokeColor(
                                configuration[param.key] as Int
                            )
                        }
                    }
                    HealthInsuranceCardScannerConfigurationParams.FINDER_TEXT_HINT_COLOR -> {
                        checkIfValuePresented(param) {
                            descriptionBinding.finderDescription.setTextColor(
                                configuration[param.key] as Int
                            )
                        }
                    }
                    HealthInsuranceCardScannerConfigurationParams.DETECTION_STATUS_FAILED_DETECTION_TEXT -> {
                        checkIfValuePresented(param) {
                            // The three detection status texts are stored on the camera view
                            // itself, which decides when to show each one.
                            this.setDetectionStatusFailedDetectionText(
                                configuration[param.key] as String
                            )
                        }
                    }
                    HealthInsuranceCardScannerConfigurationParams.DETECTION_STATUS_FAILED_VALIDATION_TEXT -> {
                        checkIfValuePresented(param) {
                            this.setDetectionStatusFailedValidationText(
                                configuration[param.key] as String
                            )
                        }
                    }
                    HealthInsuranceCardScannerConfigurationParams.DETECTION_STATUS_SUCCESS_TEXT -> {
                        checkIfValuePresented(param) {
                            this.setDetectionStatusSuccessText(
                                configuration[param.key] as String
                            )
                        }
                    }
                    HealthInsuranceCardScannerConfigurationParams.FINDER_LINE_WIDTH -> {
                        checkIfValuePresented(param) {
                            // The width is passed as an Int to setStrokeWidth, with no conversion
                            // here.
                            cameraBinding.finderOverlay.setStrokeWidth(
                                configuration[param.key] as Int
                            )
                        }
                    }
                    HealthInsuranceCardScannerConfigurationParams.CANCEL_BUTTON_TITLE -> {
                        checkIfValuePresented(param) {
                            val cancelButtonTitle = configuration[param.key] as String
                            cameraBinding.cancelView.text = cancelButtonTitle
                        }
                    }
                    HealthInsuranceCardScannerConfigurationParams.CANCEL_BUTTON_ICON -> {
                        checkIfValuePresented(param) {
                            // The value is a drawable resource id, not a Drawable object.
                            cameraBinding.cancelView.setImageDrawableResource( configuration[param.key] as Int )
                        }
                    }
                    HealthInsuranceCardScannerConfigurationParams.FINDER_TEXT_HINT -> {
                        checkIfValuePresented(param) {
                            // The same hint string is both shown under the finder and set as the
                            // detection status default text, so one key drives both.
                            descriptionBinding.finderDescription.text =
                                configuration[param.key] as String
                            this.setDetectionStatusDefaultText(configuration[param.key] as String)
                        }
                    }
                    HealthInsuranceCardScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                        checkIfValuePresented(param) {
                            // The permission screen's texts are set here even if the camera
                            // permission is already granted, so they are ready if the screen is
                            // shown later.
                            permissionBinding.cameraPermissionDescription.text =
                                configuration[param.key] as String
                        }
                    }
                    HealthInsuranceCardScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                        checkIfValuePresented(param) {
                            permissionBinding.enableCameraBtn.text =
                                configuration[param.key] as String
                        }
                    }
                    HealthInsuranceCardScannerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                        checkIfValuePresented(param) {
                            val isAllCaps = configuration[param.key] as Boolean
                            // One flag sets all caps on both the cancel button and the enable
                            // camera button.
                            cameraBinding.cancelView.setAllCaps(isAllCaps)
                            permissionBinding.enableCameraBtn.setAllCaps(isAllCaps)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the block only when the param's key is in the map, passing true as the block's
     * argument, and returns true in that case or null otherwise. It never returns false.
     */
    private fun checkIfValuePresented(
        param: HealthInsuranceCardScannerConfigurationParams,
        block: (param: Any) -> Unit
    ): Boolean? {
        return if (configuration.containsKey(param.key)) {
            block(true)
            true
        } else {
            null
        }
    }
}
