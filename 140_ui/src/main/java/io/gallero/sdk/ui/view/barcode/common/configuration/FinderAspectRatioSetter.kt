/*
 * Applies one finder aspect ratio from the shared configuration to the scanner's finder
 * controller. Unlike the sibling setters, it takes no params value and reads a fixed key.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.camera.FinderAspectRatio
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

/**
 * FinderViewController aspect ratio setter.
 * Sample: FinderAspectRatioSetter(barcodeCameraView, helper)(checkIfValuePresented)
 */
internal class FinderAspectRatioSetter(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
) : (Any) -> Unit {

    override fun invoke(checkIfValuePresented: Any) {
        // The key is hard-wired to FINDER_ASPECT_RATIO, so this setter always reads that entry. A
        // null or non-FinderAspectRatio entry throws here.
        val aspectRatio: FinderAspectRatio = helper.commonBarcodeCameraConfiguration[CommonBarcodeScannerConfigurationParams.FINDER_ASPECT_RATIO.key] as FinderAspectRatio
        // The single ratio is wrapped in a one-element list, because setRequiredAspectRatios takes
        // a list.
        barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController.setRequiredAspectRatios(listOf(aspectRatio))
    }
}
