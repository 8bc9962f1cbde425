package io.gallero.sdk.ui.view.barcode.batch.configuration

import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration

/**
 * Allows to configure behaviour of the batch barcode scanner.
 * See [BarcodeScannerConfiguration] for more information.
 */
open class BatchBarcodeScannerConfiguration : BarcodeScannerConfiguration() {

    /**
     * Set custom title for clear button.
     */
    fun setClearButtonTitle(clearButtonTitle: String) {
        // Each setter writes one entry under a BatchBarcodeScannerConfigurationParams key. Calling
        // a setter again replaces the earlier value, and keys outside that enum are not copied by
        // the batch activity.
        barcodeCameraConfiguration[BatchBarcodeScannerConfigurationParams.CLEAR_BUTTON_TITLE.key] = clearButtonTitle
    }

    /**
     * Set custom text for empty state layout.
     */
    fun setNoBarcodesTitle(noBarcodesTitle: String) {
        barcodeCameraConfiguration[BatchBarcodeScannerConfigurationParams.NO_BARCODE_TITLE.key] = noBarcodesTitle
    }

    /**
     * Set custom title for submit button.
     */
    fun setSubmitButtonTitle(submitButtonTitle: String) {
        barcodeCameraConfiguration[BatchBarcodeScannerConfigurationParams.SUBMIT_BUTTON_TITLE.key] = submitButtonTitle
    }

    /**
     * Set background color for details view
     */
    fun setDetailsBackgroundColor(color: Int) {
        // Colors are stored as plain Int values, the same form Android uses for color ints.
        barcodeCameraConfiguration[BatchBarcodeScannerConfigurationParams.DETAILS_BACKGROUND_COLOR.key] = color
    }

    /**
     * Set primary color for details view
     */
    fun setDetailsPrimaryColor(color: Int) {
        barcodeCameraConfiguration[BatchBarcodeScannerConfigurationParams.DETAILS_PRIMARY_COLOR.key] = color
    }

    /**
     * Set action color for details view
     */
    fun setDetailsActionColor(color: Int) {
        barcodeCameraConfiguration[BatchBarcodeScannerConfigurationParams.DETAILS_ACTION_COLOR.key] = color
    }

    /**
     * Set text representation of amount of scanned barcodes.
     * @param placeholder string placeholder for the text.
     */
    fun setBarcodesCountText(placeholder: String) {
        // The placeholder is stored exactly as given. No formatting happens here.
        barcodeCameraConfiguration[BatchBarcodeScannerConfigurationParams.BARCODES_COUNT_TEXT.key] = placeholder
    }

    /**
     * Set color of the text showing the amount of scanned barcodes.
     */
    fun setBarcodesCountTextColor(color: Int) {
        barcodeCameraConfiguration[BatchBarcodeScannerConfigurationParams.BARCODES_COUNT_TEXT_COLOR.key] = color
    }

    /**
     * Set 'recognizing...' text which is displayed in pre-fetching state.
     */
    fun setFetchingStateText(text: String) {
        barcodeCameraConfiguration[BatchBarcodeScannerConfigurationParams.FETCHING_STATE_TEXT.key] = text
    }

    /**
     * Set minimal period between two successive detections.
     *
     * @param detectionIntervalInMs minimal period in milliseconds.
     */
    fun setSuccessfulDetectionInterval(detectionIntervalInMs: Long) {
        // Stored as a Long in milliseconds. For example, 1000 allows at most one successful
        // detection per second.
        barcodeCameraConfiguration[BatchBarcodeScannerConfigurationParams.SUCCESSFUL_DETECTION_INTERVAL.key] = detectionIntervalInMs
    }
}
