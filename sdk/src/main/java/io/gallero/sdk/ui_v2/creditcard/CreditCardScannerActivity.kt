/*
 * Hosts a credit-card scanning screen on top of BaseCreditCardScannerActivity and turns its
 * outcome into a Result. The Compose view reports either a scanned card, which goes to
 * finishWithResult, or a close reason, which goes to onCancelScanning; forceClose reuses that
 * cancel path. ResultContract's instantiateResult merges result code, payload and error into one
 * Result. The companion lets Intent-based callers build the launch Intent and parse the reply with
 * that same contract.
 */
package io.gallero.sdk.ui_v2.creditcard

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.GalleroSdkTerminateCondition
import io.gallero.sdk.ui_v2.common.activity.BaseActivity
import io.gallero.sdk.ui_v2.common.activity.TerminateCondition
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerUiResult
import io.gallero.sdk.ui_v2.creditcard.screen.BaseCreditCardScannerActivity

/**
 * CreditCardScannerActivity is a ready-to-use screen to scan credit cards from a live camera preview.
 */
class CreditCardScannerActivity : BaseCreditCardScannerActivity() {

    /**
     * Binds the base contract to this activity class; only the mapping into Result is written
     * here.
     */
    class ResultContract : InternalResultContract<Result<CreditCardScannerUiResult>>(
        CreditCardScannerActivity::class.java
    ) {
        /**
         * Both conditions must hold for success. For example, RESULT_OK with a null payload, or a
         * non-OK code with a payload, takes the else branch.
         */
        override fun instantiateResult(
            resultCode: Int,
            result: CreditCardScannerUiResult?,
            error: Result.Failure?
        ): Result<CreditCardScannerUiResult> =
            if (resultCode == Activity.RESULT_OK && result != null) {
                Result.Success(result)
            } else {
                // Prefers the error that came back; if there is none, UnknownError is substituted
                // so the caller always gets a Failure instead of null.
                error ?: Result.UnknownError("No result available")
            }
    }

    /**
     * Both callbacks leave the screen through the base class: a scanned card through the success
     * path and a close reason through the cancel path.
     */
    override val createView: @Composable (CreditCardScannerScreenConfiguration) -> Unit = { configuration ->
        CreditCardScannerView(
            modifier = Modifier.fillMaxSize(),
            configuration = configuration,
            onCreditCardScanned = { result -> finishWithResult(result) },
            onCreditCardScannerClosed = { closeReason -> onCancelScanning(closeReason) }
        )
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * Cancel scanning and close this screen.
     */
    override fun forceClose() {
        // Uses the same path as a close from the view, with an OperationCanceledError as the
        // reason.
        onCancelScanning(Result.OperationCanceledError("Force close invoked"))
    }

    /**
     * extractResult creates a fresh ResultContract each time, so the legacy path and the contract
     * give identical results. The static forceClose passes keepResult = false.
     */
    companion object : BaseActivity.RtuCompanion<Result<CreditCardScannerUiResult>> {
        /**
         * Create new Intent instance of CreditCardScannerActivity
         * @deprecated Migrate to new AndroidX Result API. Please see [ResultContract].
         */
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(
            context: Context,
            scannerConfiguration: CreditCardScannerScreenConfiguration
        ): Intent = newIntentInternal(
            context = context,
            activityClass = CreditCardScannerActivity::class.java,
            configuration = scannerConfiguration
        )

        /**
         * Extract [CreditCardScannerUiResult] data from Activity.onActivityResult
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result<CreditCardScannerUiResult> =
            ResultContract().parseResult(resultCode, data)

        /**
         * Close all active CreditCardScannerActivity instances immediately.
         */
        @JvmStatic
        fun forceClose(context: Context) = forceCloseInternal(
            context = context,
            clazz = CreditCardScannerActivity::class.java,
            keepResult = false
        )
    }
}
