/*
 * Hides the camera view's finder when the configuration entry under params.key is false. The
 * hiding itself is delegated to helper.hideFinderView with the same binding.
 */
package io.gallero.sdk.ui.view.mc.configuration

import android.content.Context

import io.gallero.sdk.ui.mc.databinding.GalleroSdkMcCameraViewBinding
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialogConfig

internal class FinderVisibilityApplier(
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
                // Only false acts. True leaves the finder as it is, so this call never makes a
                // hidden finder visible again. A missing or non-Boolean entry makes the cast
                // throw.
                if (!(helper.configuration[params.key] as Boolean)) {
                    helper.hideFinderView(binding)
                }
            }
        }
    }
