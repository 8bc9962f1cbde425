/*
 * Puts the configuration entry under params.key into the multi-page text view of the camera view
 * binding. The object is run like a lambda of type (Any) -> Unit.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

/**
 * This class applies the configuration by binding the value from
 * [DocumentScannerConfigurationHelper] to the multi-page text view.
 */
internal class ApplyMultiPageText(private val cameraViewBinding: GalleroSdkCameraViewBinding,
                                  private val params: DocumentScannerConfigurationParams,
                                  private val helper: DocumentScannerConfigurationHelper,
                                  private val cameraViewModel: DocumentScannerCameraViewModel,
                                  private val cameraBinding: GalleroSdkActivityCameraBinding,
                                  private val activity: Activity) : (Any) -> Unit {

    /**
     * The lookup happens at call time, so the result depends on the configuration as it stands
     * when invoked.
     */
    override fun invoke(presented: Any) {
        // The String cast throws if the key has no entry or maps to another type.
        cameraViewBinding.multiPageText.text = helper.configuration[params.key] as String
    }
}
