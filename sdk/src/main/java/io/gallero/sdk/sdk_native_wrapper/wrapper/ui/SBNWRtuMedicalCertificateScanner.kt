/*
 * Reports the medical certificate scanner screen's outcome to the proxy delegate. After the OK
 * check, the result's own toJson output is turned into a map with toMap and sent as success. A
 * null result sends a failure message instead. The reported screen name reads Recognizer rather
 * than Scanner.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.ui

import android.content.Context
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendCanceled
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendFailure
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendSuccess
import io.gallero.common.toMap
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base.SBNWRtuWrapper
import io.gallero.sdk.ui.view.mc.MedicalCertificateScannerActivity
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateScannerConfiguration

class SBNWRtuMedicalCertificateScanner :
    SBNWRtuWrapper<MedicalCertificateScannerConfiguration, MedicalCertificateScannerActivity.Result>() {
    override val resultContract get() = MedicalCertificateScannerActivity.ResultContract()

    override val screenName: String
        get() = "MedicalCertificateRecognizer"

    override fun handleResult(
        resultEntity: MedicalCertificateScannerActivity.Result,
        delegate: SBNWProxyDelegate
    ) {
        // Cancellation takes precedence, so any result attached to a screen that did not finish OK
        // is ignored.
        if (!resultEntity.resultOk) {
            sendCanceled(delegate)
            return
        }

        // Unlike the license plate wrapper, the JSON is converted to a map before sending, and
        // only a null result falls through to sendFailure.
        resultEntity.result?.let { sendSuccess(delegate, it.toJson().toMap()) }
            ?: sendFailure(delegate, "Cannot parse Medical Certificate Scanner result")
    }

    override fun forceClose(context: Context) {
        MedicalCertificateScannerActivity.forceClose(context)
    }
}
