/*
 * Applies one configuration entry to the camera view. invoke reads the value stored under
 * value.key in the helper's configuration and passes it to galleroCameraView as the delay after
 * focus completes.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity

import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

import kotlin.jvm.internal.Lambda

internal class DocumentScannerConfigurationHelperApplyConfigurationLambda3
internal constructor(
    private val `$binding`: GalleroSdkCameraViewBinding,
    private val `$value`: DocumentScannerConfigurationParams,
    private val `$helper`: DocumentScannerConfigurationHelper,
    private val `$cameraViewModel`: DocumentScannerCameraViewModel,
    private val `$cameraBinding`: GalleroSdkActivityCameraBinding,
    private val `$activity`: Activity?
) : Lambda<Unit>(1),
  Function1<Any, Unit> {
  public override fun invoke(it: Any) {
    // The entry must be a boxed Long. An Int such as 500 instead of 500L, or a missing key, makes
    // this cast throw.
    `$binding`.galleroCameraView.setDelayAfterFocusCompleteMs(`$helper`.configuration[`$value`.key] as
        Long)
  }
}
