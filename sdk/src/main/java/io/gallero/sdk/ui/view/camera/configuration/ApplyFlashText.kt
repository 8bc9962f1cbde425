/*
 * Sets the flash text view of the camera view binding from the configuration entry under
 * params.key whenever it is invoked as an (Any) -> Unit.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

/**
 * This class applies the configuration by binding the value from
 * [DocumentScannerConfigurationHelper] to the flash text view.
 */
internal class ApplyFlashText(private val cameraViewBinding: GalleroSdkCameraViewBinding,
                              private val params: DocumentScannerConfigurationParams,
                              private val helper: DocumentScannerConfigurationHelper,
                              private val cameraViewModel: DocumentScannerCameraViewModel,
                              private val cameraBinding: GalleroSdkActivityCameraBinding,
                              private val activity: Activity) : (Any) -> Unit {

    /**
     * Calls can repeat, and each one replaces the previous text with the entry's current value.
     */
    override fun invoke(presented: Any) {
        // A missing key or a non-String value makes the cast throw before the view changes.
        cameraViewBinding.flashTextView.text = helper.configuration[params.key] as String
    }
}
