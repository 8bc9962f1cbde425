/*
 * Sets the finder overlay's stroke width from the Int stored in helper.configuration under
 * params.key, re-reading the current entry on each invocation.
 */
package io.gallero.sdk.ui.view.mc.configuration

import android.content.Context

import io.gallero.sdk.ui.mc.databinding.GalleroSdkMcCameraViewBinding
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialogConfig

internal class FinderStrokeWidthApplier(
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
                // The value is passed through as it is, with no unit conversion or range check
                // here. A missing or non-Int entry makes the cast throw.
                finderOverlay.strokeWidth = helper.configuration[params.key] as Int
            }
        }
    }
