package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel
import kotlin.jvm.internal.Lambda

internal class ApplyConfigurationInlinedWithLambda19(private val cameraViewBinding: GalleroSdkCameraViewBinding,private val params: DocumentScannerConfigurationParams, private val helper: DocumentScannerConfigurationHelper, private val cameraViewModel: DocumentScannerCameraViewModel, private val cameraBinding: GalleroSdkActivityCameraBinding, private val activity: Activity) : Lambda<Unit>(1), (Any) -> Unit {
    override operator fun invoke(presented: Any) {
        // The argument presented is ignored and the value is re-read from helper.configuration on every
        // call. A missing key or a non-Int entry, even a Long, throws here.
        cameraViewBinding.polygonView.setCornerRadius(helper.configuration[params.key] as Int)

    }
}
