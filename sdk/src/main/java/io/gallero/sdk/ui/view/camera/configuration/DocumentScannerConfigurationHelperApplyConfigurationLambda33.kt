/*
 * Applies one configured color to the activity's status bar and to the camera view's top toolbar.
 * On API 23 and up, a light color also switches the status bar to its light style. With no
 * activity, only the toolbar is colored.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.core.graphics.ColorUtils

import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

import kotlin.jvm.internal.Lambda

internal class DocumentScannerConfigurationHelperApplyConfigurationLambda33
internal constructor(
    private val binding: GalleroSdkCameraViewBinding,
    private val value: DocumentScannerConfigurationParams,
    private val helper: DocumentScannerConfigurationHelper,
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val activity: Activity?
) : Lambda<Unit>(1),
  Function1<Any, Unit> {
  public override fun invoke(presented: Any) {
    val color: Int = helper.configuration[value.key] as Int
    val window: Window? = activity?.getWindow()
    if (window != null) {
      // The window must draw system bar backgrounds, or the status bar color set next has no
      // visible effect.
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }
    if (window != null) {
      window.setStatusBarColor(color)
    }
    // Light status bar background needs dark status bar icons
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(color) > 0.5
        && window != null) {
      // This branch runs only when luminance, which ranges from 0 to 1, is above 0.5. For example,
      // white (1.0) gets here, while black (0.0) leaves visibility as it was.
      val decorView: View? = window.getDecorView()
      if (decorView != null) {
        // This call replaces the decor view's whole system UI visibility with the single light
        // status bar flag.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
      }
    }
    // This runs whether or not a window was found.
    binding.cameraTopToolbar.setBackgroundColor(color)
  }
}
