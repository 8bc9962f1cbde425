/*
 * Hosts a check-scanning screen on top of BaseCheckScannerActivity and turns its outcome into a
 * Result. The Compose view reports either a scanned check, which goes to finishWithResult, or a
 * close reason, which goes to onCancelScanning; forceClose uses the same cancel path. Callers read
 * the outcome through ResultContract, whose instantiateResult combines result code, payload and
 * error. The companion sends the older Intent-based API through that same contract.
 */
package io.gallero.sdk.ui_v2.check

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.GalleroSdkTerminateCondition
import io.gallero.sdk.ui_v2.check.configuration.CheckScannerScreenConfiguration
import io.gallero.sdk.ui_v2.check.configuration.CheckScannerUiResult
import io.gallero.sdk.ui_v2.check.screen.BaseCheckScannerActivity
import io.gallero.sdk.ui_v2.common.activity.BaseActivity
import io.gallero.sdk.ui_v2.common.activity.TerminateCondition

class CheckScannerActivity : BaseCheckScannerActivity() {
    /**
     * Passes this activity class to the base contract and defines only how the parsed pieces
     * become a Result.
     */
    class ResultContract : InternalResultContract<Result<CheckScannerUiResult>>(
        CheckScannerActivity::class.java
    ) {
        /**
         * Success needs both RESULT_OK and a non-null payload, so RESULT_OK with a null result
         * falls into the failure branch.
         */
        override fun instantiateResult(
            resultCode: Int,
            result: CheckScannerUiResult?,
            error: Result.Failure?
        ): Result<CheckScannerUiResult> =
            if (resultCode == Activity.RESULT_OK && result != null) {
                Result.Success(result)
            } else {
                // A supplied error is returned as is. With none, for example RESULT_CANCELED and
                // no error, an UnknownError is returned, so the result is never null.
                error ?: Result.UnknownError("No result available")
            }
    }

    override val createView: @Composable (CheckScannerScreenConfiguration) -> Unit = { configuration ->
        CheckScannerView(
            modifier = Modifier.fillMaxSize(),
            configuration = configuration,
            onCheckScanned = { result -> finishWithResult(result) },
            onCheckScannerClosed = { closeReason -> onCancelScanning(closeReason) }
        )
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * Cancel scanning and close this screen.
     */
    override fun forceClose() {
        // Takes the same cancel path as a close from the view, with an OperationCanceledError as
        // the reason.
        onCancelScanning(Result.OperationCanceledError("Force close invoked"))
    }

    /**
     * extractResult builds a new ResultContract on each call, so the deprecated onActivityResult
     * flow parses results exactly as the contract does. The static forceClose passes keepResult =
     * false.
     */
    companion object : BaseActivity.RtuCompanion<Result<CheckScannerUiResult>> {
        /**
         * Create new Intent instance of CheckScannerActivity
         * @deprecated Migrate to new AndroidX Result API. Please see [ResultContract].
         */
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(
            context: Context,
            scannerConfiguration: CheckScannerScreenConfiguration
        ): Intent = newIntentInternal(
            context = context,
            activityClass = CheckScannerActivity::class.java,
            configuration = scannerConfiguration
        )

        /**
         * Extract [CheckScannerUiResult] data from Activity.onActivityResult
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result<CheckScannerUiResult> =
            ResultContract().parseResult(resultCode, data)

        /**
         * Close all active CheckScannerActivity instances immediately.
         */
        @JvmStatic
        fun forceClose(context: Context) = forceCloseInternal(
            context = context,
            clazz = CheckScannerActivity::class.java,
            keepResult = false
        )
    }
}
