/*
 * Adapts the MRZ scanner screen to the shared base scanner module, which is handed the native
 * activity's result contract. This object supplies the overrides the base class declares for
 * translating configurations and results. Outgoing screen configurations are rebuilt as native
 * ones from JSON, and incoming native results become the common Result type.
 */
package io.gallero.sdk.kmp.wrapped.mrz

import android.app.Application

import io.gallero.common.toMap
import io.gallero.sdk.kmp.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.mrz.configuration.MrzScannerUiResult
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toCommonResult
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.kmp.wrapped.common.BaseScannerModule
import io.gallero.sdk.ui_v2.mrz.MrzScannerActivity
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration as NativeMrzScannerScreenConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerUiResult as NativeMrzScannerUiResult
import io.gallero.common.Result as NativeResult

import org.json.JSONObject

/**
 * Internal object handling the interaction with the native MRZ scanner Activity.
 */
internal object MrzScannerModule : BaseScannerModule<MrzScannerScreenConfiguration, NativeMrzScannerScreenConfiguration, NativeResult<NativeMrzScannerUiResult>, MrzScannerUiResult>(MrzScannerActivity.ResultContract()) {

    /**
     * Failures from toCommonResult are returned unchanged. On success, the payload is read inside
     * use, so the native result object is closed after its JSON becomes a map, even if that
     * conversion throws.
     */
    override fun parseNativeResult(nativeResult: NativeResult<NativeMrzScannerUiResult>): Result<MrzScannerUiResult> {
        // Use the toCommonResult extension to map from native to a common Result.
        val commonResult = nativeResult.toCommonResult()
        return when (commonResult) {
            is Result.Success -> try {
                // Map the native result to the user-facing MRZ result.
                commonResult.value.use { nativeResultObj ->
                    val mrzResult = MrzScannerUiResult(
                        nativeResultObj.toJson().toMap()
                    )
                    Result.Success(mrzResult)
                }
            } catch (e: Throwable) {
                // Errors from serializing or building MrzScannerUiResult are returned as a Failure
                // rather than thrown out of parseNativeResult.
                Result.Failure(e)
            }
            is Result.Failure -> commonResult
        }
    }

    override fun mapConfiguration(config: MrzScannerScreenConfiguration): NativeMrzScannerScreenConfiguration {
        // The common configuration reaches the native type only through this JSON object.
        val json: JSONObject = config.toJson().toJSONObject()
        return NativeMrzScannerScreenConfiguration(json)
    }

    override fun forceClose(application: Application) {
        // Uses the application passed in; GalleroMrzImpl supplies the registry's application.
        MrzScannerActivity.forceClose(application)
    }
}
