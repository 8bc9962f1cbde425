package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

/**
 * This class applies the configuration by passing the value from
 * [DocumentScannerConfigurationHelper] to the camera view model's multi-page setting.
 */
internal class ApplyMultiPageEnabled(private val params: DocumentScannerConfigurationParams,
                                     private val helper: DocumentScannerConfigurationHelper,
                                     private val cameraViewModel: DocumentScannerCameraViewModel,
                                     private val cameraBinding: GalleroSdkActivityCameraBinding,
                                     private val activity: Activity) : (Any) -> Unit {

    /**
     * The argument is ignored; the flag is read again under params.key each time.
     */
    override fun invoke(presented: Any) {
        // The cast throws if the entry is null or not a Boolean; a missing value never falls back
        // to false.
        cameraViewModel.setMultiPageEnabled(helper.configuration[params.key] as Boolean)
    }
}
