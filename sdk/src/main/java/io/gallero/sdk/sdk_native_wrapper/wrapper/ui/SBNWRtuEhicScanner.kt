/*
 * Connects the health insurance card scanner screen to a proxy delegate. Results that are not OK
 * are cancels, and an OK result with no card is a failure. An OK card is sent as its own JSON,
 * turned into a map by the common toMap extension. Unlike the cropping and document wrappers, no
 * key is wrapped around the card, so the delegate receives whatever the card's toJson produces
 * without an enclosing entry.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.ui

import android.content.Context

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendCanceled
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendFailure
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendSuccess
import io.gallero.common.toMap
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base.SBNWRtuWrapper
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfiguration

class SBNWRtuEhicScanner : SBNWRtuWrapper<HealthInsuranceCardScannerConfiguration, HealthInsuranceCardScannerActivity.Result>() {

    override val screenName: String get() = "HealthInsuranceCardScanner"

    /**
     * The contract is rebuilt on each read of the property.
     */
    override val resultContract: ActivityResultContract<HealthInsuranceCardScannerConfiguration, HealthInsuranceCardScannerActivity.Result>
        get() = HealthInsuranceCardScannerActivity.ResultContract()

    override fun handleResult(resultEntity: HealthInsuranceCardScannerActivity.Result, delegate: SBNWProxyDelegate) = when {
        !resultEntity.resultOk -> sendCanceled(delegate)
        else -> {
            // The card's own JSON goes to sendSuccess as a map.
            val resultEntityJson = resultEntity.result
                ?.let { it.toJson() }
            when (resultEntityJson) {
                // The failure text says "EHIC" while screenName reports
                // "HealthInsuranceCardScanner". Anything matching on either string must use the
                // one actually sent.
                null -> sendFailure(delegate, "Cannot parse EHIC Scanner result")
                else -> sendSuccess(delegate, resultEntityJson.toMap())
            }
        }
    }

    override fun forceClose(context: Context) {
        HealthInsuranceCardScannerActivity.forceClose(context)
    }

}
