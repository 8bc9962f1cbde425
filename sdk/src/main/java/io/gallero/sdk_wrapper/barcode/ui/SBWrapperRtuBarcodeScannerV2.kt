/*
 * Wraps the V2 ready-to-use barcode screen: the wrapper JSON builds a
 * BarcodeScannerScreenConfiguration, and when the caller supplies wrapperMapBarcodeItemCallback
 * and the use case is single or multiple scanning, a wrapper mapper is installed and the static
 * companion callback is set. That callback records each mapping result by barcode uuid and
 * forwards the barcode JSON to the caller. The companion callback is shared by all instances, so
 * it is reset to null at construction and again in handleResult, which sends one success, failure
 * or cancel to the delegate.
 */
package io.gallero.sdk_wrapper.barcode.ui

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResult
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.extensions.uuid
import io.gallero.sdk_wrapper.barcode.helpers.SBWrapperRtuBarcodeScannerV2BarcodeItemMapper
import io.gallero.sdk_wrapper.interfaces.SBWrapperResultDelegate
import io.gallero.sdk_wrapper.ui.SBWrapperRtuUI

import org.json.JSONObject

/**
 * The specific ResultContract is cast to the generic contract type that the base class is
 * parameterized with.
 */
class SBWrapperRtuBarcodeScannerV2(
    wrapperConfiguration: JSONObject,
    resultContract: BarcodeScannerActivity.ResultContract,
    private val resultDelegate: SBWrapperResultDelegate?,
    private val wrapperMapBarcodeItemCallback: ((JSONObject) -> Unit)? = null
) : SBWrapperRtuUI<BarcodeScannerScreenConfiguration, Result<BarcodeScannerUiResult>>(
    wrapperConfiguration,
    resultContract as ActivityResultContract<BarcodeScannerScreenConfiguration, Result<BarcodeScannerUiResult>>,
    REQUEST_CODE,
    "BarcodeScanner"
) {
    companion object {
        const val REQUEST_CODE = 280403

        /**
         * BarcodeItemMapper callback
         *
         * @property mapBarcodeItemCallback The callback block that receives a barcode item and its mapping result
         */
        var mapBarcodeItemCallback: ((BarcodeItem, BarcodeMappingResult) -> Unit)? = null
    }

    /**
     * Configuration object that will be passed to RTU UI component
     * @note It must NOT be a private val!
     */
    override val configuration = BarcodeScannerScreenConfiguration(wrapperConfiguration)

    /**
     * Filled only by the companion callback, keyed by barcodeItem.uuid(), so a barcode with an
     * already-seen uuid overwrites its earlier entry; emptied in handleResult.
     */
    var barcodeMappingResults: MutableMap<String, BarcodeMappingResult> =  mutableMapOf<String, BarcodeMappingResult>()

    init {
        // Cleared before extraConfiguration so that a callback left by an earlier instance cannot
        // survive when this instance installs none.
        mapBarcodeItemCallback = null
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "BarcodeScanner initialized")
        extraConfiguration()
    }

    /**
     * Add any extra configuration parameters (mappings, parameters not in configuration object, etc.)
     */
    override fun extraConfiguration() {

        // Setup the BarcodeItemMapper block
        if (wrapperMapBarcodeItemCallback != null) {
            // Any other use case gets neither the mapper nor the callback, so
            // wrapperMapBarcodeItemCallback is then never called.
            when (this.configuration.useCase) {
                is SingleScanningMode -> {
                    // Setup the Wrapper specific implementation
                    initializeMapBarcodeItemCallback()
                    ((this.configuration.useCase as SingleScanningMode).barcodeInfoMapping).barcodeItemMapper = SBWrapperRtuBarcodeScannerV2BarcodeItemMapper()
                }
                is MultipleScanningMode -> {
                    // Setup the Wrapper specific implementation
                    initializeMapBarcodeItemCallback()
                    ((this.configuration.useCase as MultipleScanningMode).barcodeInfoMapping).barcodeItemMapper = SBWrapperRtuBarcodeScannerV2BarcodeItemMapper()
                }
                else -> {}
            }

        }
    }

    /**
     * Process RTU UI result
     */
    override fun handleResult(activityResult: Result<BarcodeScannerUiResult>) {
        // Both the map and the static callback are reset before reporting, so mapping state from
        // this scan does not carry into the next instance.
        barcodeMappingResults.clear()
        mapBarcodeItemCallback = null
        if (activityResult is Result.Success) {
            // A Success whose value is null falls through to the failure message instead of a
            // success.
            activityResult.getOrNull()?.let {
                SBWrapperResultDelegate.sendSuccessOnMainThread(resultDelegate, it.toJson())
            } ?: run {
                SBWrapperResultDelegate.sendFailureOnMainThread(resultDelegate, "Cannot parse Barcode Scanner result")
            }
        } else {
            // Every non-OK outcome is reported as canceled, with the contract's error message.
            SBWrapperResultDelegate.sendCanceledOnMainThread(resultDelegate, activityResult.errorOrNull()?.message)
        }
    }

    private fun initializeMapBarcodeItemCallback() {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "BarcodeItemMapper callback is set")
        // The lambda captures this instance, so its map and wrapperMapBarcodeItemCallback stay
        // reachable through the static field until it is set to null.
        mapBarcodeItemCallback = {
                barcodeItem: BarcodeItem, mappingResult: BarcodeMappingResult ->
            barcodeMappingResults[barcodeItem.uuid()] = mappingResult
            wrapperMapBarcodeItemCallback?.invoke(barcodeItem.toJson())
        }
    }
}
