package io.gallero.sdk.ui.view.hic

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult as HealthInsuranceCardRecognitionResult
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerHealthInsuranceCardCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfiguration

/**
 * Health Insurance Card Scanner.
 *
 * Use following deprecated methods to launch the ui activity
 *
 * `val intent = HealthInsuranceCardScannerActivity.newIntent(this, configuration)`
 * `startActivityForResult(intent, REQUEST_CODE_HEALTH_INSURANCE_CARD_SCANNER)`
 *
 * Or just use newly added Activity Result API where the HealthInsuranceCardScannerActivity.ResultContract
 * will do the same job
 *
 * example:
 * ```
 * fun show() {
 *   val configuration = HealthInsuranceCardScannerConfiguration()
 *   scannerResultLauncher.launch(configuration)
 * }
 *
 * val scannerResultLauncher = registerForActivityResult(HealthInsuranceCardScannerActivity.ResultContract()) {
 *   handleHicScanResult(it)
 * }
 * ```
 *
 * @see io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity.Companion.newIntent
 */
class HealthInsuranceCardScannerActivity : BaseHealthInsuranceCardScannerActivity(), HasComponent<SDKUIComponent> {

    /**
     * Lazy, so the component is first built on access (onCreate at the latest), once this activity
     * is attached and application is available.
     */
    private val sdkUIComponent by lazy {
        DaggerSDKUIComponent.builder().sdkComponent(GalleroSDK(this.application).sdkComponent).build()
    }

    override fun getComponent(): SDKUIComponent = sdkUIComponent

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * super.onCreate is not called here directly, hence the lint suppression; performOnCreate
     * handles creation after injection.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    // Injection runs from performOnCreate once the SDK is known to be initialized, before create.
    override fun initDependencies() {
        DaggerHealthInsuranceCardCameraComponent.builder()
            .sDKUIComponent(getComponent())
            .build()
            .inject(this)
    }

    /**
     * Result type for the HealthInsuranceCardScannerActivity.ResultContract
     */
    data class Result(
        override val resultCode: Int,
        override val result: HealthInsuranceCardRecognitionResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<HealthInsuranceCardRecognitionResult>

    class ResultContract : ActivityResultContract<HealthInsuranceCardScannerConfiguration, Result>() {
        override fun createIntent(context: Context, input: HealthInsuranceCardScannerConfiguration): Intent = newIntent(context, input)
        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // The extra is read only on RESULT_OK with a non-null intent, and then must be
            // present: a missing "rtuResult" throws on !!. Any other code gives a null result.
            val result = if (resultCode == Activity.RESULT_OK && intent != null) intent.getParcelableExtra<HealthInsuranceCardRecognitionResult>("rtuResult")!! else null
            // Code 501 sets isLicenseInvalid and 502 sets sdkIsNotInitialized; every other code
            // leaves both false.
            return Result(
                resultCode,
                result,
                resultCode == 501,
                resultCode == 502
            )
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        /**
         * Migrate to new AndroidX Result API. Please see ResultContract.
         * @see io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity.ResultContract
         */
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: HealthInsuranceCardScannerConfiguration): Intent {
            val intent = Intent(context, HealthInsuranceCardScannerActivity::class.java)
            // The JSON and the native configuration, under the keys that the base activity reads.
            val bundle = Bundle()
            bundle.putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration.params)
            bundle.putParcelable("NATIVE_CUSTOM_CONFIGURATION", scannerConfiguration.nativeParams)
            // The configuration travels as one nested Bundle under this key, so the reading side
            // must use the same name.
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            return intent
        }

        @JvmStatic
        fun forceClose(context: Context) = forceCloseInternal(context, HealthInsuranceCardScannerActivity::class.java)

        /**
         * Delegates to ResultContract so the deprecated and Activity Result paths decode a result
         * identically.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result = ResultContract().parseResult(resultCode, data)
    }
}
