/*
 * Implements an (Any) -> Unit callback that applies the buttons-all-caps setting from the helper's
 * configuration map to the scanner's buttons. Invoking it only forwards to the private method,
 * which does the work.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import android.content.Context
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeCameraViewBinding
import io.gallero.sdk.ui.view.barcode.BarcodeCameraPresenter
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

private class AllCapsUpdater(
    private val binding: GalleroSdkBarcodeCameraViewBinding,
    private val helper: BarcodeCameraConfigurationHelper,
    private val params: BarcodeScannerConfigurationParams,
    private val barcodeCameraView: BarcodeCameraView,
    private val barcodeCameraPresenter: BarcodeCameraPresenter,
    private val context: Context
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        checkIfValuePresented(p1)
    }

    // Applies the configured all-caps flag to the cancel and enable-camera buttons
    private fun checkIfValuePresented(configValue: Any) {
        // The flag is looked up under params.key, and the Boolean cast throws if that entry is
        // missing or is not a Boolean.
        val isAllCaps: Boolean =
            helper.configuration[params.key] as Boolean
        binding.cancelBtn.isAllCaps = isAllCaps
        barcodeCameraView.permissionBinding.enableCameraBtn.isAllCaps = isAllCaps
    }
}
