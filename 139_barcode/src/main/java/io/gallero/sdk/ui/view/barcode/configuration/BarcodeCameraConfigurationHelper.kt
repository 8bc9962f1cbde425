/*
 * Copies scanner settings from a string-keyed map onto the camera view, its view model and a
 * confirmation dialog configuration. The map holds raw values keyed by
 * BarcodeScannerConfigurationParams keys, and applyConfigurationValue is called once per
 * parameter. Each branch runs only when its key is present, so absent settings leave the targets
 * unchanged. Values are cast to the type each branch expects, so a value stored under a key must
 * already have that type.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialogConfiguration

class BarcodeCameraConfigurationHelper {

    /**
     * Read by every branch of applyConfigurationValue; keys are
     * BarcodeScannerConfigurationParams.key strings and values are untyped, so whoever fills the
     * map decides their runtime types.
     */
    var configuration: Map<String, Any> = HashMap()

    @Suppress("UNCHECKED_CAST")
    fun applyConfigurationValue(
        value: BarcodeScannerConfigurationParams,
        barcodeCameraViewModel: BarcodeCameraViewModel,
        barcodeCameraView: BarcodeCameraView,
        barcodeConfirmationDialogConfiguration: BarcodeConfirmationDialogConfiguration
    ) {
        val cameraBinding = barcodeCameraView.cameraBinding
        when (value) {
            BarcodeScannerConfigurationParams.DELAY_AFTER_FOCUS_COMPLETE_MS -> checkIfValuePresented(value) {
                // The stored value must be a Long; an Int or any other type makes this cast throw
                // ClassCastException.
                cameraBinding.barcodeScannerView.cameraConfiguration.delayAfterFocusCompleteMs =
                    configuration.getValue(value.key) as Long
            }
            BarcodeScannerConfigurationParams.BARCODE_IMAGE_GENERATION_TYPE -> checkIfValuePresented(value) {
                val type = configuration.getValue(BarcodeScannerConfigurationParams.BARCODE_IMAGE_GENERATION_TYPE.key) as BarcodeImageGenerationType
                // Written to both the view and its view model so both use the same type.
                barcodeCameraView.barcodeImageGenerationType = type
                barcodeCameraViewModel.barcodeImageGenerationType = type
            }
            BarcodeScannerConfigurationParams.DELAY_AFTER_SCAN -> checkIfValuePresented(value) {
                barcodeCameraViewModel.delayAfterScanMs =
                    configuration.getValue(value.key) as Long
            }
            BarcodeScannerConfigurationParams.BARCODE_CONFIRMATION_DIALOG_CONFIGURATION -> checkIfValuePresented(
                value
            ) {
                val newConfig =
                    configuration.getValue(BarcodeScannerConfigurationParams.BARCODE_CONFIRMATION_DIALOG_CONFIGURATION.key) as BarcodeConfirmationDialogConfiguration
                // The enabled flag goes to the dialog configuration and also to the view model.
                barcodeConfirmationDialogConfiguration.resultWithConfirmationEnabled =
                    newConfig.resultWithConfirmationEnabled
                barcodeCameraViewModel.confirmationDialogEnabled =
                    newConfig.resultWithConfirmationEnabled
                // Nullable fields are copied only when set, so the dialog keeps its current title,
                // message, button titles and colors when the new configuration leaves them null.
                // The filled-button flag and text format are always overwritten.
                newConfig.title?.let {
                    barcodeConfirmationDialogConfiguration.title = it
                }
                newConfig.message?.let {
                    barcodeConfirmationDialogConfiguration.message = it
                }
                newConfig.confirmButtonTitle?.let {
                    barcodeConfirmationDialogConfiguration.confirmButtonTitle = it
                }
                newConfig.retryButtonTitle?.let {
                    barcodeConfirmationDialogConfiguration.retryButtonTitle = it
                }
                newConfig.buttonsAccentColor?.let {
                    barcodeConfirmationDialogConfiguration.buttonsAccentColor = it
                }
                barcodeConfirmationDialogConfiguration.isConfirmButtonFilled = newConfig.isConfirmButtonFilled
                newConfig.filledConfirmButtonTextColor?.let {
                    barcodeConfirmationDialogConfiguration.filledConfirmButtonTextColor = it
                }
                barcodeConfirmationDialogConfiguration.dialogTextFormat = newConfig.dialogTextFormat
            }
        }
    }

    /**
     * Runs block only when the key exists in configuration. The block receives the Boolean true
     * rather than the stored value, and the call yields null when the key is missing.
     */
    private fun checkIfValuePresented(
        value: BarcodeScannerConfigurationParams,
        block: (value: Any) -> Unit
    ) = configuration.containsKey(value.key)
        .takeIf { it }
        ?.apply { block.invoke(this) }
}
