package io.gallero.sdk.kmp.wrapped.barcode

import io.gallero.sdk.kmp.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.kmp.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.kmp.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.kmp.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.kmp.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration as KmpBarcodeScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.barcode.configuration.BarcodeScannerUiResult as KmpBarcodeScannerUiResult
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toCommonResult
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.kmp.wrapped.common.BaseScannerModule
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult

/**
 * BarcodeScannerModule provides an Android-specific implementation of barcode scanning functionality.
 * 
 * This singleton wraps the Android Gallero SDK's BarcodeScannerActivity and bridges it with the 
 * shared Kotlin Multiplatform (KMP) interface. It handles:
 * - Launching the native barcode scanner UI
 * - Converting between native and shared data types
 * - Managing custom item mappers for field mapping
 */
public object BarcodeScannerModule :
    BaseScannerModule<KmpBarcodeScannerScreenConfiguration, BarcodeScannerScreenConfiguration, io.gallero.common.Result<BarcodeScannerUiResult>, KmpBarcodeScannerUiResult>(
        resultContract = BarcodeScannerActivity.ResultContract(),
    ) {

    // Item mapper taken from the shared configuration; cleared in cleanup()
    public var itemMapperDelegate: BarcodeItemMapper? = null

    /**
     * Parses the native result from the Android Gallero SDK and converts it to the shared KMP type.
     * 
     * This function performs the following steps:
     * 1. Converts the native result to a shared Result type
     * 2. If successful, extracts the scanner data and converts it through JSON serialization
     * 3. Deserializes the JSON into the shared type
     * 
     * @param nativeResult The result from the native Android Gallero SDK
     * @return A shared Result containing either the parsed result or an error
     */
    override fun parseNativeResult(nativeResult: io.gallero.common.Result<BarcodeScannerUiResult>): Result<KmpBarcodeScannerUiResult> {
        return nativeResult.toCommonResult().mapCatching {
            // The result crosses over as JSON text, so the shared and native result types must
            // agree on their JSON shape.
            val json = it.toJson().toString()
            KmpBarcodeScannerUiResult.fromJson(json)
        }
    }

    /**
     * Maps the shared KMP configuration to the Android SDK's native configuration.
     * 
     * This function performs the following steps:
     * 1. Converts the shared configuration to JSON
     * 2. Builds the native configuration from the JSON
     * 3. Extracts the item mapper from the shared configuration and stores it internally
     * 4. If an item mapper is set, puts an Android-specific wrapper into the native configuration
     * 
     * @param config The shared KMP configuration for the barcode scanner
     * @return The mapped native configuration for the Android SDK
     */
    override fun mapConfiguration(config: KmpBarcodeScannerScreenConfiguration): BarcodeScannerScreenConfiguration {
        // Both configurations are bridged through JSON. The item mapper is set on the native
        // configuration below, after it has been built.
        val wrappedConfigJson = config.toJson().toJSONObject()
        val nativeConfiguration = BarcodeScannerScreenConfiguration(wrappedConfigJson)

        // This is reassigned on every call, so FindAndPick mode clears any mapper left on this
        // singleton by an earlier launch.
        config.useCase.let {
            itemMapperDelegate = when (it) {
                is SingleScanningMode -> {
                    it.barcodeInfoMapping.barcodeItemMapper
                }
                is MultipleScanningMode -> {
                    it.barcodeInfoMapping.barcodeItemMapper
                }
                is FindAndPickScanningMode -> {
                    null
                }
            }
        }

        // A wrapper is installed only when the shared mode carries a mapper. Otherwise the native
        // configuration keeps whatever its JSON produced.
        itemMapperDelegate?.let {
            val androidBarcodeItemMapper = WrappedAndroidBarcodeItemMapper()
            // The native use case comes from the same JSON as the shared one, so the modes match.
            // FindAndPick on one side means FindAndPick on the other.
            nativeConfiguration.useCase.let {
                when (it) {
                    is io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode -> {
                        it.barcodeInfoMapping.barcodeItemMapper = androidBarcodeItemMapper
                    }
                    is io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode -> {
                        it.barcodeInfoMapping.barcodeItemMapper = androidBarcodeItemMapper
                    }
                    is io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode -> {
                        // No mapping needed for FindAndPickScanningMode
                    }
                }
            }
        }

        return nativeConfiguration
    }

    /**
     * Cleans up resources used by the barcode scanner.
     * 
     * This function extends the base cleanup functionality by also nulling out the
     * itemMapperDelegate reference.
     */
    override fun cleanup() {
        // Base cleanup runs first. The mapper is then dropped so the singleton holds no reference
        // to the caller's mapper after the scan.
        super.cleanup()
        itemMapperDelegate = null
    }
}
