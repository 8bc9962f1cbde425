/*
 * Maps each batch scanner option to the string key under which BatchBarcodeScannerConfiguration
 * stores it.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration

/**
 * Editing a key string changes where its value is stored.
 */
enum class BatchBarcodeScannerConfigurationParams(val key: String) {
    CLEAR_BUTTON_TITLE("clearButtonTitle"),
    NO_BARCODE_TITLE("noBarcodesTitle"),
    SUBMIT_BUTTON_TITLE("submitButtonTitle"),
    DETAILS_BACKGROUND_COLOR("detailsBackgroundColor"),
    DETAILS_PRIMARY_COLOR("detailsPrimaryColor"),
    DETAILS_ACTION_COLOR("detailsActionColor"),
    BARCODES_COUNT_TEXT("barcodesCountText"),
    BARCODES_COUNT_TEXT_COLOR("barcodesCountTextColor"),
    FETCHING_STATE_TEXT("fetchingStateText"),
    SUCCESSFUL_DETECTION_INTERVAL("successfulDetectionInterval");
}
