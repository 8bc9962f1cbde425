/*
 * Paints the status bar, the camera's top toolbar and the permission view with one configured
 * color. It also picks dark or light status bar icons by the color's luminance so the icons stay
 * readable. The color comes from helper.configuration under params.key, and the window is reached
 * by casting the context to an Activity.
 */
package io.gallero.sdk.ui.view.mc.configuration

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowManager

import androidx.core.graphics.ColorUtils

import io.gallero.sdk.ui.mc.databinding.GalleroSdkMcCameraViewBinding
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialogConfig

internal class StatusBarColorApplier(
        val binding: GalleroSdkMcCameraViewBinding,
        val helper: MedicalCertificateRecognizerConfigurationHelper,
        val params: MedicalCertificateRecognizerConfigurationParams,
        val viewModel: MedicalCertificateCameraViewModel,
        val view: MedicalCertificateCameraView,
        val context: Context,
        val errorDialogConfig: MedicalCertificateErrorDialogConfig
    ) : (Any) -> Unit {
        override fun invoke(checkedValue: Any) {
            with(binding) {
                val colorToSet = helper.configuration[params.key] as Int
                // The cast throws if the context is not itself an Activity, for example a
                // ContextThemeWrapper around one.
                with(context as Activity) {
                    window?.run {
                        // statusBarColor only takes effect while the window draws the system bar
                        // backgrounds, so the flag is added before the color is set.
                        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        statusBarColor = colorToSet
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Light status bar icons need API 23. White has luminance 1.0, which
                            // is above 0.5, so icons turn dark. Black has 0.0 and clears the light
                            // flag, so icons stay light.
                            val statusBarLuminance = ColorUtils.calculateLuminance(colorToSet)
                            val minLuminance = 0.5
                            if (statusBarLuminance > minLuminance) {
                                // OR adds the light-status-bar bit and keeps any other system UI
                                // flags that are already set.
                                decorView?.let { it.systemUiVisibility = it.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR }
                            } else {
                                // AND with the inverted bit clears only that flag. Mid-gray (128,
                                // 128, 128) has a luminance of about 0.22, so it lands here and
                                // keeps light icons.
                                decorView?.let { it.systemUiVisibility = it.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv() }
                            }
                        }
                    }
                    // These calls sit outside the window block, so the toolbar and the permission
                    // view are colored even when the Activity has no window, as long as the cast
                    // succeeded.
                    cameraTopToolbar.setBackgroundColor(colorToSet)
                    view.permissionBinding.cameraPermissionView.setBackgroundColor(colorToSet)
                }
            }
        }
    }
