/*
 * Connects the cropping screen to a proxy delegate, reporting cancel, failure or success from the
 * screen's result. A successful result is a single page, converted by the wrapper's own toJson
 * converter and placed under the "page" key. The delegate therefore receives a one-entry map
 * instead of the page's fields at the top level.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.ui

import android.content.Context

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendCanceled
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendFailure
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendSuccess
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base.SBNWRtuWrapper
import io.gallero.sdk.ui.view.edit.CroppingActivity
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration

class SBNWRtuCroppingScreen : SBNWRtuWrapper<CroppingConfiguration, CroppingActivity.Result>() {

    override val screenName: String get() = "Cropping"

    override val resultContract: ActivityResultContract<CroppingConfiguration, CroppingActivity.Result>
        get() = CroppingActivity.ResultContract()

    override fun handleResult(resultEntity: CroppingActivity.Result, delegate: SBNWProxyDelegate) = when {
        !resultEntity.resultOk -> sendCanceled(delegate)
        else -> {
            // toJson here comes from the wrapper's converters package, not from the common JSON
            // helpers. The resulting map always has exactly one key, "page", and it is null only
            // when the screen delivered no page.
            val resultEntityJson = resultEntity.result
                ?.let { mapOf("page" to it.toJson()) }
            when (resultEntityJson) {
                null -> sendFailure(delegate, "Cannot parse Cropping Screen result")
                else -> sendSuccess(delegate, resultEntityJson.toMap())
            }
        }
    }

    override fun forceClose(context: Context) {
        CroppingActivity.forceClose(context)
    }

}
