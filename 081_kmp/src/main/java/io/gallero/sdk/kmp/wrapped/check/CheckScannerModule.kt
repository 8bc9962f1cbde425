/*
 * Connects the check scanner screen to the SDK's own types, and passes the activity's result
 * contract to the base module. The four type arguments are, in order, the SDK configuration, the
 * native configuration, the raw native result and the SDK result. mapConfiguration goes from SDK
 * to native before the screen opens. parseNativeResult goes back from native to SDK when a result
 * arrives. Both directions convert through JSON.
 */
package io.gallero.sdk.kmp.wrapped.check

import io.gallero.common.toMap
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toCommonResult
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.kmp.wrapped.common.BaseScannerModule
import io.gallero.sdk.ui_v2.check.CheckScannerActivity
import io.gallero.sdk.ui_v2.check.configuration.CheckScannerScreenConfiguration
import io.gallero.sdk.ui_v2.check.configuration.CheckScannerUiResult

public object CheckScannerModule : BaseScannerModule<
        io.gallero.sdk.kmp.ui_v2.check.configuration.CheckScannerScreenConfiguration,
        CheckScannerScreenConfiguration,
        io.gallero.common.Result<CheckScannerUiResult>,
        io.gallero.sdk.kmp.ui_v2.check.configuration.CheckScannerUiResult>(CheckScannerActivity.ResultContract()) {

    override fun parseNativeResult(nativeResult: io.gallero.common.Result<CheckScannerUiResult>): Result<io.gallero.sdk.kmp.ui_v2.check.configuration.CheckScannerUiResult> {
        // Map a successful native result, turning any mapping error into a failure
        return when (val commonResult = nativeResult.toCommonResult()) {
            is Result.Success -> try {
                // `use` closes the native UI result after its JSON has been read, even if the
                // conversion throws.
                Result.Success(commonResult.value.use {
                    io.gallero.sdk.kmp.ui_v2.check.configuration.CheckScannerUiResult(it.toJson().toMap())
                })
            } catch (error: Throwable) {
                // Catching Throwable means a conversion error reaches the caller as a Failure and
                // is not thrown.
                Result.Failure(error)
            }
            is Result.Failure -> commonResult
        }
    }

    override fun mapConfiguration(config: io.gallero.sdk.kmp.ui_v2.check.configuration.CheckScannerScreenConfiguration): CheckScannerScreenConfiguration {
        // The native configuration is built from the JSON object that the SDK configuration
        // serializes to.
        val wrappedConfigJson = config.toJson().toJSONObject()
        return CheckScannerScreenConfiguration(wrappedConfigJson)
    }

}
