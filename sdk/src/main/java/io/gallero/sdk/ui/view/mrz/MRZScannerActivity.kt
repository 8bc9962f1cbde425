package io.gallero.sdk.ui.view.mrz

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerMRZCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.MrzModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration

/**
 * [Activity] component for MRZ scanning, customized via [MRZScannerConfiguration].
 * <p/>
 * Start it with [ResultContract] and read the outcome from [Result].
 * @see MRZScannerConfiguration
 */
class MRZScannerActivity : BaseMRZScannerActivity(), HasComponent<SDKUIComponent> {

    /**
     * Built lazily because the Activity's application is only available once the Activity is
     * attached, not during construction.
     */
    private val sdkUIComponent by lazy { DaggerSDKUIComponent.builder().sdkComponent(GalleroSDK(application).sdkComponent).build() }

    override fun getComponent(): SDKUIComponent = sdkUIComponent

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * super.onCreate is not called directly here; the lint check is suppressed and creation goes
     * through performOnCreate.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    // Injection runs from performOnCreate once the SDK is known to be initialized, before create.
    // Each onCreate, including recreation, gets a new MrzScanningSession.
    override fun initDependencies() {
        DaggerMRZCameraComponent.builder()
                .sDKUIComponent(sdkUIComponent)
                .mrzModule(MrzModule(MrzScanningSession()))
                .build()
                .inject(this)
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        /**
         * Returns [Intent], that is used to start activity and customize camera ui fields via [MRZScannerConfiguration] items.
         *
         * @param context context used to create intent.
         * @param scannerConfiguration [MRZScannerConfiguration] by it, camera is customizable.
         */
        @Suppress("DEPRECATION")
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: MRZScannerConfiguration): Intent = Intent(context, MRZScannerActivity::class.java).apply {
            // Every configuration entry is copied under its own key, so each value must be
            // Serializable. An empty configuration gives an empty bundle.
            putExtra("CUSTOM_CONFIGURATION", Bundle().apply {
                scannerConfiguration.mrzCameraConfiguration.forEach {
                    putSerializable(it.key, it.value)
                }
            })
        }

        /**
         * Will force close the scanner launched with [newIntent]. Use this if you encounter any error states or
         * any other scenario where the normal close communication fails (ie, you will not get a `RESULT_CANCELED`
         * or a data result).
         */
        @JvmStatic
        fun forceClose(context: Context) {
            forceCloseInternal(context, MRZScannerActivity::class.java)
        }

        @Suppress("DEPRECATION")
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Delegates to ResultContract so the deprecated Intent flow and the AndroidX flow
            // parse results identically.
            val ic = ResultContract()
            return ic.parseResult(resultCode, data)
        }
    }

    class ResultContract : ActivityResultContract<MRZScannerConfiguration, Result>() {

        override fun createIntent(context: Context, input: MRZScannerConfiguration): Intent {
            return newIntent(context, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // Any code other than RESULT_OK, or a null intent, gives a null result. This includes
            // 501 and 502, which only set the flags.
            val recognitionResult: MRZRecognitionResult? = if (resultCode == Activity.RESULT_OK && intent != null) {
                // On RESULT_OK the "rtuResult" extra must be present; if it is missing, !! throws
                // NullPointerException.
                intent.getParcelableExtra("rtuResult")!!
            } else {
                null
            }
            // 501: invalid license, 502: SDK not initialized
            return Result(resultCode,
                result = recognitionResult,
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502
            )
        }
    }

    /**
     * result is null unless resultCode is RESULT_OK. At most one of the two flags can be true.
     */
    data class Result(
            override val resultCode: Int,
            override val result: MRZRecognitionResult?,
            override val isLicenseInvalid: Boolean,
            override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<MRZRecognitionResult>
}
