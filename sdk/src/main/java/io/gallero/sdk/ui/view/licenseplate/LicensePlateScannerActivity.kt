/*
 * Launches the license plate scanner screen and turns its outcome into a typed Result.
 * ResultContract serves the AndroidX Activity Result API, while the deprecated newIntent and
 * extractResult serve startActivityForResult callers; both share the same Intent building and
 * parsing. Configuration entries are packed into a Bundle under CUSTOM_CONFIGURATION, and a
 * successful scan returns a parcelable LicensePlateScannerResult under rtuResult. Dependency
 * wiring sits in initDependencies rather than in onCreate.
 */
package io.gallero.sdk.ui.view.licenseplate

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerLicensePlateScannerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfiguration
import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult

import java.io.Serializable

class LicensePlateScannerActivity : BaseLicensePlateScannerActivity() {

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * The missing-super lint is suppressed because super.onCreate is not called here; creation is
     * handed wholly to performOnCreate.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    // Injection runs from performOnCreate once the SDK is known to be initialized, before create.
    override fun initDependencies() {
        // A new GalleroSDK over the application supplies the SDK component. The UI component is
        // built from it, and the scanner component is then built from the UI component.
        val sdkUIComponent = DaggerSDKUIComponent.builder().sdkComponent(GalleroSDK(application).sdkComponent).build()
        val component = DaggerLicensePlateScannerComponent.builder().sDKUIComponent(sdkUIComponent).build()
        component.inject(this)
    }

    /**
     * Unlike the medical certificate result, the payload here is the LicensePlateScannerResult
     * itself rather than a ResultWrapper.
     */
    data class Result(
        override val resultCode: Int,
        override val result: LicensePlateScannerResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<LicensePlateScannerResult>

    class ResultContract : ActivityResultContract<LicensePlateScannerConfiguration, Result>() {

        override fun createIntent(context: Context, input: LicensePlateScannerConfiguration): Intent {
            return newIntent(context, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            return Result(
                resultCode = resultCode,
                result = if (resultCode == Activity.RESULT_OK && intent != null) intent.getParcelableExtra<LicensePlateScannerResult>("rtuResult")!!
                else null,
                // 501: invalid license, 502: SDK not initialized
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502
            )
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {

        /**
         * Use this method to create an Intent for the [LicensePlateScannerActivity].
         *
         * @param context Any Android Context
         * @param scannerConfiguration Configuration for the [LicensePlateScannerActivity].
         * @return Generated [Intent] to use in [Activity.startActivityForResult].
         */
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: LicensePlateScannerConfiguration): Intent {
            val intent = Intent(context, LicensePlateScannerActivity::class.java)
            val customConfig = Bundle()
            // Every pair from the configuration becomes one Bundle entry. A null value is kept as
            // null, and a non-Serializable value fails the cast with ClassCastException.
            for ((key, value) in scannerConfiguration.getLicensePlateScannerConfiguration()) {
                customConfig.putSerializable(key, value as Serializable?)
            }
            intent.putExtra("CUSTOM_CONFIGURATION", customConfig)
            return intent
        }

        /**
         * Use this method to programmatically close this UI from somewhere else.
         *
         * @param context Any Android Context
         */
        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, LicensePlateScannerActivity::class.java)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Reuses the contract's parsing, so legacy callers get the same Result, flags
            // included, as Result API callers.
            return ResultContract().parseResult(resultCode, data)
        }
    }

}
