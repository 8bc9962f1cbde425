package io.gallero.sdk_wrapper.barcode.rtuui

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingErrorCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResultCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk_wrapper.barcode.extensions.uuid
import io.gallero.sdk_wrapper.barcode.helpers.SBRtuBarcodeScannerBarcodeItemMapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

/**
 * The ui_v2 barcode screen started for a plug-in by [SBRtuUi] (its callers: SBRtuUi's start entry and
 * [SBRtuBarcodeScannerBarcodeItemMapper]). With a plug-in item callback, the screen's item mapper hands each barcode
 * to the plug-in as JSON and waits for [SBRtuUi.onBarcodeItemMapper] to answer it by the item's uuid.
 */
class SBRtuUiBarcodeScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate,
    resultContract: BarcodeScannerActivity.ResultContract,
    private val wrapperMapBarcodeItemCallback: ((JSONObject) -> Unit)? = null
) : SBRtuUiBase<BarcodeScannerScreenConfiguration, BarcodeScannerUiResult>(
    wrapperConfiguration,
    resultDelegate,
    resultContract,
    REQUEST_CODE,
    "BarcodeScanner"
) {
    override val configuration = BarcodeScannerScreenConfiguration(wrapperConfiguration)

    /** The screen's callbacks of the items handed to the plug-in, by item uuid, until the plug-in answers. */
    private val pendingMappings = mutableMapOf<String, Pair<BarcodeMappingResultCallback, BarcodeMappingErrorCallback>>()

    init {
        // a callback left by an earlier scanner would feed that scanner's plug-in
        mapBarcodeItemCallback = null
        @Suppress("LeakingThis") onConfigured()
    }

    override fun onConfigured() {
        wrapperMapBarcodeItemCallback ?: return
        val barcodeInfoMapping = when (val useCase = configuration.useCase) {
            is SingleScanningMode -> useCase.barcodeInfoMapping
            is MultipleScanningMode -> useCase.barcodeInfoMapping
            else -> return
        }
        barcodeInfoMapping.barcodeItemMapper = SBRtuBarcodeScannerBarcodeItemMapper()
        mapBarcodeItemCallback = { item, onResult, onError ->
            pendingMappings[item.uuid()] = onResult to onError
            wrapperMapBarcodeItemCallback.invoke(item.toJson())
        }
    }

    /** The plug-in's answer for one item: its mapped data, or null (or data that can't be read) when it has none. */
    fun onBarcodeItemMapped(barcodeItemUUID: String, barcodeMappedData: BarcodeMappedData?) {
        val (onResult, onError) = pendingMappings.remove(barcodeItemUUID) ?: return
        if (barcodeMappedData == null) onError.onError() else onResult.onResult(barcodeMappedData)
    }

    override fun handleSuccessResult(result: BarcodeScannerUiResult) {
        SBResultDelegate.sendResultWithStatusOnMainThread(resultDelegate, result.use { it.toJson() })
    }

    /** Ends the item mapping once the screen has returned. */
    fun release() {
        pendingMappings.clear()
        mapBarcodeItemCallback = null
    }

    companion object {
        /**
         * Next to the legacy barcode screens' 280300 and 280301: SBDRtuUi hands this generation the results its
         * own screens don't claim, and its cropping screen has the older V2 entry's 280403.
         */
        const val REQUEST_CODE = 280_302

        /** Set by the latest scanner with a plug-in item callback; the screen's item mapper calls it. */
        var mapBarcodeItemCallback: ((BarcodeItem, BarcodeMappingResultCallback, BarcodeMappingErrorCallback) -> Unit)? = null
    }
}
