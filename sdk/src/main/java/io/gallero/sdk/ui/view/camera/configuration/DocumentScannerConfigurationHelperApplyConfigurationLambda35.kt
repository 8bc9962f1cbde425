/*
 * Applies one configured Int color to the text and icons of the camera controls and of the
 * permission screen. It covers the save and cancel buttons, the permission description, the
 * enable-camera button and the permission icon.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable

import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

import kotlin.jvm.internal.Lambda

internal class DocumentScannerConfigurationHelperApplyConfigurationLambda35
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
    binding.saveBtn.setTextColor(color)
    // getCompoundDrawables returns four slots (left, top, right, bottom), with null for each empty
    // one, and ?. skips those. SRC_IN keeps each icon's shape while replacing its pixels with the
    // color.
    for (element: Drawable? in binding.saveBtn.getCompoundDrawables()) {
      element?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
    binding.cancelBtn.setTextColor(color)
    cameraBinding.cameraView.permissionBinding.cameraPermissionDescription.setTextColor(color)
    cameraBinding.cameraView.permissionBinding.enableCameraBtn.setTextColor(color)
    cameraBinding.cameraView.permissionBinding.cameraPermissionIcon.setColorFilter(color)
  }
}
