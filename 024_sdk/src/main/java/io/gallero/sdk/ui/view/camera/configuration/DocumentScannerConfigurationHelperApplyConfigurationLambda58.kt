package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity

import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class DocumentScannerConfigurationHelperApplyConfigurationLambda58(
    private val cameraViewBinding: GalleroSdkCameraViewBinding,
    private val value: DocumentScannerConfigurationParams,
    private val helper: DocumentScannerConfigurationHelper,
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val activity: Activity
) : kotlin.jvm.functions.Function1<kotlin.Any, kotlin.Unit> {
    override fun invoke(p0: kotlin.Any) {
        // The flag goes straight to galleroCameraView. A missing or non-Boolean configuration
        // entry makes the cast throw before anything is set.
        cameraViewBinding.galleroCameraView.forceMaxSnappingSize = helper.configuration[value.key] as Boolean
    }
}
