/*
 * Runs the check scanner screen as an activity. The caller's side builds the intent with
 * newIntentInternal, which nests the configuration in a Bundle. create unpacks that Bundle and
 * composes createView with it. The screen ends through finishWithResult or onCancelScanning, and
 * InternalResultContract turns the result code and intent back into a typed Result.
 */
package io.gallero.sdk.ui_v2.check.screen

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.common.activity.ActivityConstants
import io.gallero.sdk.ui_v2.common.activity.BaseActivity
import io.gallero.sdk.ui_v2.common.activity.getCloseReason
import io.gallero.sdk.ui_v2.common.activity.putCloseReason
import io.gallero.sdk.ui_v2.check.configuration.CheckScannerScreenConfiguration
import io.gallero.sdk.ui_v2.check.configuration.CheckScannerUiResult

/**
 * Hosts the check scanner screen: reads the configuration from the intent (as the MRZ screen packs it), shows
 * [createView] with it and returns the scanned [CheckScannerUiResult] in the result intent ("rtuResult"), or the
 * reason the screen closed without one.
 */
abstract class BaseCheckScannerActivity : BaseActivity() {

    /**
     * Supplied by each subclass, this is the whole screen content. It is only called when a
     * configuration was found in the intent.
     */
    abstract val createView: @Composable (configuration: CheckScannerScreenConfiguration) -> Unit

    /**
     * onCreate does not call super directly. It hands off to performOnCreate, and super.onCreate
     * is called inside create.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) = performOnCreate(savedInstanceState)

    override fun create(savedInstanceState: Bundle?) {
        // The configuration is read before super.onCreate. A missing extra gives null, and then
        // nothing is composed. A Parcelable of another type fails the cast.
        val configuration = intent.getBundleExtra(CONFIGURATION)
            ?.getParcelable<Parcelable>(CONFIGURATION) as CheckScannerScreenConfiguration?
        super.onCreate(savedInstanceState)
        setContent {
            configuration?.let { createView(it) }
        }
    }

    fun finishWithResult(result: CheckScannerUiResult) {
        // The result travels as a Parcelable under "rtuResult", the same key parseResult reads.
        setResult(Activity.RESULT_OK, Intent().putExtra(RESULT, result))
        finish()
    }

    /** Closes the screen without a result; an invalid licence closes with [ActivityConstants.RESULT_CODE_LICENSE_INVALID]. */
    fun onCancelScanning(reason: Result.Failure) {
        // Only an invalid-licence failure gets its own result code. Every other failure is
        // reported as RESULT_CANCELED, and in both cases the reason goes into the intent.
        val code = if (reason is Result.InvalidLicenseError) ActivityConstants.RESULT_CODE_LICENSE_INVALID else Activity.RESULT_CANCELED
        setResult(code, Intent().putCloseReason(reason))
        finish()
    }

    abstract class InternalResultContract<R : Result<CheckScannerUiResult>>(
        private val activityClass: Class<*>
    ) : ActivityResultContract<CheckScannerScreenConfiguration, R>() {

        override fun createIntent(context: Context, input: CheckScannerScreenConfiguration): Intent =
            newIntentInternal(context, activityClass, input)

        @Suppress("DEPRECATION")
        override fun parseResult(resultCode: Int, intent: Intent?): R {
            // The result extra is read only on RESULT_OK. Any other code yields a null result.
            val result = if (resultCode == Activity.RESULT_OK) intent?.getParcelableExtra<CheckScannerUiResult>(RESULT) else null
            // The close reason is read whatever the code is, so a cancelled run carries its
            // failure here.
            return instantiateResult(resultCode, result, intent?.getCloseReason())
        }

        protected abstract fun instantiateResult(resultCode: Int, result: CheckScannerUiResult?, error: Result.Failure?): R
    }

    companion object {
        private const val CONFIGURATION = "CUSTOM_CONFIGURATION"
        private const val RESULT = "rtuResult"

        @JvmStatic
        fun <A> newIntentInternal(
            context: Context,
            activityClass: Class<A>,
            configuration: CheckScannerScreenConfiguration,
        ): Intent = Intent(context, activityClass).putExtra(CONFIGURATION, Bundle().apply {
            // Mirrors the read in create: a Bundle under CONFIGURATION that holds the
            // configuration under the same key.
            putParcelable(CONFIGURATION, configuration)
        })
    }
}
