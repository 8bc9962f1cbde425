package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class SetLockDocumentAspectRatioToFinder(private val cameraBinding: GalleroSdkActivityFinderCameraBinding): (Any) -> Unit {

    /**
     * Reads no configured value: invoking it always enables the lock, whatever the presence flag.
     */
    override fun invoke(presented: Any) {
        cameraBinding.cameraView.lockDocumentAspectRatioToFinder = true
    }
}
