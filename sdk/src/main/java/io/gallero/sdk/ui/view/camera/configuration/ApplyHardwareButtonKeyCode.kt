package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

/**
 * This class applies the configuration by passing the value from
 * [DocumentScannerConfigurationHelper] to the camera view model's hardware button key code.
 */
internal class ApplyHardwareButtonKeyCode(private val params: DocumentScannerConfigurationParams,
                                          private val helper: DocumentScannerConfigurationHelper,
                                          private val cameraViewModel: DocumentScannerCameraViewModel,
                                          private val cameraBinding: GalleroSdkActivityCameraBinding,
                                          private val activity: Activity) : (Any) -> Unit {
    /**
     * The argument is ignored; the key code is read again under params.key on each call.
     */
    override fun invoke(presented: Any) {
        // Only an Int passes this cast; a Long, a String or a null entry throws instead of being
        // converted.
        cameraViewModel.hardwareButtonKeyCode = helper.configuration[params.key] as Int
    }
}
