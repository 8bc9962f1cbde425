/*
 * Adapts the native check scanner activity to BaseScannerModule, which launches it through the
 * activity's result contract. Outgoing cross-platform configurations are turned into native ones
 * by mapConfiguration. Returned native results are turned into cross-platform results by
 * parseNativeResult. Both conversions go through JSON, so the paired types must share a JSON
 * shape.
 */
package io.gallero.sdk.kmp.wrapped.check

import android.app.Application
import io.gallero.common.Result
import io.gallero.common.toMap
import io.gallero.sdk.kmp.utils.Result as CommonResult
import io.gallero.sdk.kmp.utils.extensions.toCommonResult
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.kmp.wrapped.common.BaseScannerModule
import io.gallero.sdk.ui_v2.check.CheckScannerActivity
import io.gallero.sdk.ui_v2.check.configuration.CheckScannerScreenConfiguration
import io.gallero.sdk.ui_v2.check.configuration.CheckScannerUiResult
import io.gallero.sdk.kmp.ui_v2.check.configuration.CheckScannerScreenConfiguration as KMPCheckScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.check.configuration.CheckScannerUiResult as KMPCheckScannerUiResult

internal object CheckScannerModule :
    BaseScannerModule<KMPCheckScannerScreenConfiguration, CheckScannerScreenConfiguration, Result<CheckScannerUiResult>, KMPCheckScannerUiResult>(
        resultContract = CheckScannerActivity.ResultContract()
    ) {

    override fun parseNativeResult(nativeResult: Result<CheckScannerUiResult>): CommonResult<KMPCheckScannerUiResult> {
        return nativeResult.toCommonResult().mapCatching {
            // use closes the native result once its JSON has been copied into a plain map, so the
            // returned value keeps no reference to it.
            it.use {
                KMPCheckScannerUiResult(it.toJson().toMap())
            }
        }
    }

    override fun mapConfiguration(config: KMPCheckScannerScreenConfiguration): CheckScannerScreenConfiguration {
        return CheckScannerScreenConfiguration(
            config.toJson().toJSONObject()
        )
    }

    override fun forceClose(application: Application) {
        // Delegates to the activity, which is given the application rather than an activity
        // instance.
        CheckScannerActivity.forceClose(application)
    }


}
