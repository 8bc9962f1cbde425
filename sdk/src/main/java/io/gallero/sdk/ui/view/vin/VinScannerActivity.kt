/*
 * Launches the VIN scanning screen and converts its configuration and outcome to and from intents.
 * newIntent puts each entry of the configuration map into a bundle under "CUSTOM_CONFIGURATION",
 * which create in the base activity reads back key by key. initDependencies supplies the camera
 * settings and the view-model factory that create needs. parseResult turns the finishing code and
 * the "rtuResult" extra into a Result, and extractResult reuses it for the older API.
 */
package io.gallero.sdk.ui.view.vin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.ViewModel
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import io.gallero.sdk.ui.view.vin.configuration.VinScannerConfiguration
import io.gallero.sdk.vin.VinScanResult
import javax.inject.Provider

/**
 * VIN Scanner: started with [ResultContract] and a [VinScannerConfiguration], it returns the scanned VIN.
 */
class VinScannerActivity : BaseVinScannerActivity() {

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * The missing-super warning is suppressed because the base class's create calls super.onCreate
     * itself.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    // Runs from performOnCreate once the SDK is known to be initialized, before create.
    override fun initDependencies() {
        val sdk = GalleroSDK(application)
        val sdkUIComponent = DaggerSDKUIComponent.builder().sdkComponent(sdk.sdkComponent).build()
        val scanner = sdk.createVinScanner().getOrThrow()
        // Must be set here, because create passes cameraUiSettings to initCameraView.
        cameraUiSettings = sdkUIComponent.cameraUiSettings()
        // The injected factory is assigned by hand and has to exist before create first reads
        // either viewModels delegate. Each Provider only builds its view model when that view
        // model is first requested.
        factory = ViewModelFactoryModule().bindViewModelFactory(
            mapOf(
                VinScannerViewModel::class.java to Provider<ViewModel> { VinScannerViewModel(scanner) },
                PermissionViewModel::class.java to Provider<ViewModel> {
                    // The permission check uses the context provided by the SDK UI component.
                    PermissionViewModel(CheckCameraPermissionUseCase(sdkUIComponent.provideContext()))
                },
            )
        )
    }

    data class Result(
        override val resultCode: Int,
        override val result: VinScanResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<VinScanResult>

    class ResultContract : ActivityResultContract<VinScannerConfiguration, Result>() {

        override fun createIntent(context: Context, input: VinScannerConfiguration): Intent = newIntent(context, input)

        /**
         * A non-OK code or a null intent gives a null result, so 501 with an intent still has
         * result null and isLicenseInvalid true. The !! throws if an OK intent has no "rtuResult"
         * extra.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Result = Result(
            resultCode = resultCode,
            result = if (resultCode == Activity.RESULT_OK && intent != null) intent.getParcelableExtra<VinScanResult>("rtuResult")!! else null,
            // 501: invalid license, 502: SDK not initialized
            isLicenseInvalid = resultCode == 501,
            sdkIsNotInitialized = resultCode == 502
        )
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {

        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: VinScannerConfiguration): Intent {
            val customConfig = Bundle()
            // Only settings the caller set are copied, so any setting never given has no key in
            // the bundle.
            scannerConfiguration.vinScannerConfig.forEach { (key, value) -> customConfig.putSerializable(key, value) }
            // This key must match the one create reads with getBundleExtra.
            return Intent(context, VinScannerActivity::class.java).putExtra("CUSTOM_CONFIGURATION", customConfig)
        }

        /** Closes this screen from somewhere else. */
        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, VinScannerActivity::class.java)
        }

        /**
         * Shares the contract's parsing, so the old and new result APIs give equal Result values.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result = ResultContract().parseResult(resultCode, data)
    }
}
