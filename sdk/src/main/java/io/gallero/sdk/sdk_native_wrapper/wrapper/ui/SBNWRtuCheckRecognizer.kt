/*
 * Connects the check scanner screen to a proxy delegate. When the result is not OK, handleResult
 * reports a cancel. An OK result with no payload becomes a failure, and otherwise the delegate
 * receives a success carrying the check's JSON, converted by the common toMap extension. The
 * screen name, contract and force-close hook are overrides of the generic wrapper base, typed to
 * the check screen's configuration and result.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.ui

import android.content.Context

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.common.toMap
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendCanceled
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendFailure
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendSuccess
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base.SBNWRtuWrapper
import io.gallero.sdk.ui.view.check.CheckScannerActivity
import io.gallero.sdk.ui.view.check.configuration.CheckScannerConfiguration


class SBNWRtuCheckRecognizer : SBNWRtuWrapper<CheckScannerConfiguration, CheckScannerActivity.Result>() {

    override val screenName: String get() = "CheckRecognizer"

    /**
     * The getter returns a new CheckScannerActivity.ResultContract on each access.
     */
    override val resultContract: ActivityResultContract<CheckScannerConfiguration, CheckScannerActivity.Result>
        get() = CheckScannerActivity.ResultContract()

    /**
     * The branches are checked in order, so resultOk is tested before the payload. A canceled
     * screen therefore never produces the failure message, even if its result is also null.
     */
    override fun handleResult(resultEntity: CheckScannerActivity.Result, delegate: SBNWProxyDelegate) = when {
        !resultEntity.resultOk -> sendCanceled(delegate)
        else -> {
            // The screen hands the check result itself; it is sent as its own JSON.
            val resultEntityJson = resultEntity.result?.toJson()
            // Null here means the screen reported OK but delivered no result.
            when (resultEntityJson) {
                null -> sendFailure(delegate, "Cannot parse Check Recognizer result")
                else -> sendSuccess(delegate, resultEntityJson.toMap())
            }
        }
    }

    override fun forceClose(context: Context) {
        CheckScannerActivity.forceClose(context)
    }

}
