/*
 * Adapts the VIN scanner activity to the shared BaseScannerModule by supplying its result contract
 * and three conversions. These cover wrapped screen configuration to native configuration, native
 * activity result to wrapped result, and force-closing the activity. Both directions cross the
 * boundary as JSON rather than by field-by-field mapping.
 */
package io.gallero.sdk.kmp.wrapped.vin

import android.app.Application
import io.gallero.common.toMap
import io.gallero.sdk.kmp.ui_v2.vin.configuration.VinScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.vin.configuration.VinScannerUiResult
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toCommonResult
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.kmp.wrapped.common.BaseScannerModule
import io.gallero.sdk.ui_v2.vin.VinScannerActivity
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenConfiguration as NativeVinScannerScreenConfiguration
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerUiResult as NativeVinScannerUiResult

@PublishedApi
internal object VinScannerModule : BaseScannerModule<
    VinScannerScreenConfiguration,
    NativeVinScannerScreenConfiguration,
    io.gallero.common.Result<NativeVinScannerUiResult>,
    VinScannerUiResult
    >(
    resultContract = VinScannerActivity.ResultContract(),
) {
    override fun parseNativeResult(
        nativeResult: io.gallero.common.Result<NativeVinScannerUiResult>
    ): Result<VinScannerUiResult> {
        // Converting to the wrapped Result first lets a native failure pass through untouched
        // below.
        val commonResult = nativeResult.toCommonResult()
        return when (commonResult) {
            is Result.Success -> try {
                val data = commonResult.value
                Result.Success(VinScannerUiResult(data.toJson().toMap()))
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            is Result.Failure -> commonResult
        }
    }

    override fun mapConfiguration(config: VinScannerScreenConfiguration): NativeVinScannerScreenConfiguration {
        // The wrapped config is serialised, and the native constructor reads the same JSON shape.
        val wrappedConfigJson = config.toJson().toJSONObject()
        return NativeVinScannerScreenConfiguration(wrappedConfigJson)
    }

    override fun forceClose(application: Application) {
        VinScannerActivity.forceClose(application)
    }
}
