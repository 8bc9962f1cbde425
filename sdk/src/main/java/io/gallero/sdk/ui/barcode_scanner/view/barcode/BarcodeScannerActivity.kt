/*
 * Runs the ready-made barcode scanner screen on top of InternalBarcodeScannerActivity, supplying
 * the concrete activity class, its dependency graph and its result type. Creation is gated by a
 * terminate condition that answers true while the barcode SDK is not initialized. When
 * dependencies are set up, the SDK component feeds a UI component, which feeds a camera component
 * that injects this activity along with a new scanning session. Results arrive as Result objects
 * built by ResultContract, which the companion's extractResult also uses, so both launch styles
 * parse results the same way.
 */
package io.gallero.sdk.ui.barcode_scanner.view.barcode

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import io.gallero.sdk.ui.barcode_scanner.di.components.DaggerBarcodeCameraComponent
import io.gallero.sdk.ui.barcode_scanner.di.components.DaggerBarcodeScannerSDKUIComponent
import io.gallero.sdk.ui.barcode_scanner.di.modules.BarcodeModule
import io.gallero.sdk.ui.barcode_scanner.view.BarcodeGalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.InternalBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition

class BarcodeScannerActivity : InternalBarcodeScannerActivity() {

    /**
     * Answers true while the barcode SDK initializer reports that it is not initialized.
     */
    override val terminateCondition: TerminateCondition = BarcodeGalleroSdkTerminateCondition()

    /**
     * super.onCreate is not called here; performOnCreate takes its place, and the annotation
     * silences the lint check for the missing super call.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override fun initDependencies() {
        val barcodeScannerSDKComponent = DaggerBarcodeScannerSDKUIComponent.builder()
            .galleroBarcodeScannerSDKComponent(
                // The component is the SDK's companion member, which the initializer set; making an
                // instance checks that it is there.
                GalleroBarcodeScannerSDK(application).let { GalleroBarcodeScannerSDK.galleroBarcodeScannerSDKComponent!! }
            ).build()

        // This is built after the UI component because it takes that component as a dependency;
        // each call creates a fresh BarcodeScanningSession for the module.
        DaggerBarcodeCameraComponent.builder()
            .barcodeScannerSDKUIComponent(barcodeScannerSDKComponent)
            .barcodeModule(BarcodeModule(BarcodeScanningSession()))
            .build().inject(this)
    }

    data class Result(
        override val resultCode: Int,
        override val result: BarcodeScannerResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        override val isAutoCancelledByTimeout: Boolean,
        override val barcodeImagePath: String?,
        override val barcodePreviewFramePath: String?
    ) : InternalBarcodeScannerActivity.InternalResult

    class ResultContract : InternalBarcodeScannerActivity.InternalResultContract<Result>(
        BarcodeScannerActivity::class.java
    ) {
        override fun instantiateResult(
            resultCode: Int,
            result: BarcodeScannerResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
            barcodeImagePath: String?,
            barcodePreviewFramePath: String?
        ): Result {
            // Arguments are passed by position, so their order must match the order of the Result
            // constructor's parameters.
            return Result(
                resultCode, result, isLicenseInvalid, sdkIsNotInitialized, isAutoCancelledByTimeout,
                barcodeImagePath, barcodePreviewFramePath
            )
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {

        /**
         * This serves the older intent-based launch flow; ResultContract is its replacement.
         */
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: BarcodeScannerConfiguration) =
            newIntentInternal(context, BarcodeScannerActivity::class.java, scannerConfiguration)

        @JvmStatic
        fun forceClose(context: Context) {
            forceCloseInternal(context, BarcodeScannerActivity::class.java)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result{
            // A fresh contract parses the result, so results read here match those from the
            // AndroidX contract path.
            return ResultContract().parseResult(resultCode,data)
        }
    }

}
