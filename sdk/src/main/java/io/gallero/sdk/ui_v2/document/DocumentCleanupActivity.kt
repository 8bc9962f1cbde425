package io.gallero.sdk.ui_v2.document

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.GalleroSdkTerminateCondition
import io.gallero.sdk.ui_v2.common.activity.BaseActivity
import io.gallero.sdk.ui_v2.common.activity.TerminateCondition
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupStandaloneConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupUiResult
import io.gallero.sdk.ui_v2.document.screen.BaseDocumentCleanupActivity
import kotlin.jvm.JvmStatic

/**
 *  Gallero DocumentCleanupUI Activity that handles the creation and result extraction of the document cleanup process according to given [DocumentCleanupStandaloneConfiguration].
 *  Start it through a request of [ResultContract] and extract
 *  the result of the class using [ResultContract.parseResult].
 *
 *  Use [ResultContract] when support for AndroidX is configured,
 *  otherwise use the deprecated functions (newIntent and extractResult) of the companion object.
 */
class DocumentCleanupActivity : BaseDocumentCleanupActivity() {

    /**
     * Finishing passes both the document and the page UUID on to finishWithResult. Cancelling
     * drops the first two callback arguments and forwards only the close reason.
     */
    override val createView: @Composable (DocumentCleanupStandaloneConfiguration) -> Unit =
        { configuration ->
            DocumentCleanupView(
                modifier = Modifier.fillMaxSize(),
                configuration = configuration,
                onSucceeded = { documentUuid: String, pageUuid: String ->
                    finishWithResult(documentUuid, pageUuid)
                },
                onCleanupClosed = { _, _, closeReason ->
                    onCancelScanning(closeReason)
                }
            )
        }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * Cancels the document cleanup as if the user closed the screen.
     */
    override fun forceClose() {
        // No callback registration is involved here, unlike the scanner activity. The cancellation
        // runs directly, so it takes effect even before the view has composed.
        onCancelScanning(Result.OperationCanceledError("Force close invoked"))
    }

    /**
     * Activity result contract for [DocumentCleanupActivity].
     * Returns a [Result.Success] with the [DocumentCleanupUiResult], or a failure.
     *
     * @see BaseDocumentCleanupActivity.InternalResultContract
     */
    class ResultContract : InternalResultContract<Result<DocumentCleanupUiResult>>(DocumentCleanupActivity::class.java) {

        override fun instantiateResult(
            resultCode: Int,
            result: DocumentCleanupUiResult?,
            error: Result.Failure?,
        ): Result<DocumentCleanupUiResult> = when {
            // Success needs both RESULT_OK and a result payload. Otherwise the failure delivered
            // with the result is returned, or UnknownError if there is none. So RESULT_OK with a
            // null result still ends up as a failure.
            resultCode == RESULT_OK && result != null -> Result.Success(result)
            else -> error ?: Result.UnknownError("No result available")
        }
    }

    /**
     * The companion implements RtuCompanion for callers without the AndroidX result API. Its
     * forceClose always passes keepResult = false, so a cleanup result can never be kept through
     * it.
     */
    companion object : BaseActivity.RtuCompanion<Result<DocumentCleanupUiResult>> {

        /**
         * Creates the intent that starts [DocumentCleanupActivity] with the given configuration.
         * Use [extractResult] to read the result.
         */
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, configuration: DocumentCleanupStandaloneConfiguration): Intent = BaseDocumentCleanupActivity.newIntentInternal(
            context = context,
            activityClass = DocumentCleanupActivity::class.java,
            configuration = configuration
        )

        /**
         * Parses the activity result
         * and returns a [DocumentCleanupUiResult] or failure.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result<DocumentCleanupUiResult> = ResultContract().parseResult(
            resultCode = resultCode,
            intent = data
        )

        /**
         * Utility function to force close a document cleanup activity. The result is not kept.
         * @param context should be same context as the one that was used to start the activity
         */
        @JvmStatic
        fun forceClose(
            context: Context
        ) = BaseActivity.forceCloseInternal(
            context = context,
            clazz = DocumentCleanupActivity::class.java,
            keepResult = false
        )

    }
}
