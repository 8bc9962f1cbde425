package io.gallero.sdk.ui_v2.documentdata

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
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorUiResult
import io.gallero.sdk.ui_v2.documentdata.screen.BaseDocumentDataExtractorActivity

/**
 * The GalleRo SDK's Document Data Extractor activity that you can launch using one of
 * the startForResult factory methods.
 */
class DocumentDataExtractorActivity : BaseDocumentDataExtractorActivity() {

    /**
     * Completion from the view goes through the cancel path, not finishWithResult. A bound method
     * reference is a new object each time it is evaluated, so remember keyed on this activity
     * keeps both callbacks the same across recompositions.
     */
    override val createView: @Composable (DocumentDataExtractorScreenConfiguration) -> Unit = {
        DocumentDataExtractorView(
            modifier = Modifier.fillMaxSize(),
            configuration = it,
            onDocumentExtracted = remember(this) { this::finishWithResult },
            onDocumentExtractorClosed = remember(this) { this::onCancelScanning },
        )
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * Closes the activity with the given default cancel result immediately.
     */
    override fun forceClose() {
        // Uses the same cancel path as a user cancel, so callers receive an OperationCanceledError
        // failure.
        onCancelScanning(Result.OperationCanceledError("Force close invoked"))
    }

    /**
     * ResultContract ActivityResultContract implementation that you can use to launch this activity via registerForActivityResult
     */
    class ResultContract : InternalResultContract<Result<DocumentDataExtractorUiResult>>(DocumentDataExtractorActivity::class.java) {
        /**
         * Success needs both RESULT_OK and a non-null result. RESULT_OK with no result is treated
         * as a failure.
         */
        override fun instantiateResult(resultCode: Int, result: DocumentDataExtractorUiResult?, error: Result.Failure?): Result<DocumentDataExtractorUiResult> {
            if (resultCode == Activity.RESULT_OK && result != null) {
                return Result.Success(result)
            }

            // Every other outcome returns the delivered error, or UnknownError when none was
            // passed, so callers never receive null.
            return error ?: Result.UnknownError("No result available")
        }
    }

    companion object : BaseActivity.RtuCompanion<Result<DocumentDataExtractorUiResult>> {
        /**
         * Create a new intent that can be used with startActivityForResult method.
         * @param context Android Context that will be used to create a new activity.
         * @param scannerConfiguration DocumentDataExtractorScreenConfiguration containing all the relative ui and SDK configurations relative to this activity launch.
         *
         */
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: DocumentDataExtractorScreenConfiguration): Intent {
            return BaseDocumentDataExtractorActivity.newIntentInternal(
                context,
                DocumentDataExtractorActivity::class.java,
                scannerConfiguration
            )
        }

        /**
         * Document Data Extractor's `startActivityForResult` factory method. This method extracts the [DocumentDataExtractorUiResult]
         * from the result `Intent` that is passed back to `Activity.onActivityResult()` callback.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result<DocumentDataExtractorUiResult> {
            // Parses through the same contract used by registerForActivityResult, so both launch
            // styles yield identical Result values.
            return ResultContract().parseResult(resultCode, data)
        }

        /**
         * Closes any existing Document Data Extractor activity immediately.
         */
        @JvmStatic
        fun forceClose(context: Context) {
            BaseActivity.forceCloseInternal(context, DocumentDataExtractorActivity::class.java, false)
        }
    }
}
