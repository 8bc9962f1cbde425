package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel
import kotlin.jvm.internal.Lambda

internal class ApplyConfigurationInlinedWithLambda24(private val cameraViewBinding: GalleroSdkCameraViewBinding,private val params: DocumentScannerConfigurationParams, private val helper: DocumentScannerConfigurationHelper, private val cameraViewModel: DocumentScannerCameraViewModel, private val cameraBinding: GalleroSdkActivityCameraBinding, private val activity: Activity) : Lambda<Unit>(1), (Any) -> Unit {
    override operator fun invoke(presented: Any) {
        // The cast to non-null Boolean means a missing key throws instead of defaulting
        // autoSnapProgressEnabled to false. The argument presented does not affect the result.
        cameraViewBinding.polygonView.autoSnapProgressEnabled =     helper.configuration[params.key] as Boolean

    }
}
