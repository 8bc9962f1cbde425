/*
 * Hosts the text-pattern scanner screen in an activity and turns how it ends into a Result for the
 * caller. The Compose view built from the configuration reports either a scanned result, which
 * goes to finishWithResult, or a close reason, which goes to onCancelScanning. Callers start it
 * with newIntent or ResultContract and read the outcome back through extractResult, which uses the
 * same contract.
 */
package io.gallero.sdk.ui_v2.textpattern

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
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerUiResult
import io.gallero.sdk.ui_v2.textpattern.screen.BaseTextPatternScannerActivity

class TextPatternScannerActivity : BaseTextPatternScannerActivity() {
    /**
     * Both callbacks end the screen, so the view never has to finish the activity itself.
     */
    override val createView: @Composable (TextPatternScannerScreenConfiguration) -> Unit = { configuration ->
        TextPatternScannerView(
            modifier = Modifier.fillMaxSize(),
            configuration = configuration,
            onTextPatternScanned = { result -> finishWithResult(result) },
            onTextPatternScannerClosed = { closeReason -> onCancelScanning(closeReason) },
        )
    }
    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun forceClose() {
        // Forcing a close reuses the cancel path, so the caller gets an OperationCanceledError as
        // a failure rather than no result at all.
        onCancelScanning(Result.OperationCanceledError("Force close invoked"))
    }

    companion object : BaseActivity.RtuCompanion<Result<TextPatternScannerUiResult>> {

        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: TextPatternScannerScreenConfiguration): Intent {
            return BaseTextPatternScannerActivity.newIntentInternal(context, TextPatternScannerActivity::class.java, scannerConfiguration)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result<TextPatternScannerUiResult> {
            // A new contract is built on each call, so the older resultCode and Intent route
            // decodes results the same way the AndroidX contract does.
            return ResultContract().parseResult(resultCode, data)
        }

        @JvmStatic
        fun forceClose(context: Context) {
            // Targets this activity class, so only a running text-pattern scanner is asked to
            // close.
            BaseActivity.forceCloseInternal(context, TextPatternScannerActivity::class.java, false)
        }
    }

    class ResultContract : BaseTextPatternScannerActivity.InternalResultContract<Result<TextPatternScannerUiResult>>(TextPatternScannerActivity::class.java) {
        /**
         * Success needs both RESULT_OK and a non-null result. For example, RESULT_OK with a null
         * result, or RESULT_CANCELED with a result, falls through to the failure branch.
         */
        override fun instantiateResult(resultCode: Int, result: TextPatternScannerUiResult?, error: Result.Failure?): Result<TextPatternScannerUiResult> {
            // If no failure came back either, UnknownError is returned, so the caller always gets
            // a Result.
            return when {
                resultCode == Activity.RESULT_OK && result != null -> {
                    Result.Success(result)
                }
                else -> error ?: Result.UnknownError("No result available")
            }
        }
    }
}
