/*
 * Turns the shutter sound on or off through the camera view model rather than through a view. The
 * setting is the Boolean stored under value.key in the helper's configuration.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity

import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

import kotlin.jvm.internal.Lambda

internal class DocumentScannerConfigurationHelperApplyConfigurationLambda30
internal constructor(
    private val value: DocumentScannerConfigurationParams,
    private val helper: DocumentScannerConfigurationHelper,
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val activity: Activity?
) : Lambda<Unit>(1),
  Function1<Any, Unit> {
  public override fun invoke(presented: Any) {
    // A non-Boolean or absent entry makes the cast throw.
    cameraViewModel.setShutterSoundEnabled(helper.configuration[value.key] as Boolean)
  }
}
