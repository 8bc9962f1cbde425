/*
 * Keeps a map of barcode camera settings keyed by BarcodeScannerConfigurationParams keys. Each
 * call of applyConfigurationValue pushes one stored value into the view model, into the scanner
 * view's camera configuration, or into both. setConfiguration must run first: until then the map
 * is empty and every parameter is skipped.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams.BARCODE_IMAGE_GENERATION_TYPE
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams.DELAY_AFTER_FOCUS_COMPLETE_MS
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams.DELAY_AFTER_SCAN

class BarcodeCameraConfigurationHelper {

    /**
     * Starts empty, so applyConfigurationValue does nothing until setConfiguration supplies
     * values. setConfiguration keeps the passed map itself rather than a copy.
     */
    private var barcodeCameraConfiguration: Map<String, Any> = HashMap()

    fun getConfiguration(): Map<String, Any> {
        return barcodeCameraConfiguration
    }

    fun setConfiguration(map: Map<String, Any>) {
        this.barcodeCameraConfiguration = map
    }

    /**
     * Parameters other than the three handled below fall through to the empty else branch and are
     * ignored. Handled parameters whose key is absent from the map are ignored too.
     */
    fun applyConfigurationValue(
        value: BarcodeScannerConfigurationParams,
        barcodeCameraViewModel: BarcodeCameraViewModel,
        barcodeCameraView: BarcodeCameraView
    ) {
        val binding = barcodeCameraView.cameraBinding

        when (value) {
            DELAY_AFTER_SCAN -> {
                checkIfValuePresented(value) {
                    // The stored value has to be a Long; an Int or other boxed number under this
                    // key makes the cast throw ClassCastException.
                    barcodeCameraViewModel.setDelayAfterScanMs(barcodeCameraConfiguration[value.key] as Long)
                }
            }

            DELAY_AFTER_FOCUS_COMPLETE_MS -> checkIfValuePresented(value) {
                // Unlike the scan delay, this delay goes to the scanner view's camera
                // configuration rather than to the view model.
                val cameraConfiguration = barcodeCameraView.cameraBinding.barcodeScannerView.cameraConfiguration
                cameraConfiguration.setDelayAfterFocusCompleteMs(barcodeCameraConfiguration[value.key] as Long)
            }

            BARCODE_IMAGE_GENERATION_TYPE -> checkIfValuePresented(value) {
                val barcodeImageGenerationType = barcodeCameraConfiguration[value.key] as BarcodeImageGenerationType
                // The same type is handed to both the view and the view model, so the two agree on
                // how barcode images are produced.
                barcodeCameraView.setBarcodeImageGenerationType(barcodeImageGenerationType)
                barcodeCameraViewModel.setBarcodeImageGenerationType(barcodeImageGenerationType)
            }

            else -> {}
        }
    }

    /** Runs [block] only when the configuration contains a value for [value]. */
    private fun checkIfValuePresented(value: BarcodeScannerConfigurationParams, block: Any.() -> Unit): Boolean? {
        // containsKey(...).takeIf { it } yields either true or null, so the block runs with true
        // as its receiver. The method returns true when the block ran and null otherwise, and the
        // callers above ignore that result.
        return barcodeCameraConfiguration.containsKey(value.key).takeIf { it }?.also {
            block(it)
        }
    }

}
