/*
 * Hosts a Compose screen for a standalone cleanup step, reads its configuration from the launching
 * intent, and reports the outcome as an activity result. The companion builds the launch intent by
 * nesting the parcelable configuration in a bundle under one key, and create unpacks that same
 * bundle. The result contract pairs with this: it creates intents through the companion and parses
 * the returned "rtuResult" extra and any close reason. Subclasses supply the composable through
 * createView and the concrete result type through instantiateResult.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.common.activity.ActivityConstants
import io.gallero.sdk.ui_v2.common.activity.BaseActivity
import io.gallero.sdk.ui_v2.common.activity.getCloseReason
import io.gallero.sdk.ui_v2.common.activity.putCloseReason
import io.gallero.sdk.ui_v2.common.components.LocalGalleroTopBarConfiguration
import io.gallero.sdk.ui_v2.common.components.GalleroTopBarConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupStandaloneConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupUiResult
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentNativeConfiguration

abstract class BaseDocumentCleanupActivity : BaseActivity() {

    /**
     * The composable gets either the intent's configuration or a fallback with "unidentified" ids;
     * the finish and cancel methods below are what set a result and close the screen.
     */
    abstract val createView: @Composable (DocumentCleanupStandaloneConfiguration) -> Unit

    @Suppress("MissingSuperCall")
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Delegates instead of calling super here; super.onCreate is invoked from create, which is
        // why the missing-super-call warnings are suppressed.
        performOnCreate(savedInstanceState)
    }

    override fun create(savedInstanceState: Bundle?) {
        // The configuration sits inside a nested Bundle under the same key used by
        // newIntentInternal; if either level is missing, configuration is null and the fallback
        // below is used.
        val bundle = intent.getBundleExtra("CUSTOM_CONFIGURATION")

        @Suppress("DEPRECATION")
        val configuration = bundle?.getParcelable<DocumentCleanupStandaloneConfiguration>("CUSTOM_CONFIGURATION")
        // Runs after the intent is read and before setContent, so the framework setup precedes
        // composing the UI.
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            // These providers apply only to this screen's tree: top bar settings (true, true) and
            // a default native document configuration.
            CompositionLocalProvider(
                LocalGalleroTopBarConfiguration provides GalleroTopBarConfiguration(true, true),
                LocalDocumentNativeConfiguration provides DocumentNativeConfiguration(),
            ) {
                createView(
                    configuration
                        ?: DocumentCleanupStandaloneConfiguration(
                            documentUuid = "unidentified",
                            pageUuid = "unidentified",
                        ),
                )
            }
        }
    }

    fun onCancelDocumentCleanup() {
        setResult(RESULT_CANCELED)
        finish()
    }

    /** Closes the screen without a result; an invalid licence closes with [ActivityConstants.RESULT_CODE_LICENSE_INVALID]. */
    fun onCancelScanning(reason: Result.Failure) {
        // For example, an InvalidLicenseError yields RESULT_CODE_LICENSE_INVALID and any other
        // failure yields RESULT_CANCELED; both attach the failure so parseResult can read it back
        // via getCloseReason.
        val code = if (reason is Result.InvalidLicenseError) ActivityConstants.RESULT_CODE_LICENSE_INVALID else RESULT_CANCELED
        setResult(code, Intent().putCloseReason(reason))
        finish()
    }

    fun onCancelDocumentCleanupLicenseInvalid() {
        setResult(501)
        finish()
    }

    fun finishWithResult(documentUuid: String, pageUuid: String) {
        returnSuccessResult(documentUuid, pageUuid)
        finish()
    }

    /**
     * The error path still returns the document and page ids, but with RESULT_CANCELED and a
     * non-null errorMessage, so callers can tell it apart from a plain cancel.
     */
    fun finishWithError(documentUuid: String, pageUuid: String, errorMessage: String) {
        returnErrorResult(documentUuid, pageUuid, errorMessage)
        finish()
    }

    private fun returnSuccessResult(documentUuid: String, pageUuid: String) {
        setResult(
            Activity.RESULT_OK,
            buildResultIntent(documentUuid, pageUuid),
        )
    }

    private fun returnErrorResult(documentUuid: String, pageUuid: String, errorMessage: String) {
        setResult(
            Activity.RESULT_CANCELED,
            buildResultIntent(documentUuid, pageUuid, errorMessage),
        )
    }

    /**
     * errorMessage defaults to null, so success results carry no message while sharing the same
     * extra key and shape as errors.
     */
    private fun buildResultIntent(
        documentUuid: String,
        pageUuid: String,
        errorMessage: String? = null,
    ): Intent {
        val returnIntent = Intent()
        returnIntent.putExtra(
            "rtuResult",
            DocumentCleanupUiResult(
                documentUuid = documentUuid,
                pageUuid = pageUuid,
                errorMessage = errorMessage,
            ),
        )
        return returnIntent
    }

    companion object {

        @JvmStatic
        fun <A> newIntentInternal(
            context: Context,
            activityClass: Class<A>,
            configuration: DocumentCleanupStandaloneConfiguration,
        ): Intent {
            val intent = Intent(context, activityClass)

            val bundle = Bundle()
            bundle.putParcelable("CUSTOM_CONFIGURATION", configuration)
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)

            return intent
        }
    }

    /**
     * R lets each subclass choose its concrete Result type, which instantiateResult builds from
     * the parsed pieces.
     */
    abstract class InternalResultContract<R : Result<DocumentCleanupUiResult>>(

        private val activityClass: Class<*>,
    ) : ActivityResultContract<DocumentCleanupStandaloneConfiguration, R>() {

        override fun createIntent(
            context: Context,
            input: DocumentCleanupStandaloneConfiguration,

        ): Intent {
            return newIntentInternal(context, activityClass, input)
        }

        @Suppress("DEPRECATION")
        override fun parseResult(resultCode: Int, intent: Intent?): R {
            // On RESULT_OK with an intent, the "rtuResult" extra must be present or the !! throws;
            // for other codes it may be absent, as after onCancelDocumentCleanup, which sets no
            // intent.
            val result: DocumentCleanupUiResult? = if (resultCode == RESULT_OK && intent != null) {
                intent.getParcelableExtra<DocumentCleanupUiResult>("rtuResult")!!
            } else {
                intent?.getParcelableExtra<DocumentCleanupUiResult>("rtuResult")
            }
            // With no returned intent there is no close reason, so error is null, as on the plain
            // cancel path.
            val error = if (intent != null) intent.getCloseReason() else null
            return instantiateResult(
                resultCode,
                result,
                error,
            )
        }

        protected abstract fun instantiateResult(resultCode: Int, result: DocumentCleanupUiResult?, error: Result.Failure?): R
    }
}
