package io.gallero.sdk.ui.view.hic

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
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
import java.io.Serializable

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
        // Injection runs before performOnCreate so injected members are set when it executes.
        DaggerHealthInsuranceCardCameraComponent.builder()
            .sDKUIComponent(component)
            .build()
            .inject(this)
        performOnCreate(savedInstanceState)
    }

    /**
     * Result type for the HealthInsuranceCardScannerActivity.ResultContract
     */
    data class Result(
        val resultCode: Int,
        override val result: HealthInsuranceCardRecognitionResult?,
        val isLicenseInvalid: Boolean,
        val sdkIsNotInitialized: Boolean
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
            val bundle = Bundle()
            // Each entry is copied under its own key; a non-null value that is not Serializable
            // throws ClassCastException here, while null values pass.
            scannerConfiguration.hicCameraConfiguration.entries.forEach { bundle.putSerializable(it.key, it.value as Serializable?) }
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
