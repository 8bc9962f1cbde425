/*
 * Applies one Int setting to the polygon overlay: each invocation looks up params.key in
 * helper.configuration and hands the result to polygonView.setFillColorOK, disregarding the value
 * it is called with.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel
import kotlin.jvm.internal.Lambda

internal class ApplyConfigurationInlinedWithLambda21(private val cameraViewBinding: GalleroSdkCameraViewBinding,private val params: DocumentScannerConfigurationParams, private val helper: DocumentScannerConfigurationHelper, private val cameraViewModel: DocumentScannerCameraViewModel, private val cameraBinding: GalleroSdkActivityCameraBinding, private val activity: Activity) : Lambda<Unit>(1), (Any) -> Unit {
    override operator fun invoke(presented: Any) {
        // Only a boxed Int survives the cast; for example 3 works, while 3L or null throws before
        // the setter runs.
        cameraViewBinding.polygonView.setFillColorOK(helper.configuration[params.key] as Int)

    }
}
