package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

/**
 * This class applies the configuration by binding the value from
 * [DocumentScannerConfigurationHelper] to the too noisy hint of the camera view.
 */
internal class ApplyTooNoisyHint(private val params: DocumentScannerConfigurationParams,
                                 private val helper: DocumentScannerConfigurationHelper,
                                 private val cameraViewModel: DocumentScannerCameraViewModel,
                                 private val cameraBinding: GalleroSdkActivityCameraBinding,
                                 private val activity: Activity) : (Any) -> Unit {

    /**
     * The argument is ignored; the value is looked up again under params.key on each call.
     */
    override fun invoke(presented: Any) {
        // A null entry or one that is not a String makes this cast throw.
        cameraBinding.cameraView.hintTooNoisy = helper.configuration[params.key] as String
    }
}
