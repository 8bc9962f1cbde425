/*
 * Implements an (Any) -> Unit callback that copies the finder hint text from the helper's barcode
 * camera configuration map into the finderDescription view. Invoking it only forwards to the
 * private method.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import android.content.Context
import android.widget.TextView
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeCameraViewBinding
import io.gallero.sdk.ui.view.barcode.BarcodeCameraPresenter
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

private class FinderDescriptionUpdater(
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

    // Applies the configured finder text hint to the finder description view
    private fun checkIfValuePresented(configValue: Any) {
        val barcodeCameraFinderTextHint: TextView =
            binding.finderDescription
        // The text is looked up under params.key, and the String cast throws if that entry is
        // missing or holds another type, so the hint must be stored before this runs.
        barcodeCameraFinderTextHint.text =
            helper.barcodeCameraConfiguration[params.key] as String
    }
}
