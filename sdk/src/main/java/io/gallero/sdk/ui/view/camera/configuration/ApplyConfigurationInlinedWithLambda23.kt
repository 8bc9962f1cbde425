/*
 * Reads the Int under params.key from helper.configuration and passes it to
 * polygonView.setAutoSnappingProgressStrokeWidth whenever invoked, without looking at its
 * argument.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel
import kotlin.jvm.internal.Lambda

internal class ApplyConfigurationInlinedWithLambda23(private val cameraViewBinding: GalleroSdkCameraViewBinding,private val params: DocumentScannerConfigurationParams, private val helper: DocumentScannerConfigurationHelper, private val cameraViewModel: DocumentScannerCameraViewModel, private val cameraBinding: GalleroSdkActivityCameraBinding, private val activity: Activity) : Lambda<Unit>(1), (Any) -> Unit {
    override operator fun invoke(presented: Any) {
        // The width must be stored as an Int: 4 is accepted, while 4.0f, 4L or an absent key makes
        // the cast throw before the setter is reached.
        cameraViewBinding.polygonView.setAutoSnappingProgressStrokeWidth(helper.configuration[params.key] as Int)

    }
}
