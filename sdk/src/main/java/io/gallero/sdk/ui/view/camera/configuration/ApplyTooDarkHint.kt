package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

/**
 * This class applies the configuration by binding the value from
 * [DocumentScannerConfigurationHelper] to the too dark hint of the camera view.
 */
internal class ApplyTooDarkHint(private val params: DocumentScannerConfigurationParams,
                                private val helper: DocumentScannerConfigurationHelper,
                                private val cameraViewModel: DocumentScannerCameraViewModel,
                                private val cameraBinding: GalleroSdkActivityCameraBinding,
                                private val activity: Activity) : (Any) -> Unit {
    /**
     * The argument is ignored; every call reapplies the current entry under params.key.
     */
    override fun invoke(presented: Any) {
        // The cast throws if the entry is null or not a String, so no default hint is set.
        cameraBinding.cameraView.hintTooDark = helper.configuration[params.key] as String
    }
}
