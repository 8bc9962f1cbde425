package io.gallero.sdk.ui_v2.mrz

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.GalleroSdkTerminateCondition
import io.gallero.sdk.ui_v2.common.activity.BaseActivity
import io.gallero.sdk.ui_v2.common.activity.TerminateCondition
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerUiResult
import io.gallero.sdk.ui_v2.mrz.screen.BaseMrzScannerActivity

/**
 * The GalleRo SDK's MRZ Scanner activity that you can launch using one of
 * the startForResult factory methods.
 */
class MrzScannerActivity : BaseMrzScannerActivity() {

    /**
     * The view's completion callback is routed to the cancel path rather than to finishWithResult.
     * Keying remember on the activity keeps each bound method reference stable, so recomposition
     * does not hand the view a new callback.
     */
    override val createView: @Composable (MrzScannerScreenConfiguration) -> Unit = {
        MrzScannerView(
            modifier = Modifier.fillMaxSize(),
            configuration = it,
            onMrzScanned = remember(this) { this::finishWithResult },
            onMrzScannerClosed = remember(this) { this::onCancelScanning },
        )
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * Closes the activity with the given default cancel result immediately.
     */
    override fun forceClose() {
        // Reported as OperationCanceledError through the normal cancel path.
        onCancelScanning(Result.OperationCanceledError("Force close invoked"))
    }

    /**
     * ResultContract ActivityResultContract implementation that you can use to launch this activity via registerForActivityResult
     */
    class ResultContract : InternalResultContract<Result<MrzScannerUiResult>>(MrzScannerActivity::class.java) {
        /**
         * Success only when the result code is RESULT_OK and a result object is present. If either
         * is missing, the failure branch runs.
         */
        override fun instantiateResult(resultCode: Int, result: MrzScannerUiResult?, error: Result.Failure?): Result<MrzScannerUiResult> {
            if (resultCode == Activity.RESULT_OK && result != null) {
                return Result.Success(result)
            }

            // Falls back to UnknownError if no error was delivered, so the returned Result is
            // never null.
            return error ?: Result.UnknownError("No result available")
        }
    }

    companion object : BaseActivity.RtuCompanion<Result<MrzScannerUiResult>> {
        /**
         * Create a new intent that can be used with startActivityForResult method.
         * @param context Android Context that will be used to create a new activity.
         * @param scannerConfiguration MrzScannerScreenConfiguration containing all the relative ui and SDK configurations relative to this activity launch.
         *
         */
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: MrzScannerScreenConfiguration): Intent {
            return BaseMrzScannerActivity.newIntentInternal(
                context,
                MrzScannerActivity::class.java,
                scannerConfiguration
            )
        }

        /**
         * MRZ Scanner's `startActivityForResult` factory method. This method extracts the [MrzScannerUiResult]
         * from the result `Intent` that is passed back to `Activity.onActivityResult()` callback.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result<MrzScannerUiResult> {
            // Legacy onActivityResult callers share the contract's parsing and get the same Result
            // as the AndroidX API.
            return ResultContract().parseResult(resultCode, data)
        }

        /**
         * Closes any existing MRZ Scanner activity immediately.
         */
        @JvmStatic
        fun forceClose(context: Context) {
            BaseActivity.forceCloseInternal(context, MrzScannerActivity::class.java, false)
        }
    }
}
