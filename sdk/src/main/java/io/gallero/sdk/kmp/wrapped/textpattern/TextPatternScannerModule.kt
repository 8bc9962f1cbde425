package io.gallero.sdk.kmp.wrapped.textpattern

import android.app.Application

import io.gallero.common.toMap
import io.gallero.sdk.kmp.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.textpattern.configuration.TextPatternScannerUiResult
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toCommonResult
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.kmp.wrapped.common.BaseScannerModule
import io.gallero.sdk.ui_v2.textpattern.TextPatternScannerActivity
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration as NativeTextPatternScannerScreenConfiguration
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerUiResult as NativeTextPatternScannerUiResult
import io.gallero.common.Result as NativeResult

import org.json.JSONObject

/**
 * Internal object for handling the interaction with the native TextPattern Scanner Activity.
 *
 * This module passes the native Activity's result contract to the base module and provides the mechanism
 * to parse the native scanner UI result, map configuration, and force close the scanner UI.
 */
internal object TextPatternScannerModule : BaseScannerModule<TextPatternScannerScreenConfiguration, NativeTextPatternScannerScreenConfiguration, NativeResult<NativeTextPatternScannerUiResult>, TextPatternScannerUiResult>(TextPatternScannerActivity.ResultContract()) {

    /**
     * Parses the result returned from the native TextPattern Scanner Activity.
     *
     * Converts the native UI result to a common [Result] type using the toCommonResult() extension and
     * maps it into a wrapped [TextPatternScannerUiResult].
     *
     * @param nativeResult The result received from the native UI (wrapped in the native SDK's result type).
     * @return A [Result] containing the wrapped [TextPatternScannerUiResult] or an error.
     */
    override fun parseNativeResult(nativeResult: NativeResult<NativeTextPatternScannerUiResult>): Result<TextPatternScannerUiResult> {
       // Convert the native result to the common result type
       // and map successful results to a wrapped TextPatternScannerUiResult.
        val commonResult = nativeResult.toCommonResult()
        // A native failure is returned unchanged. Only the Success branch is mapped, and errors
        // from that mapping are caught here.
        return when (commonResult) {
            is Result.Success -> try {
                // The wrapped UI result is built from the map form of the native result's JSON.
                // Any field that toJson() does not write is missing from it.
                val result = TextPatternScannerUiResult(commonResult.value.toJson().toMap())
                Result.Success(result)
            } catch (e: Throwable) {
                // Mapping errors, including Errors, become Failure instead of reaching the
                // caller's onResult as an exception.
                Result.Failure(e)
            }
            is Result.Failure -> commonResult
        }
    }

    /**
     * Maps the wrapped text pattern scanner UI configuration to the native configuration object.
     *
     * Converts the wrapped configuration into a native [NativeTextPatternScannerScreenConfiguration]
     * instance by serializing it to JSON and then constructing the native configuration.
     *
     * @param config The wrapped [TextPatternScannerScreenConfiguration] that should be converted.
     * @return The corresponding native [NativeTextPatternScannerScreenConfiguration] instance.
     */
    override fun mapConfiguration(config: TextPatternScannerScreenConfiguration): NativeTextPatternScannerScreenConfiguration {
        // The wrapped and native screen configurations share only this JSON form. A setting must
        // be written by toJson() to have any effect natively.
        val json: JSONObject = config.toJson().toJSONObject()
        return NativeTextPatternScannerScreenConfiguration(json)
    }

    /**
     * Forces the closing of the TextPattern Scanner Activity.
     *
     * Invokes the native activity's forceClose() method.
     *
     * @param application The Android [Application] context.
     */
    override fun forceClose(application: Application) {
        // This only delegates to the native Activity. The Application is the one passed in by the
        // caller.
        TextPatternScannerActivity.forceClose(application)
    }
}
