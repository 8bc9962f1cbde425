/*
 * Sets the automatic text view's text to the configuration entry under params.key. Because the
 * class is an (Any) -> Unit, it can be stored and run like any lambda.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

/**
 * This class applies the configuration by binding the value from
 * [DocumentScannerConfigurationHelper] to the automatic snapping text view.
 */
internal class ApplyAutomaticText(private val cameraViewBinding: GalleroSdkCameraViewBinding,
                                  private val params: DocumentScannerConfigurationParams,
                                  private val helper: DocumentScannerConfigurationHelper,
                                  private val cameraViewModel: DocumentScannerCameraViewModel,
                                  private val cameraBinding: GalleroSdkActivityCameraBinding,
                                  private val activity: Activity) : (Any) -> Unit {

    /**
     * The value is looked up on every call, not at construction, so repeated calls show the
     * current entry.
     */
    override fun invoke(presented: Any) {
        // Throws if the key is absent or its value is not a String.
        cameraViewBinding.automaticText.text = helper.configuration[params.key] as String
    }
}
