package io.gallero.sdk.ui_v2.document

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui_v2.GalleroSdkTerminateCondition
import io.gallero.sdk.ui_v2.common.activity.BaseActivity
import io.gallero.sdk.ui_v2.common.activity.IForceCloseCallback
import io.gallero.sdk.ui_v2.common.activity.TerminateCondition
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.screen.BaseDocumentScannerActivity
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

/**
 *  Gallero DocumentScannerUI Activity that handles the creation and result extraction of the document scan process according to [DocumentScanningFlow].
 *  Start it through a request of [ResultContract] and extract
 *  the result of the class using [ResultContract.parseResult].
 *
 *  Use [ResultContract] when support for AndroidX is configured,
 *  otherwise use the deprecated functions (newIntent and extractResult) of the companion object.
 */
class DocumentScannerActivity : BaseDocumentScannerActivity() {

    /**
     * A weak reference, so the activity does not keep the view's callback alive after the view
     * drops it. It starts empty, so forceClose and submitCurrentResult do nothing until the view
     * registers.
     */
    var forceCloseCallback: WeakReference<IForceCloseCallback> = WeakReference<IForceCloseCallback>(null)

    /**
     * Each registerOnClose call replaces the stored reference, so only the most recently
     * registered callback receives close and submit requests.
     */
    override val createView: @Composable (DocumentScanningFlow) -> Unit =
        { flow ->
            DocumentScannerView(
                modifier = Modifier.fillMaxSize(),
                configuration = flow,
                onDocumentSubmitted = { documentUuid ->
                    finishWithResult(documentUuid)
                },
                onDocumentScannerClosed = { closeReason ->
                    onCancelScanning(closeReason)
                },
                onCloseInterfaceRegistered = { forceCloseCallback = WeakReference(it) }
            )
        }

    /**
     * Force closes the scanner through the registered callback, if any.
     */
    override fun forceClose() {
        // This is a silent no-op when nothing is registered yet or the callback has already been
        // collected.
        forceCloseCallback.get()?.forceClose()
    }

    /**
     * Force the current result to be submitted as if the user pressed the submit button.
     */
    override fun submitCurrentResult() {
        // Like forceClose, nothing is submitted when no callback is held.
        forceCloseCallback.get()?.submitCurrentResult()
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * Activity result contract for [DocumentScannerActivity].
     * Loads the scanned [Document] by the returned document id, or returns a failure.
     *
     * @see BaseDocumentScannerActivity.InternalResultContract
     */
    class ResultContract : InternalResultContract<Result<Document>>(DocumentScannerActivity::class.java) {

        override fun instantiateResult(
            resultCode: Int,
            result: String?,
            error: Result.Failure?
        ): Result<Document> = when {
            // The document is loaded by the returned id using appContext, falling back to
            // SapSingleton.context. If neither is available, the result is UnknownError. Whatever
            // loadDocument returns, a failure included, is passed through unchanged.
            resultCode == RESULT_OK && result != null -> {
                (appContext ?: SapSingleton.context)?.let { GalleroSDK(it).documentApi.loadDocument(result) } ?: Result.UnknownError("No result available")
            }
            else -> error ?: Result.UnknownError("No result available")
        }
    }

    /**
     * The companion's forceClose defaults keepResult to false, which discards the scan. Passing
     * true keeps the result that was scanned so far.
     */
    companion object : BaseActivity.RtuCompanion<Result<Document>> {

        private const val TAG = "DocumentScannerActivity"

        /**
         * Wrapper for creating intent from [BaseDocumentScannerActivity.newIntentInternal].
         */
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: DocumentScanningFlow): Intent = BaseDocumentScannerActivity.newIntentInternal(
            context = context,
            activityClass = DocumentScannerActivity::class.java,
            scannerConfiguration = scannerConfiguration
        )

        /**
         * Parses the activity result
         * and returns a [Document] or failure.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result<Document> = ResultContract().parseResult(
            resultCode = resultCode,
            intent = data
        )

        /**
         * Utility function to force close a document scan activity.
         * @param context should be same context as the one that was used to start the activity
         * @param keepResult if true, the result of the scanning will be kept, otherwise it will be discarded.
         */
        @JvmStatic
        fun forceClose(
            context: Context,
            keepResult: Boolean = false,
        ) = BaseActivity.forceCloseInternal(
            context = context,
            clazz = DocumentScannerActivity::class.java,
            keepResult = keepResult
        )
    }
}
