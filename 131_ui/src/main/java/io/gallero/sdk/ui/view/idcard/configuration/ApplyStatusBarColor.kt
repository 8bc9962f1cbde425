package io.gallero.sdk.ui.view.idcard.configuration

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager.LayoutParams
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.ui.idcard.databinding.GalleroSdkIdcardCameraViewBinding
import io.gallero.sdk.ui.view.idcard.IdCardCameraPresenter
import io.gallero.sdk.ui.view.idcard.IdCardCameraView
import io.gallero.sdk.ui.view.idcard.list.IdCardFieldListPresenter
import io.gallero.sdk.ui.view.idcard.list.IdCardFieldListView

/**
 * Gives the status bar, top toolbar and permission view one configured color; the invoke argument
 * is ignored.
 */
internal class ApplyStatusBarColor(
    val binding: GalleroSdkIdcardCameraViewBinding,
    val helper: IdCardConfigurationHelper,
    val params: IdCardScannerConfigurationParams,
    val presenter: IdCardCameraPresenter,
    val view: IdCardCameraView,
    val context: Context?,
    val fieldListView: IdCardFieldListView,
    val fieldListPresenter: IdCardFieldListPresenter,
) : Function1<Any, Unit> {

    override fun invoke(p1: Any) {
        val configColor = helper.idCardCameraConfiguration.get(params.key) as Int
        // A null or non-Activity context throws here, before any color is applied.
        val activity = context as Activity
        val window: Window? = activity.window
        // Without this flag the window does not draw the status bar background, so statusBarColor
        // has no effect.
        window?.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.statusBarColor = configColor
        // Luminance above 0.5 counts as light, e.g. white (1.0) gets dark icons; darker colors
        // leave the flags untouched.
        if (Build.VERSION.SDK_INT >= 23 && ColorUtils.calculateLuminance(
                configColor
            ) > 0.5
        ) {
            val statusBarIconColorFlag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            // Check if window is not null and set SYSTEM_UI_FLAG_LIGHT_STATUS_BAR to view SystemUiVisibility
            // flag. If the status bar color is light, then the icon color will be dark.
            // Android only supports dark icon for status bar from API level 23.
            if (window?.decorView != null) window.decorView.systemUiVisibility =
                statusBarIconColorFlag
        }
        binding.cameraTopToolbar.setBackgroundColor(configColor)
        view.permissionBinding.cameraPermissionView.setBackgroundColor(configColor)
    }
}
