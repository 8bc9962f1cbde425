/*
 * Gives the bottom toolbar of the camera view and the camera permission view of the activity
 * binding the same configured background color.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity

import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

import kotlin.jvm.internal.Lambda

internal class DocumentScannerConfigurationHelperApplyConfigurationLambda34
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
    binding.cameraBottomToolbar.setBackgroundColor(helper.configuration[value.key] as Int)
    // The entry is looked up and cast again here. Both reads need an Int under value.key, and if
    // the first cast throws, the permission view is not touched.
    cameraBinding.cameraView.permissionBinding.cameraPermissionView.setBackgroundColor(helper.configuration[value.key]
        as Int)
  }
}
