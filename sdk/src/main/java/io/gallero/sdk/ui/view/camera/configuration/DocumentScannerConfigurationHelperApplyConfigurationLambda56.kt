/*
 * Reads one Boolean from the helper's configuration map and applies it as the all-caps setting of
 * the cancel, save and enable-camera buttons.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity

import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class DocumentScannerConfigurationHelperApplyConfigurationLambda56(
    private val cameraViewBinding: GalleroSdkCameraViewBinding,
    private val value: DocumentScannerConfigurationParams,
    private val helper: DocumentScannerConfigurationHelper,
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val activity: Activity
) : kotlin.jvm.functions.Function1<kotlin.Any, kotlin.Unit> {
    override fun invoke(presented: kotlin.Any) {
        // The entry is read and cast once, so all three buttons always get the same value; a
        // missing or non-Boolean entry throws before any button is touched.
        val isAllCaps = helper.configuration[value.key] as Boolean
        cameraViewBinding.cancelBtn.isAllCaps = isAllCaps
        cameraViewBinding.saveBtn.isAllCaps = isAllCaps
        // This button lives in the permission layout of the activity binding, not in the camera
        // view binding.
        cameraBinding.cameraView.permissionBinding.enableCameraBtn.isAllCaps = isAllCaps
    }
}
