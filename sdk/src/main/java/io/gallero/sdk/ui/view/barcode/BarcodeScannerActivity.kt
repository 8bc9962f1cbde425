/*
 * Provides the public barcode scanner screen on top of InternalBarcodeScannerActivity, adding the
 * SDK initialization check, dependency wiring and typed result handling. On create the activity
 * hands control to performOnCreate, which consults the terminate condition before initDependencies
 * injects the Dagger graph. Results come back as the Result data class: ResultContract supplies
 * only the factory, and the inherited contract parses the intent fields. The companion's
 * extractResult reuses that same contract, so the AndroidX and legacy paths yield identical Result
 * objects.
 */
package io.gallero.sdk.ui.view.barcode

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.ui.di.components.DaggerBarcodeCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.modules.BarcodeModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition

class BarcodeScannerActivity : InternalBarcodeScannerActivity() {

    data class Result(
        override val resultCode: Int,
        override val result: BarcodeScannerResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        override val isAutoCancelledByTimeout: Boolean,
        override val barcodeImagePath: String?,
        override val barcodePreviewFramePath: String?
    ) : InternalResult

    class ResultContract :
        InternalBarcodeScannerActivity.InternalResultContract<Result>(BarcodeScannerActivity::class.java) {

        override fun instantiateResult(
            resultCode: Int,
            result: BarcodeScannerResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
            barcodeImagePath: String?,
            barcodePreviewFramePath: String?
        ) =
            Result(
                resultCode,
                result,
                isLicenseInvalid,
                sdkIsNotInitialized,
                isAutoCancelledByTimeout,
                barcodeImagePath,
                barcodePreviewFramePath
            )
    }

    /**
     * terminateOnCreate returns true only while GalleroSDKInitializer reports the SDK as not
     * initialized.
     */
    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * super.onCreate is not called here; performOnCreate is invoked instead, which injects first.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    /**
     * Runs from performOnCreate once the SDK is known to be initialized, before create reads the
     * injected fields.
     */
    override fun initDependencies() {
        // Each activity instance builds its own graph: the SDK component from the application, the
        // UI component on top of it, then the barcode component with a BarcodeScanningSession
        // created here. The session is therefore not shared between scanner instances.
        DaggerBarcodeCameraComponent.builder()
            .sDKUIComponent(
                DaggerSDKUIComponent.builder()
                    .sdkComponent(GalleroSDK(this.application).sdkComponent)
                    .build()
            )
            .barcodeModule(BarcodeModule(BarcodeScanningSession()))
            .build()
            .inject(this)
    }

    companion object : NFBaseActivity.RtuCompanion<BarcodeScannerActivity.Result> {
        /**
         * Kept for callers using startActivityForResult; it only delegates to newIntentInternal
         * with this activity class.
         */
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: BarcodeScannerConfiguration): Intent =
            InternalBarcodeScannerActivity.newIntentInternal(
                context,
                BarcodeScannerActivity::class.java,
                scannerConfiguration
            )

        @JvmStatic
        fun forceClose(context: Context) {
            // Passes this class so that only BarcodeScannerActivity instances are targeted.
            forceCloseInternal(context, BarcodeScannerActivity::class.java)
        }

        /**
         * Builds a new ResultContract on every call and delegates to its parseResult, for legacy
         * onActivityResult handling.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result = ResultContract().parseResult(resultCode, data)
    }
}
