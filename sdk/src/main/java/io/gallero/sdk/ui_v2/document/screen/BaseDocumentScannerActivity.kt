/*
 * Hosts a Compose document scanning screen whose scanning flow arrives in the launching Intent as
 * a Bundle extra, which newIntentInternal writes and create reads back. Subclasses supply the
 * screen through createView, and it reads the top bar, native configuration and key-code register
 * from composition locals. Hardware key presses go to that register first. Each exit method sets
 * the activity result and then finishes: cancelled, cancelled with a close reason, timed out,
 * licence code, or OK with a document UUID under "rtuResult". InternalResultContract launches the
 * activity and turns the returned code and extras into a typed result.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import io.gallero.common.Result
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.ui_v2.common.activity.ActivityConstants
import io.gallero.sdk.ui_v2.common.activity.AutoCancelTimeout
import io.gallero.sdk.ui_v2.common.activity.getCloseReason
import io.gallero.sdk.ui_v2.common.activity.putCloseReason
import io.gallero.sdk.ui_v2.common.activity.toResultFailure
import io.gallero.sdk.ui_v2.common.activity.BaseActivity
import io.gallero.sdk.ui_v2.common.activity.GalleroActivityResult
import io.gallero.sdk.ui_v2.common.components.LocalGalleroTopBarConfiguration
import io.gallero.sdk.ui_v2.common.components.GalleroTopBarConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.configuration.KeyCodeLocalRegister
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.LocalKeyCodeProvider

/**
 * Base activity for document scanning with Compose UI
 */
abstract class BaseDocumentScannerActivity : BaseActivity() {

    /**
     * Subclasses render the whole screen here; they receive the Intent's flow, or a default
     * DocumentScanningFlow when none was sent.
     */
    abstract val createView: @Composable (DocumentScanningFlow) -> Unit
    /**
     * One instance is shared by the composition, through LocalKeyCodeProvider, and by onKeyDown,
     * so key events reach whatever the UI registered with it.
     */
    private val keyCodeLocalRegister = KeyCodeLocalRegister()

    /**
     * super.onCreate is called from create instead, which is why the lint check is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override fun create(savedInstanceState: Bundle?) {
        // Get the configuration from the Intent
        val customConfig = intent.getBundleExtra("CUSTOM_CONFIGURATION")
            ?.getParcelable<DocumentScanningFlow>("CUSTOM_CONFIGURATION")

        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            CompositionLocalProvider(
                LocalGalleroTopBarConfiguration provides GalleroTopBarConfiguration(true, true),
                LocalDocumentNativeConfiguration provides DocumentNativeConfiguration(),
                LocalKeyCodeProvider provides keyCodeLocalRegister
            ) {
                // Prefer the Intent-provided config; fall back to default
                val fallbackConfig = customConfig ?: DocumentScanningFlow()
                createView(fallbackConfig)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A true return means the register consumed the key, so default handling is skipped; a
        // null event always falls through to the superclass.
        if (event != null && keyCodeLocalRegister.onKeyCode(event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun onCancelScanning() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /** Closes the flow without a result; an invalid licence closes with [ActivityConstants.RESULT_CODE_LICENSE_INVALID]. */
    fun onCancelScanning(reason: Result.Failure) {
        // For example, an InvalidLicenseError finishes with RESULT_CODE_LICENSE_INVALID, while any
        // other failure finishes with RESULT_CANCELED; both carry the reason in the result Intent.
        val code = if (reason is Result.InvalidLicenseError) ActivityConstants.RESULT_CODE_LICENSE_INVALID else Activity.RESULT_CANCELED
        setResult(code, Intent().putCloseReason(reason))
        finish()
    }

    fun onSnappingTimeout() {
        val data = Intent().apply {
            // The timeout is recorded both as a boolean extra and as a close reason, so
            // parseResult's getCloseReason also reports it.
            putExtra("CANCELLATION_REASON_TIMEOUT", true)
            putCloseReason(AutoCancelTimeout.toResultFailure())
        }
        setResult(Activity.RESULT_CANCELED, data)
        finish()
    }

    fun onCancelScanningLicenseInvalid() {
        // Only the code is set, with no Intent, so parseResult receives a null intent and passes
        // null for both result and error.
        setResult(501)
        finish()
    }

    /**
     * Finishes with RESULT_OK and the UUID under "rtuResult", which is the extra that parseResult
     * requires for that code.
     */
    fun finishWithResult(documentUuid: String) {
        returnSuccessResult(documentUuid)
        finish()
    }

    private fun returnSuccessResult(rtuResult: String) {
        setResult(Activity.RESULT_OK, buildResultIntent(rtuResult))
    }

    private fun buildResultIntent(rtuResult: String) = Intent().apply {
        putExtra("rtuResult", rtuResult)
    }

    companion object {
        @JvmStatic
        fun <A> newIntentInternal(
            context: Context,
            activityClass: Class<A>,
            scannerConfiguration: DocumentScanningFlow,
        ): Intent {
            // The flow is nested in a Bundle under the same key, which matches the two-level
            // lookup in create.
            return Intent(context, activityClass).apply {
                putExtra(
                    "CUSTOM_CONFIGURATION",
                    Bundle().apply {
                        putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration)
                    },
                )
            }
        }

    }

    interface AutoCancellableResult {
        val isAutoCancelledByTimeout: Boolean
    }

    interface InternalResult : GalleroActivityResult<Document>, AutoCancellableResult

    /**
     * Maps the result code and extras into R: a UUID only on RESULT_OK, else the close reason
     * that the screen put in its result.
     */
    abstract class InternalResultContract<R : Result<Document>>(private val activityClass: Class<*>) :
        ActivityResultContract<DocumentScanningFlow, R>() {

        /**
         * Set only by createIntent, so it stays null on an instance that never created an intent.
         */
        protected var appContext: Context? = null

        override fun createIntent(context: Context, input: DocumentScanningFlow): Intent {
            appContext = context.applicationContext
            return newIntentInternal(context, activityClass, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): R {
            // Check if we have a document UUID from the scanning process
            val documentUUID = if (resultCode == Activity.RESULT_OK && intent != null) {
                // A RESULT_OK intent without "rtuResult" throws here; with a non-OK code or a null
                // intent, the UUID is null.
                intent.getStringExtra("rtuResult")!!
            } else {
                null
            }

            // The close reason is read for every code, including RESULT_OK.
            return instantiateResult(
                resultCode = resultCode,
                result = documentUUID,
                error = intent?.getCloseReason(),
            )
        }

        /**
         * Subclasses turn the code, the optional UUID and the optional failure into their concrete
         * result type R.
         */
        protected abstract fun instantiateResult(
            resultCode: Int,
            result: String?,
            error: Result.Failure?,
        ): R
    }
}
