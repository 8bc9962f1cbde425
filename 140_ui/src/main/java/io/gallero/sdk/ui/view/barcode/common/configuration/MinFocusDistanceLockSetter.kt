/*
 * When invoked, passes a Boolean from the shared configuration to the barcode camera view's
 * lockMinFocusDistance.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

/**
 * MinFocusDistance setter.
 * Sample: MinFocusDistanceLockSetter(barcodeCameraView, helper, value)(checkIfValuePresented)
 */
internal class MinFocusDistanceLockSetter(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry must be a Boolean. A null or other type makes the cast throw, so
        // lockMinFocusDistance is not called.
        barcodeCameraView.lockMinFocusDistance(helper.commonBarcodeCameraConfiguration[value.key] as Boolean)
    }
}
