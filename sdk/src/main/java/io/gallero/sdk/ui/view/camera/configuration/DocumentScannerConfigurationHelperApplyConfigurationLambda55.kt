/*
 * Runs when its configuration entry is applied and reads the entry from the helper's shared
 * configuration map, not from the argument it receives. A true value hides the shutter controls
 * and turns on automatic snapping, while false changes nothing.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import android.view.View

import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class DocumentScannerConfigurationHelperApplyConfigurationLambda55(
    private val cameraViewBinding: GalleroSdkCameraViewBinding,
    private val value: DocumentScannerConfigurationParams,
    private val helper: DocumentScannerConfigurationHelper,
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val activity: Activity
) : kotlin.jvm.functions.Function1<kotlin.Any, kotlin.Unit> {
    /**
     * The argument is ignored, and a missing or non-Boolean entry makes the cast throw before any
     * state changes.
     */
    override fun invoke(presented: kotlin.Any) {
        val hide = helper.configuration[value.key] as Boolean
        if (hide) {
            // The view-model flag is set before the button is hidden and auto snapping is enabled.
            cameraViewModel.shutterButtonHidden = true

            cameraViewBinding.autoSnapBtn.visibility = View.GONE

            // Without a shutter button, snapping has to happen automatically
            cameraViewModel.setAutoSnappingEnabled(true)
        }
    }
}
