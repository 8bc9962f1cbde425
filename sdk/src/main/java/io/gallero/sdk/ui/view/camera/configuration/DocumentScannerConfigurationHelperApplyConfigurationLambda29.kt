/*
 * Sets the inner color of the shutter button's manual mode from the configuration entry stored
 * under value.key. It is the counterpart of the outer-color applier in Lambda28.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity

import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

import kotlin.jvm.internal.Lambda

internal class DocumentScannerConfigurationHelperApplyConfigurationLambda29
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
    // Needs an Int under the key. Anything else, or no entry at all, fails the cast and leaves the
    // button's inner color unchanged.
    binding.shutterBtn.setShutterButtonManualInnerColor(helper.configuration[value.key] as
        Int)
  }
}
