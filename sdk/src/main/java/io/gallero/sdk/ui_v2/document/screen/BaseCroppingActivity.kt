/*
 * Runs a cropping screen launched through an activity-result contract and sends its outcome back
 * to the caller. The contract puts a CroppingConfiguration into a nested Bundle in the launch
 * intent. create unpacks it and hands it to the subclass's composable. The result actions set a
 * result code and, in most cases, a CroppingResult extra before finishing. parseResult reads that
 * extra and the close reason back under the same private keys and passes them to the subclass's
 * instantiateResult. So the companion keys must match on both sides.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.common.activity.ActivityConstants
import io.gallero.sdk.ui_v2.common.activity.BaseActivity
import io.gallero.sdk.ui_v2.common.activity.getCloseReason
import io.gallero.sdk.ui_v2.common.activity.putCloseReason
import io.gallero.sdk.ui_v2.common.activity.GalleroActivityResult
import io.gallero.sdk.ui_v2.common.components.LocalGalleroTopBarConfiguration
import io.gallero.sdk.ui_v2.common.components.GalleroTopBarConfiguration
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.ui_v2.document.configuration.CroppingResult
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentNativeConfiguration
import kotlin.jvm.JvmStatic

abstract class BaseCroppingActivity : BaseActivity() {

    interface AutoCancellableResult {
        val isAutoCancelledByTimeout: Boolean
    }

    /**
     * Subclasses only choose how the parsed code, payload and error are wrapped into R; launching
     * and parsing are shared here.
     */
    abstract class InternalResultContract<R : Result<CroppingResult>>(
        private val activityClass: Class<*>,
    ) : ActivityResultContract<CroppingConfiguration, R>() {

        protected abstract fun instantiateResult(
            resultCode: Int,
            result: CroppingResult?,
            error: Result.Failure?,
        ): R

        override fun createIntent(context: Context, input: CroppingConfiguration): Intent =
            newIntentInternal(
                context = context,
                activityClass = activityClass,
                configuration = input,
            )

        override fun parseResult(resultCode: Int, intent: Intent?): R {
            // With RESULT_OK and an intent, the CroppingResult extra is asserted present, so a
            // success intent without RESULT_DATA throws here. Any other code or a null intent
            // gives a result that may be null.
            val result = if (resultCode == RESULT_OK && intent != null) {
                intent.getParcelableExtra<CroppingResult>(RESULT_DATA)!!
            } else {
                intent?.getParcelableExtra<CroppingResult>(RESULT_DATA)
            }
            // 501: license invalid, 502: SDK not initialized
            val isLicenseInvalid = resultCode == 501
            val sdkIsNotInitialized = resultCode == 502
            val isAutoCancelledByTimeout =
                resultCode == RESULT_CANCELED &&
                        (intent?.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false) ?: false)
            // The error is the close reason stored in the intent, or null when there is no intent.
            return instantiateResult(
                resultCode = resultCode,
                result = result,
                error = intent?.getCloseReason(),
            )
        }
    }

    interface InternalResult :
        GalleroActivityResult<CroppingResult>, AutoCancellableResult

    companion object {
        /**
         * Used as both the intent extra name and the key inside the nested Bundle.
         */
        private const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
        private const val RESULT_DATA = "rtuResult"

        @JvmStatic
        fun <A> newIntentInternal(
            context: Context,
            activityClass: Class<A>,
            configuration: CroppingConfiguration,
        ): Intent =
            Intent(context, activityClass).putExtra(
                CUSTOM_CONFIGURATION,
                Bundle().apply {
                    // create reads this back with getBundleExtra and then getParcelable under the
                    // same key.
                    putParcelable(CUSTOM_CONFIGURATION, configuration)
                },
            )
    }

    /**
     * Subclass-supplied UI; it gets the launch configuration, or the fallback built in create.
     */
    abstract val createView: @Composable (CroppingConfiguration) -> Unit

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate is not called here, hence the suppression; create calls it after reading
        // the configuration.
        performOnCreate(savedInstanceState)
    }

    override fun create(savedInstanceState: Bundle?) {
        // A missing bundle or missing entry yields null rather than an exception.
        val bundle = intent.getBundleExtra(CUSTOM_CONFIGURATION)
        val parcelizedConfiguration =
            bundle?.getParcelable<CroppingConfiguration>(CUSTOM_CONFIGURATION)

        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        setContent {
            // Every subclass view sees the same top-bar settings and a default
            // DocumentNativeConfiguration through these composition locals.
            CompositionLocalProvider(
                LocalGalleroTopBarConfiguration provides GalleroTopBarConfiguration(true, true),
                LocalDocumentNativeConfiguration provides DocumentNativeConfiguration()
            ) {
                // When the activity is started without the configuration extra, for example by an
                // intent not built with newIntentInternal, both ids fall back to "unidentified".
                createView(
                    parcelizedConfiguration
                        ?: CroppingConfiguration(
                            documentUuid = "unidentified",
                            pageUuid = "unidentified",
                        ),
                )
            }
        }
    }


    // region Result actions

    fun onCancelCropping() {
        // No intent is attached, so parseResult gets a null result and a null error.
        setResult(RESULT_CANCELED)
        finish()
    }

    /** Closes the screen without a result; an invalid licence closes with [ActivityConstants.RESULT_CODE_LICENSE_INVALID]. */
    fun onCancelScanning(reason: Result.Failure) {
        // The close reason is attached for both codes, so parseResult's getCloseReason can hand it
        // on as the error.
        val code = if (reason is Result.InvalidLicenseError) ActivityConstants.RESULT_CODE_LICENSE_INVALID else RESULT_CANCELED
        setResult(code, Intent().putCloseReason(reason))
        finish()
    }

    fun onCancelCroppingLicenseInvalid() {
        // 501 is the code parseResult treats as license invalid; with no intent, both result and
        // error arrive as null.
        setResult(501)
        finish()
    }

    fun finishWithResult(documentUuid: String, pageUuid: String) {
        returnSuccessResult(documentUuid, pageUuid)
        finish()
    }

    fun finishWithError(documentUuid: String, pageUuid: String, errorMessage: String) {
        returnErrorResult(documentUuid, pageUuid, errorMessage)
        finish()
    }

    private fun returnSuccessResult(
        documentUuid: String,
        pageUuid: String,
    ) {
        // A success intent always carries a CroppingResult, which the non-null assertion in
        // parseResult relies on.
        setResult(RESULT_OK, buildResultIntent(documentUuid, pageUuid))
    }

    private fun returnErrorResult(
        documentUuid: String,
        pageUuid: String,
        message: String,
    ) {
        val intent = buildResultIntent(documentUuid, pageUuid, message)
        // A failure still returns the ids with the message, under RESULT_CANCELED, so parseResult
        // reads the payload through its nullable branch.
        setResult(RESULT_CANCELED, intent)
    }

    /**
     * message defaults to null, so a success result carries no errorMessage.
     */
    private fun buildResultIntent(
        documentUuid: String,
        pageUuid: String,
        message: String? = null,
    ): Intent =
        Intent().putExtra(
            RESULT_DATA,
            CroppingResult(
                documentUuid = documentUuid,
                pageUuid = pageUuid,
                errorMessage = message,
            ),
        )

    // endregion
}
