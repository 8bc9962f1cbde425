/*
 * Runs the VIN scanner screen in an activity and carries its input and output through intents.
 * newIntentInternal nests the configuration in a Bundle extra, and create unpacks it before
 * calling super.onCreate, then renders createView. finishWithResult and onCancelScanning set the
 * result and finish. InternalResultContract launches the activity and turns the returned code and
 * extras into a subclass's result type.
 */
package io.gallero.sdk.ui_v2.vin.screen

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
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenConfiguration
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerUiResult

/**
 * Hosts the VIN scanner screen: reads the configuration from the intent (as the MRZ screen packs it), shows
 * [createView] with it and returns the scanned [VinScannerUiResult] in the result intent ("rtuResult"), or the
 * reason the screen closed without one.
 */
abstract class BaseVinScannerActivity : BaseActivity() {

    abstract val createView: @Composable (configuration: VinScannerScreenConfiguration) -> Unit

    /**
     * onCreate hands off to performOnCreate, and super.onCreate is called in create after the
     * configuration is read, hence the lint suppression.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) = performOnCreate(savedInstanceState)

    override fun create(savedInstanceState: Bundle?) {
        // Null when the bundle or its entry is missing; a parcelable of another type fails the
        // cast.
        val configuration = intent.getBundleExtra(CONFIGURATION)
            ?.getParcelable<Parcelable>(CONFIGURATION) as VinScannerScreenConfiguration?
        super.onCreate(savedInstanceState)
        setContent {
            // With no configuration the content stays empty and the activity stays open.
            configuration?.let { createView(it) }
        }
    }

    fun finishWithResult(result: VinScannerUiResult) {
        setResult(Activity.RESULT_OK, Intent().putExtra(RESULT, result))
        finish()
    }

    /** Closes the screen without a result; an invalid licence closes with [ActivityConstants.RESULT_CODE_LICENSE_INVALID]. */
    fun onCancelScanning(reason: Result.Failure) {
        // An invalid licence gets its own code, and any other failure closes with RESULT_CANCELED;
        // both carry the reason in the intent.
        val code = if (reason is Result.InvalidLicenseError) ActivityConstants.RESULT_CODE_LICENSE_INVALID else Activity.RESULT_CANCELED
        setResult(code, Intent().putCloseReason(reason))
        finish()
    }

    abstract class InternalResultContract<R : Result<VinScannerUiResult>>(
        private val activityClass: Class<*>
    ) : ActivityResultContract<VinScannerScreenConfiguration, R>() {

        override fun createIntent(context: Context, input: VinScannerScreenConfiguration): Intent =
            newIntentInternal(context, activityClass, input)

        @Suppress("DEPRECATION")
        override fun parseResult(resultCode: Int, intent: Intent?): R {
            // Only RESULT_OK reads the result extra. Other codes give a null result alongside the
            // close reason, and a null intent gives null for both.
            val result = if (resultCode == Activity.RESULT_OK) intent?.getParcelableExtra<VinScannerUiResult>(RESULT) else null
            return instantiateResult(resultCode, result, intent?.getCloseReason())
        }

        protected abstract fun instantiateResult(resultCode: Int, result: VinScannerUiResult?, error: Result.Failure?): R
    }

    companion object {
        /**
         * One key names both the intent extra and the entry inside its bundle; create reads it
         * back at both levels.
         */
        private const val CONFIGURATION = "CUSTOM_CONFIGURATION"
        private const val RESULT = "rtuResult"

        @JvmStatic
        fun <A> newIntentInternal(
            context: Context,
            activityClass: Class<A>,
            scannerConfiguration: VinScannerScreenConfiguration,
        ): Intent = Intent(context, activityClass).putExtra(CONFIGURATION, Bundle().apply {
            putParcelable(CONFIGURATION, scannerConfiguration)
        })
    }
}
