/*
 * Copies the entry stored under params.key in helper.configuration into the camera view model's
 * imageFilterType each time it is invoked, ignoring its argument.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel
import kotlin.jvm.internal.Lambda

internal class ApplyConfigurationInlinedWithLambda2(private val params: DocumentScannerConfigurationParams, private val helper: DocumentScannerConfigurationHelper, private val cameraViewModel: DocumentScannerCameraViewModel, private val cameraBinding: GalleroSdkActivityCameraBinding, private val activity: Activity) : Lambda<Unit>(1), (Any) -> Unit {
    override operator fun invoke(p: Any) {
        // A missing key or a value of any other type makes this cast throw, so imageFilterType
        // keeps its old value.
        cameraViewModel.imageFilterType = helper.configuration[params.key] as ImageFilterType

    }
}
