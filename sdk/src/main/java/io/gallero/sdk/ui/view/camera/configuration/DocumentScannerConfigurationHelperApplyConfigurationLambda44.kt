/*
 * Copies a String setting into cameraView.hintBadAngles on the activity binding. It reads the
 * setting under params.key on every invoke and ignores the argument passed in.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class DocumentScannerConfigurationHelperApplyConfigurationLambda44(
    private val params: DocumentScannerConfigurationParams,
    private val helper: DocumentScannerConfigurationHelper,
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val activity: Activity
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        with(cameraBinding) {
            // The cast throws on a missing key or a non-String value, leaving hintBadAngles
            // unchanged.
            cameraView.hintBadAngles = helper.configuration[params.key] as String
        }
    }
}
