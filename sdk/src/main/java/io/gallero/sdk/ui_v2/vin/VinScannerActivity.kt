/*
 * Hosts the VIN scanner screen in an activity and maps how it ends to a Result. The Compose view
 * built from the configuration either reports a VIN result, which is passed to finishWithResult,
 * or reports a close reason, which is passed to onCancelScanning. Callers launch it through
 * newIntent or ResultContract, and extractResult decodes the returned code and data through that
 * same contract.
 */
package io.gallero.sdk.ui_v2.vin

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
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenConfiguration
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerUiResult
import io.gallero.sdk.ui_v2.vin.screen.BaseVinScannerActivity

class VinScannerActivity : BaseVinScannerActivity() {
    /**
     * Each callback finishes the screen: a scan with its result, and a close with the reason as
     * the failure.
     */
    override val createView: @Composable (VinScannerScreenConfiguration) -> Unit = { configuration ->
        VinScannerView(
            modifier = Modifier.fillMaxSize(),
            configuration = configuration,
            onVinScanned = { result -> finishWithResult(result) },
            onVinScannerClosed = { closeReason -> onCancelScanning(closeReason) },
        )
    }
    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun forceClose() {
        // Uses the same path as a user cancel, so a forced close reaches the caller as an
        // OperationCanceledError.
        onCancelScanning(Result.OperationCanceledError("Force close invoked"))
    }

    companion object : BaseActivity.RtuCompanion<Result<VinScannerUiResult>> {

        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: VinScannerScreenConfiguration): Intent {
            return BaseVinScannerActivity.newIntentInternal(context, VinScannerActivity::class.java, scannerConfiguration)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result<VinScannerUiResult> {
            // Decodes through a fresh ResultContract, so the older and AndroidX launch styles read
            // results identically.
            return ResultContract().parseResult(resultCode, data)
        }

        @JvmStatic
        fun forceClose(context: Context) {
            BaseActivity.forceCloseInternal(context, VinScannerActivity::class.java, false)
        }
    }

    class ResultContract : BaseVinScannerActivity.InternalResultContract<Result<VinScannerUiResult>>(VinScannerActivity::class.java) {
        /**
         * Success needs both RESULT_OK and a non-null result. For example, RESULT_OK without a
         * result becomes the carried error or UnknownError.
         */
        override fun instantiateResult(resultCode: Int, result: VinScannerUiResult?, error: Result.Failure?): Result<VinScannerUiResult> {
            return when {
                resultCode == Activity.RESULT_OK && result != null -> {
                    Result.Success(result)
                }
                else -> error ?: Result.UnknownError("No result available")
            }
        }
    }
}
