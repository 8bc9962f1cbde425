/*
 * Builds the settings for a batch barcode scanner screen on top of the common barcode scanner
 * settings. Each setter writes one value into the inherited scanningConfiguration, keyed by a
 * BatchBarcodeScannerConfigurationParams entry. fromJson parses one JSON string into a common
 * model and a batch model. It then applies the common model first and the batch model second,
 * copying only the fields that are present.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration

import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.common.configuration.CommonBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration

class BatchBarcodeScannerConfiguration : CommonBarcodeScannerConfiguration() {

    /**
     * Each setter stores its argument under the enum entry's key string, so that text is the name
     * under which the value can be found in scanningConfiguration.
     */
    fun setClearButtonTitle(clearButtonTitle: String) {
        scanningConfiguration.put(BatchBarcodeScannerConfigurationParams.CLEAR_BUTTON_TITLE.key, clearButtonTitle)
    }

    fun setNoBarcodesTitle(noBarcodesTitle: String) {
        scanningConfiguration.put(BatchBarcodeScannerConfigurationParams.NO_BARCODE_TITLE.key, noBarcodesTitle)
    }

    fun setSubmitButtonTitle(submitButtonTitle: String) {
        scanningConfiguration.put(BatchBarcodeScannerConfigurationParams.SUBMIT_BUTTON_TITLE.key, submitButtonTitle)
    }

    /**
     * Colors arrive here as plain Int values. The JSON path converts its color objects with
     * toSdk() before calling these setters.
     */
    fun setDetailsBackgroundColor(color: Int) {
        scanningConfiguration.put(BatchBarcodeScannerConfigurationParams.DETAILS_BACKGROUND_COLOR.key, color)
    }

    fun setDetailsPrimaryColor(color: Int) {
        scanningConfiguration.put(BatchBarcodeScannerConfigurationParams.DETAILS_PRIMARY_COLOR.key, color)
    }

    fun setDetailsActionColor(color: Int) {
        scanningConfiguration.put(BatchBarcodeScannerConfigurationParams.DETAILS_ACTION_COLOR.key, color)
    }

    fun setBarcodesCountText(placeholder: String) {
        scanningConfiguration.put(BatchBarcodeScannerConfigurationParams.BARCODES_COUNT_TEXT.key, placeholder)
    }

    fun setBarcodesCountTextColor(color: Int) {
        scanningConfiguration.put(BatchBarcodeScannerConfigurationParams.BARCODES_COUNT_TEXT_COLOR.key, color)
    }

    fun setFetchingStateText(text: String) {
        scanningConfiguration.put(BatchBarcodeScannerConfigurationParams.FETCHING_STATE_TEXT.key, text)
    }

    fun setSuccessfulDetectionInterval(detectionIntervalInMs: Long) {
        scanningConfiguration.put(BatchBarcodeScannerConfigurationParams.SUCCESSFUL_DETECTION_INTERVAL.key, detectionIntervalInMs)
    }

    /**
     * Only non-null fields are copied, so a field missing from the JSON leaves any value already
     * stored for it unchanged.
     */
    fun modifyFromJsonConfiguration(jsonConfig: BatchBarcodeScannerJsonConfiguration) {
        jsonConfig.barcodesCountText?.let { setBarcodesCountText(it) }
        jsonConfig.barcodesCountTextColor?.let { setBarcodesCountTextColor(it.toSdk()) }
        jsonConfig.clearButtonTitle?.let { setClearButtonTitle(it) }
        jsonConfig.detailsActionColor?.let { setDetailsActionColor(it.toSdk()) }
        jsonConfig.detailsBackgroundColor?.let { setDetailsBackgroundColor(it.toSdk()) }
        jsonConfig.detailsPrimaryColor?.let { setDetailsPrimaryColor(it.toSdk()) }
        jsonConfig.fetchingStateText?.let { setFetchingStateText(it) }
        // This color goes through the inherited setter rather than a batch-specific key.
        jsonConfig.topBarButtonsInactiveColor?.let { setTopBarButtonsInactiveColor(it.toSdk()) }
        jsonConfig.noBarcodesTitle?.let { setNoBarcodesTitle(it) }
        jsonConfig.submitButtonTitle?.let { setSubmitButtonTitle(it) }
    }

    companion object {
        fun fromJson(input: String): BatchBarcodeScannerConfiguration {
            // Gson skips JSON keys that the target class does not declare, so each parse below
            // picks up only its own fields from the shared input.
            val gson = GsonHelper.prepareGson()
            // The same JSON is read twice: once for the common options, once for the batch-specific ones.
            val commonJsonConfig = gson.fromJson(input, BarcodeScannerJsonConfiguration::class.java)
            val batchJsonConfig = gson.fromJson(input, BatchBarcodeScannerJsonConfiguration::class.java)
            val configuration = BatchBarcodeScannerConfiguration()
            // The common pass runs before the batch pass, so if both write the same setting, the
            // batch value is written last.
            configuration.modifyFromJsonConfiguration(commonJsonConfig)
            configuration.modifyFromJsonConfiguration(batchJsonConfig)
            return configuration
        }
    }
}
