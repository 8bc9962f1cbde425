/*
 * Adapts the MRZ scanner screen to BaseScannerModule by supplying its two conversions. The shared
 * configuration is turned into the native one, and the native screen result is turned back into
 * the shared type. Both directions go through JSON, and the native result contract comes from
 * MrzScannerActivity.
 */
package io.gallero.sdk.kmp.wrapped.mrz

import io.gallero.common.toMap
import io.gallero.sdk.kmp.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.mrz.configuration.MrzScannerUiResult
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toCommonResult
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.kmp.wrapped.common.BaseScannerModule
import io.gallero.sdk.ui_v2.mrz.MrzScannerActivity
import kotlin.use

/**
 * Bridges the shared MRZ screen types to the native ones. The type arguments are shared config,
 * native config, native result and shared result, and the contract launches the native scanner
 * screen.
 */
internal object MrzScannerModule : BaseScannerModule<
        MrzScannerScreenConfiguration,
        io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration,
        io.gallero.common.Result<io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerUiResult>,
        MrzScannerUiResult,
        >(MrzScannerActivity.ResultContract()) {

    override fun parseNativeResult(nativeResult: io.gallero.common.Result<io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerUiResult>): Result<MrzScannerUiResult> =
        when (val commonResult = nativeResult.toCommonResult()) {
            is Result.Success -> try {
                // use closes the native UI result once its JSON has been mapped, and the
                // surrounding try turns a mapping error into a Failure instead of letting it
                // propagate.
                Result.Success(commonResult.value.use { result ->
                    MrzScannerUiResult(
                        result.toJson().toMap()
                    )
                })
            } catch (error: Throwable) {
                Result.Failure(error)
            }
            is Result.Failure -> commonResult
        }

    /**
     * Serializes the shared config to JSON and rebuilds the native config from it; nothing here
     * catches a conversion error, so it reaches the caller.
     */
    override fun mapConfiguration(config: MrzScannerScreenConfiguration): io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration {
        val wrappedConfigJson = config.toJson().toJSONObject()
        return io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration(wrappedConfigJson)
    }
}
