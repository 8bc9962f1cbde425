/*
 * Writes the configuration entry under params.key into the camera permission description, which is
 * reached through the camera view's nested permission binding, each time the object is called.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

/**
 * This class applies the configuration by binding the value from
 * [DocumentScannerConfigurationHelper] to the camera permission description.
 */
internal class ApplyCameraPermissionDescription(private val params: DocumentScannerConfigurationParams,
                                                private val helper: DocumentScannerConfigurationHelper,
                                                private val cameraViewModel: DocumentScannerCameraViewModel,
                                                private val cameraBinding: GalleroSdkActivityCameraBinding,
                                                private val activity: Activity) : (Any) -> Unit {

    /**
     * Nothing is cached, so a second call overwrites the text with whatever the entry holds then.
     */
    override fun invoke(presented: Any) {
        // The as String cast throws if the entry is missing or holds a non-String value.
        cameraBinding.cameraView.permissionBinding.cameraPermissionDescription.text = helper.configuration[params.key] as String
    }
}
