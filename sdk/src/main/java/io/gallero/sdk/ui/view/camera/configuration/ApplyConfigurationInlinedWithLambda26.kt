/*
 * Sets the shutter button's auto outer color from configuration: on each call it looks up
 * params.key in helper.configuration, casts the result to Int and passes it to
 * setShutterButtonAutoOuterColor.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel
import kotlin.jvm.internal.Lambda

internal class ApplyConfigurationInlinedWithLambda26(private val cameraViewBinding: GalleroSdkCameraViewBinding,private val params: DocumentScannerConfigurationParams, private val helper: DocumentScannerConfigurationHelper, private val cameraViewModel: DocumentScannerCameraViewModel, private val cameraBinding: GalleroSdkActivityCameraBinding, private val activity: Activity) : Lambda<Unit>(1), (Any) -> Unit {
    override operator fun invoke(presented: Any) {
        // An absent key or a value of another type throws here, so the button is not touched.
        cameraViewBinding.shutterBtn.setShutterButtonAutoOuterColor(helper.configuration[params.key] as Int)

    }
}
