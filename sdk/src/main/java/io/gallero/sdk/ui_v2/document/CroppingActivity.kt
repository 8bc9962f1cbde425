/*
 * Hosts the standalone cropping screen and turns its outcome into an activity result. When the
 * composable view succeeds, it passes a document identifier and a page identifier to
 * finishWithResult. When it closes, it passes a failure to onCancelScanning. Both forceClose paths
 * end in that same cancel route, the instance one with an OperationCanceledError. ResultContract
 * and the companion's extractResult read the returned intent back into a Result of CroppingResult
 * for callers.
 */
package io.gallero.sdk.ui_v2.document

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
import io.gallero.sdk.ui_v2.document.configuration.CroppingResult
import io.gallero.sdk.ui_v2.document.configuration.CroppingStandaloneConfiguration
import io.gallero.sdk.ui_v2.document.screen.BaseCroppingActivity

class CroppingActivity : BaseCroppingActivity() {

    override val createView: @Composable (CroppingStandaloneConfiguration) -> Unit = {
        CroppingView(
            modifier = Modifier.fillMaxSize(),
            configuration = it,
            onSucceeded = { documentUuid: String, pageUuid: String ->
                finishWithResult(
                    documentUuid = documentUuid,
                    pageUuid = pageUuid
                )
            },
            onCroppingClosed = { _: String, _: String, closeReason: Result.Failure ->
                onCancelScanning(closeReason)
            }
        )
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun forceClose() {
        onCancelScanning(Result.OperationCanceledError("Force close invoked"))
    }

    class ResultContract : BaseCroppingActivity.InternalResultContract<Result<CroppingResult>>(CroppingActivity::class.java) {
        override fun instantiateResult(resultCode: Int, result: CroppingResult?, error: Result.Failure?): Result<CroppingResult> {
            // Success needs both RESULT_OK and a parsed result. For example, RESULT_OK with a null
            // result falls to the error branch, and if no error was returned either, it becomes
            // UnknownError.
            return if (resultCode == Activity.RESULT_OK && result != null) {
                Result.Success(result)
            } else {
                error ?: Result.UnknownError("No result available")
            }
        }
    }

    companion object : BaseActivity.RtuCompanion<Result<CroppingResult>> {

        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, configuration: CroppingStandaloneConfiguration): Intent =
            BaseCroppingActivity.newIntentInternal(context, CroppingActivity::class.java, configuration)

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result<CroppingResult> =
            ResultContract().parseResult(resultCode, data)

        @JvmStatic
        fun forceClose(context: Context) {
            BaseActivity.forceCloseInternal(context, CroppingActivity::class.java, keepResult = false)
        }
    }
}
