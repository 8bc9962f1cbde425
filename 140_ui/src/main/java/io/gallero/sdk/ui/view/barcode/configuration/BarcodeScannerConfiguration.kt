/*
 * Builds the barcode scanner settings map. Typed setters write values under the
 * BarcodeScannerConfigurationParams keys that BarcodeCameraConfigurationHelper looks up. fromJson
 * parses a JSON string with the shared Gson setup, then modifyFromJsonConfiguration applies the
 * parent class's fields followed by the image generation type and the scan delay. A value written
 * later under the same key replaces the earlier one.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.view.barcode.common.configuration.CommonBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams.BARCODE_IMAGE_GENERATION_TYPE
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams.DELAY_AFTER_FOCUS_COMPLETE_MS
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams.DELAY_AFTER_SCAN
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.toSdk

/**
 * Defines all the additional properties which are used to configure the barcode scanner.
 */
class BarcodeScannerConfiguration : CommonBarcodeScannerConfiguration() {

    /**
     * Configures the delay after the focus has completed.
     */
    fun setDelayAfterFocusCompleteMs(delay: Long) {
        scanningConfiguration[DELAY_AFTER_FOCUS_COMPLETE_MS.key] = delay
    }

    /** Configures the delay after each successful scan. */
    fun setDelayAfterScanMs(milliseconds: Long) {
        scanningConfiguration[DELAY_AFTER_SCAN.key] = milliseconds
    }

    /**
     * Set the [BarcodeImageGenerationType].
     */
    fun setBarcodeImageGenerationType(imageType: BarcodeImageGenerationType) {
        scanningConfiguration[BARCODE_IMAGE_GENERATION_TYPE.key] = imageType
    }

    /**
     * The parent applies its JSON fields first. A null field here means the key was missing from
     * the JSON, and any value already stored stays untouched.
     */
    override fun modifyFromJsonConfiguration(jsonConfig: BarcodeScannerJsonConfiguration) {
        super.modifyFromJsonConfiguration(jsonConfig)

        jsonConfig.barcodeImageGenerationType?.let {
            setBarcodeImageGenerationType(it.toSdk())
        }
        jsonConfig.delayAfterScan?.let {
            // The JSON delay is scaled by 1000 into milliseconds, so 2 becomes 2000; if a fraction
            // remains after scaling, toLong drops it.
            setDelayAfterScanMs((it * 1000).toLong())
        }
    }

    companion object {
        /**
         * Malformed input makes Gson throw before any configuration object is created.
         */
        fun fromJson(input: String): BarcodeScannerConfiguration {
            val gson = GsonHelper.prepareGson()
            val jsonConfig = gson.fromJson(input, BarcodeScannerJsonConfiguration::class.java)
            val configuration = BarcodeScannerConfiguration()
            configuration.modifyFromJsonConfiguration(jsonConfig)
            return configuration
        }
    }
}
