/*
 * Takes one Int colour from the shared configuration and applies it to the status bar, the camera
 * top toolbar and the background of the camera permission view. On API 23 and later, it also
 * switches the status bar icons between dark and light so they stay readable against that colour.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowManager

import androidx.core.graphics.ColorUtils

import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkGenericDocumentCameraViewBinding
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraViewModel
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView

internal class StatusBarColorLambda(
    private val binding: GalleroSdkGenericDocumentCameraViewBinding,
    private val helper: GenericDocumentConfigurationHelper,
    private val params: GenericDocumentRecognizerConfigurationParams,
    private val cameraViewModel: GenericDocumentCameraViewModel,
    private val cameraView: GenericDocumentCameraView,
    private val context: Context?,
    private val fieldListView: GenericDocumentFieldListView
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        val color = helper.configuration[params.key] as Int
        // The context must be an Activity; a null context or any other Context type makes the cast
        // throw.
        val window = (context as Activity).window
        // The window only paints `statusBarColor` when it is drawing the system bar backgrounds
        // itself, so this flag is added first.
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.statusBarColor = color

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Luminance lies between 0.0 and 1.0. For example, white (0xFFFFFFFF) gives 1.0, which
            // is above 0.5, so the light-status-bar flag is set and the icons turn dark. Black
            // gives 0.0, so the flag is cleared and the icons stay light.
            val luminance = ColorUtils.calculateLuminance(color)
            if (window != null) {
                @Suppress("DEPRECATION")
                val flags = window.decorView.systemUiVisibility
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility = if (luminance > 0.5) {
                    flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            }
        }
        // The toolbar and the permission view take the same colour as the status bar, so the top
        // of the screen appears as a single colour.
        binding.cameraTopToolbar.setBackgroundColor(color)
        cameraView.permissionBinding.root.setBackgroundColor(color)
    }
}
