/*
 * Applies a colour setting to the camera area when invoked. The value stored under params.key in
 * the helper's configuration is read as an Int colour. It is painted onto the preview view inside
 * cameraHolder, or onto cameraHolder itself when no such view exists. The argument passed to
 * invoke is ignored.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import android.view.View
import io.gallero.sdk.R
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class DocumentScannerConfigurationHelperApplyConfigurationLambda36(
    private val binding: GalleroSdkCameraViewBinding,
    private val params: DocumentScannerConfigurationParams,
    private val helper: DocumentScannerConfigurationHelper,
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val activity: Activity
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        with(binding) {
            // A missing key or a non-Int value makes this cast throw, so the key must hold a
            // colour int.
            val color = helper.configuration[params.key] as Int
            // Colour the preview view if present, otherwise its holder
            val view = cameraHolder.findViewById<View?>(R.id.camera_preview_view)
            if (view != null) {
                view.setBackgroundColor(color)
            } else {
                cameraHolder.setBackgroundColor(color)
            }
        }
    }
}
