/*
 * Forwards the Int configured under params.key to polygonView.setAutoSnappingProgressStrokeColor
 * each time this one-argument function is called; the call argument plays no part.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel
import kotlin.jvm.internal.Lambda

internal class ApplyConfigurationInlinedWithLambda22(private val cameraViewBinding: GalleroSdkCameraViewBinding,private val params: DocumentScannerConfigurationParams, private val helper: DocumentScannerConfigurationHelper, private val cameraViewModel: DocumentScannerCameraViewModel, private val cameraBinding: GalleroSdkActivityCameraBinding, private val activity: Activity) : Lambda<Unit>(1), (Any) -> Unit {
    override operator fun invoke(presented: Any) {
        // The setter runs only after the cast succeeds, so a missing key or a non-Int value throws
        // and this call does not change the polygon view.
        cameraViewBinding.polygonView.setAutoSnappingProgressStrokeColor(helper.configuration[params.key] as Int)

    }
}
