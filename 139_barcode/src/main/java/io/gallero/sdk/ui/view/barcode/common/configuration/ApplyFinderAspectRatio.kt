/*
 * When invoked, replaces the finder's required aspect ratios with a one-element list holding the
 * AspectRatio from the helper's configuration, so any ratios set earlier are dropped.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

internal class ApplyFinderAspectRatio(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper
) : (Any) -> Unit {

    override fun invoke(it: Any) = applyValue(it)

    private fun applyValue(checkIfValuePresented: Any) {
        // Unlike the other appliers, this one does not take its key from a constructor parameter;
        // the key is fixed to FINDER_ASPECT_RATIO.
        val key = CommonBarcodeScannerConfigurationParams.FINDER_ASPECT_RATIO.key
        (helper.commonBarcodeCameraConfiguration[key] as AspectRatio).let {
            barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController.requiredAspectRatios =
                listOf(it)
        }
    }
}
