/*
 * Applies the configured overlay color to the finder overlay in the camera view binding. The color
 * is read from helper.configuration under params.key on each invocation.
 */
package io.gallero.sdk.ui.view.mc.configuration

import android.content.Context

import io.gallero.sdk.ui.mc.databinding.GalleroSdkMcCameraViewBinding
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialogConfig

internal class FinderOverlayColorApplier(
    val binding: GalleroSdkMcCameraViewBinding,
    val helper: MedicalCertificateRecognizerConfigurationHelper,
    val params: MedicalCertificateRecognizerConfigurationParams,
    val viewModel: MedicalCertificateCameraViewModel,
    val view: MedicalCertificateCameraView,
    val context: Context,
    val errorDialogConfig: MedicalCertificateErrorDialogConfig
    ) : (Any) -> Unit {
    override fun invoke(checkedValue: Any) {
        with(binding) {
            // The entry must be an Int color. A missing or non-Int value makes the cast throw
            // before the overlay changes.
            finderOverlay.overlayColor = helper.configuration[params.key] as Int
        }
    }
}
