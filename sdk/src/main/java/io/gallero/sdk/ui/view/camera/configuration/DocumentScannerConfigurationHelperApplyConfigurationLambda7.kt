/*
 * Passes the auto-snapping sensitivity from the helper's configuration map to the camera view
 * model, ignoring the invoke argument.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity

import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class DocumentScannerConfigurationHelperApplyConfigurationLambda7(
    private val value: DocumentScannerConfigurationParams,
    private val helper: DocumentScannerConfigurationHelper,
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val activity: Activity
) : kotlin.jvm.functions.Function1<kotlin.Any, kotlin.Unit> {
    override fun invoke(presented: kotlin.Any) {
        // The entry must be stored as a Float: 0.5f passes, but a Double 0.5 throws at this cast.
        cameraViewModel.setAutosnappingSensitivity(helper.configuration[value.key] as Float)
    }
}
