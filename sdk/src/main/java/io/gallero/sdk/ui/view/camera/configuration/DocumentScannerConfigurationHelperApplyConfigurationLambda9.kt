/*
 * Applies the configured CameraOrientationMode to the activity's camera view, taking it from the
 * helper's configuration map under this entry's key.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity

import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class DocumentScannerConfigurationHelperApplyConfigurationLambda9(
    private val value: DocumentScannerConfigurationParams,
    private val helper: DocumentScannerConfigurationHelper,
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val activity: Activity
) : kotlin.jvm.functions.Function1<kotlin.Any, kotlin.Unit> {
    override fun invoke(presented: kotlin.Any) {
        // Like the preview mode, this is set directly on the camera view; a missing entry or a
        // value of another type makes the cast throw.
        cameraBinding.cameraView.setCameraOrientationMode(helper.configuration[value.key] as CameraOrientationMode)
    }
}
