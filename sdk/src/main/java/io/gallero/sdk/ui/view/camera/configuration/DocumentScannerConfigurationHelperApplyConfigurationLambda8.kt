/*
 * Applies the configured CameraPreviewMode to the activity's camera view, reading it from the
 * helper's shared configuration map when invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity

import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class DocumentScannerConfigurationHelperApplyConfigurationLambda8(
    private val value: DocumentScannerConfigurationParams,
    private val helper: DocumentScannerConfigurationHelper,
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val activity: Activity
) : kotlin.jvm.functions.Function1<kotlin.Any, kotlin.Unit> {
    override fun invoke(presented: kotlin.Any) {
        // This goes to the camera view itself rather than the view model, and a missing or wrongly
        // typed entry makes the cast throw.
        cameraBinding.cameraView.setCameraPreviewMode(helper.configuration[value.key] as CameraPreviewMode)
    }
}
