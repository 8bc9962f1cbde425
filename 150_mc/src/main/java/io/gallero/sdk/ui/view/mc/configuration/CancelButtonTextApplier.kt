/*
 * Sets the camera view's cancel button label from the configuration entry selected by params.key,
 * read from helper.configuration each time the applier is invoked.
 */
package io.gallero.sdk.ui.view.mc.configuration

import android.content.Context

import io.gallero.sdk.ui.mc.databinding.GalleroSdkMcCameraViewBinding
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialogConfig

internal class CancelButtonTextApplier(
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
                // The unchecked cast throws if the entry is missing or is not a String. In that
                // case no label is applied and no default is used.
                cancelBtn.text = helper.configuration[params.key] as String
            }
        }
    }
