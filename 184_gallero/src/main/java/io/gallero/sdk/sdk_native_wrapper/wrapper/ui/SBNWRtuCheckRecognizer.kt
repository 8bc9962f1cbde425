package io.gallero.sdk.sdk_native_wrapper.wrapper.ui

import android.content.Context

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.common.toMap
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendCanceled
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendFailure
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendSuccess
import io.gallero.sdk.sdk_native_wrapper.results.SBDWrapperCheckRecognizerResult
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base.SBNWRtuWrapper
import io.gallero.sdk.ui.view.check.CheckRecognizerActivity
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfiguration
import io.gallero.sdk_wrapper.SBWrapper

import org.json.JSONObject

internal class SBNWRtuCheckRecognizer : SBNWRtuWrapper<CheckRecognizerConfiguration, CheckRecognizerActivity.Result>() {

    override val screenName: String get() = "CheckRecognizer"

    override val resultContract: ActivityResultContract<CheckRecognizerConfiguration, CheckRecognizerActivity.Result>
        get() = CheckRecognizerActivity.ResultContract()

    override fun handleResult(resultEntity: CheckRecognizerActivity.Result, delegate: SBNWProxyDelegate) = when {
        !resultEntity.resultOk -> sendCanceled(delegate)
        else -> {
            // The screen returns only a class and an id, so the check result is looked up in the
            // SDK's result repository. Because the entry is erased on read, it can be handled
            // once. A missing entry makes !! throw instead of reaching the failure branch. An
            // entry of another type makes the cast throw ClassCastException.
            val resultEntityJson = resultEntity.result
                ?.let {
                    // Takes the result and erases it from the repository
                    val galleroSDK = SBNWOperations.wrapper.galleroSDK
                    (galleroSDK.resultRepositoryForClass(it.clazz)
                        .getResultAndErase(it.resultId)!! as CheckRecognizerResult)
                        .let { nativeChecksResult -> SBDWrapperCheckRecognizerResult.fromNativeCheckRecognizerResult(nativeChecksResult) }
                }?.let { JSONObject(SBWrapper.gson.toJson(it)) }
            // Null here means the screen gave no result reference. A missing repository entry
            // never gets this far.
            when (resultEntityJson) {
                null -> sendFailure(delegate, "Cannot parse Check Recognizer result")
                else -> sendSuccess(delegate, resultEntityJson.toMap())
            }
        }
    }

    override fun forceClose(context: Context) {
        CheckRecognizerActivity.forceClose(context)
    }

}
