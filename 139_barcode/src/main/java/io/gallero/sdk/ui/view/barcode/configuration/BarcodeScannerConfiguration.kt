/*
 * Collects barcode scanner settings into the inherited scanningConfiguration map, either through
 * typed setters or from a JSON string. fromJson parses the text with Gson into a
 * BarcodeScannerJsonConfiguration. modifyFromJsonConfiguration then lets the base class apply its
 * fields before this class converts the barcode-specific JSON fields to SDK types and stores them
 * through the same setters. Each setter writes under one BarcodeScannerConfigurationParams key, so
 * calling a setter again replaces the earlier value.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.JsonBarcodeDialogFormat
import io.gallero.sdk.ui.view.barcode.common.configuration.CommonBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.toSdk
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialogConfiguration
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeDialogFormat

/**
 * Barcode scanner configuration properties
 */
class BarcodeScannerConfiguration : CommonBarcodeScannerConfiguration() {

    /**
     * Allows to set delay in milliseconds after camera focused and before starting to scan barcodes/mrz.
     *
     * @param delay - desired delay in milliseconds
     */
    fun setDelayAfterFocusCompleteMs(delay: Long) {
        // Boxed as a Long, which is the type BarcodeCameraConfigurationHelper casts this key's
        // value to.
        scanningConfiguration[BarcodeScannerConfigurationParams.DELAY_AFTER_FOCUS_COMPLETE_MS.key] =
            delay
    }

    /**
     * Sets delay in milliseconds after a successful scan result.
     *
     * @param milliseconds - delay after scan success
     */
    fun setDelayAfterScanMs(milliseconds: Long) {
        scanningConfiguration[BarcodeScannerConfigurationParams.DELAY_AFTER_SCAN.key] =
            milliseconds
    }

    /**
     * Sets barcode image generation type for barcode result
     *
     * @param imageType - barcode image generation type
     */
    fun setBarcodeImageGenerationType(imageType: BarcodeImageGenerationType) {
        scanningConfiguration[BarcodeScannerConfigurationParams.BARCODE_IMAGE_GENERATION_TYPE.key] =
            imageType
    }

    /**
     * Sets barcode confirmation dialog configuration
     *
     * @param configuration - barcode confirmation dialog configuration
     */
    fun setConfirmationDialogConfiguration(configuration: BarcodeConfirmationDialogConfiguration) {
        scanningConfiguration[BarcodeScannerConfigurationParams.BARCODE_CONFIRMATION_DIALOG_CONFIGURATION.key] =
            configuration
    }

    /**
     * Base-class fields are applied first. JSON fields that are null are skipped, so existing map
     * entries for those keys stay.
     */
    override fun modifyFromJsonConfiguration(jsonConfig: BarcodeScannerJsonConfiguration) {
        super.modifyFromJsonConfiguration(jsonConfig)
        jsonConfig.barcodeImageGenerationType?.let {
            setBarcodeImageGenerationType(it.toSdk())
        }
        jsonConfig.delayAfterScan?.let {
            // The JSON value is in seconds and is scaled to milliseconds, e.g. 2 becomes 2000.
            setDelayAfterScanMs((it * 1000).toLong())
        }

        jsonConfig.confirmationDialogConfiguration?.let {
            // A missing flag defaults to false and a missing text format to TYPE_AND_CODE, while
            // titles, message and colors stay null when absent.
            val confirmDialogEnabled = it.resultWithConfirmationEnabled ?: false
            val confirmDialogTitle = it.dialogTitle
            val confirmDialogMessage = it.dialogMessage
            val confirmButtonTitle = it.confirmButtonTitle
            val retryButtonTitle = it.retryButtonTitle
            val dialogButtonsAccentColor = it.dialogButtonsAccentColor?.toSdk()
            val confirmButtonFilled = it.confirmButtonFilled ?: false
            val filledConfirmButtonTextColor = it.confirmButtonFilledTextColor?.toSdk()
            val dialogTextFormat = it.dialogTextFormat?.let { format ->
                when (format) {
                    JsonBarcodeDialogFormat.CODE -> BarcodeDialogFormat.CODE
                    JsonBarcodeDialogFormat.TYPE_AND_CODE -> BarcodeDialogFormat.TYPE_AND_CODE
                }
            } ?: BarcodeDialogFormat.TYPE_AND_CODE

            // The whole dialog configuration object under this key is replaced, so earlier values
            // set for it are lost rather than merged.
            setConfirmationDialogConfiguration(
                BarcodeConfirmationDialogConfiguration(
                    confirmDialogEnabled,
                    confirmDialogTitle,
                    confirmDialogMessage,
                    confirmButtonTitle,
                    retryButtonTitle,
                    dialogButtonsAccentColor,
                    confirmButtonFilled,
                    filledConfirmButtonTextColor,
                    dialogTextFormat
                )
            )
        }
    }

    companion object {
        /**
         * Creates a BarcodeScannerConfiguration from a JSON string.
         */
        fun fromJson(input: String): BarcodeScannerConfiguration {
            // Builds a new configuration on each call, so settings come only from the parsed JSON
            // and never from an earlier instance.
            val gson = GsonHelper.prepareGson()
            val jsonConfig =
                gson.fromJson(input, BarcodeScannerJsonConfiguration::class.java)
            val configuration = BarcodeScannerConfiguration()
            configuration.modifyFromJsonConfiguration(jsonConfig)
            return configuration
        }
    }
}
