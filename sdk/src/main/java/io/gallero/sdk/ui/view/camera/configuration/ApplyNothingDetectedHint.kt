package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

/**
 * This class applies the configuration by binding the value from
 * [DocumentScannerConfigurationHelper] to the nothing detected hint of the camera view.
 */
internal class ApplyNothingDetectedHint(private val params: DocumentScannerConfigurationParams,
                                        private val helper: DocumentScannerConfigurationHelper,
                                        private val cameraViewModel: DocumentScannerCameraViewModel,
                                        private val cameraBinding: GalleroSdkActivityCameraBinding,
                                        private val activity: Activity) : (Any) -> Unit {

    /**
     * The argument is ignored; each call reapplies whatever is currently stored under params.key.
     */
    override fun invoke(presented: Any) {
        // Throws if the entry is null or not a String instead of clearing the hint.
        cameraBinding.cameraView.hintNothingDetected = helper.configuration[params.key] as String
    }
}
