package io.gallero.sdk.ui.view.barcode.batch

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.di.components.DaggerBatchBarcodeCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.modules.BarcodeModule
import io.gallero.sdk.ui.di.modules.BatchBarcodeModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.batch.entity.BarcodeScannerResult
import io.gallero.sdk.ui.view.base.NFBaseActivity.RtuCompanion
import io.gallero.sdk.ui.view.base.TerminateCondition

class BatchBarcodeScannerActivity : InternalBatchBarcodeScannerActivity() {

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * The lint warning is suppressed because super.onCreate is not called directly in this method.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override fun initDependencies() {
        // The UI component wraps the SDK component taken from the application-scoped GalleroSDK
        // instance.
        val sdkComponent = DaggerSDKUIComponent.builder()
                .sdkComponent(GalleroSDK(application).sdkComponent)
                .build()

        // This extra exists only when newIntent received a mapper. Otherwise the module gets null.
        val customFormattedMapper = if (intent.hasExtra(FORMATTED_DATA_MAPPER)) intent.getSerializableExtra(FORMATTED_DATA_MAPPER) as Class<out FormattedBarcodeDataMapper> else null

        val objectGraph = DaggerBatchBarcodeCameraComponent.builder()
                .sDKUIComponent(sdkComponent)
                .batchBarcodeModule(BatchBarcodeModule(formattedBarcodeDataMapperClass = customFormattedMapper))
                .barcodeModule(BarcodeModule(barcodeScanningSession = BarcodeScanningSession()))
                .build()

        // performOnCreate runs this before create, so the injected fields are set when the shared
        // setup uses them.
        objectGraph.inject(this)
    }

    companion object : RtuCompanion<Result> {
        /**
         * Both newIntent and onCreate use this key, so they must agree on it.
         */
        private const val FORMATTED_DATA_MAPPER = "FORMATTED_DATA_MAPPER"
        @JvmStatic
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        fun newIntent(
                context: Context,
                scannerConfiguration: BatchBarcodeScannerConfiguration,
                formattedDataMapper: Class<out FormattedBarcodeDataMapper>? = null
        ): Intent {
            val intent = newIntentInternal(context, BatchBarcodeScannerActivity::class.java, scannerConfiguration)
            // A null mapper is never written, so the hasExtra check in onCreate can tell "no
            // mapper" apart from a stored one.
            formattedDataMapper?.let { intent.putExtra(FORMATTED_DATA_MAPPER, formattedDataMapper) }
            return intent
        }

        /**
         * Forces [BatchBarcodeScannerActivity] to finish
         * @param context your [Context]
         * @param keepResult - specifies if the [BatchBarcodeScannerActivity] should return back a result.
         */
        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean = false) {
            forceCloseInternal(context, BatchBarcodeScannerActivity::class.java, keepResult)
        }

        /**
         * This delegates to ResultContract, so results read through the deprecated intent path and
         * through the contract are parsed the same way.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result = ResultContract().parseResult(resultCode, data)
    }

    /**
     * Describes all required param for correct [BatchBarcodeScannerActivity] work
     * @param configuration - [BatchBarcodeScannerConfiguration] of the scanner
     * @param formattedDataMapper - pass custom mapper to process formatted data. Optional, default is null
     */
    data class InputParams(
            override val configuration: BatchBarcodeScannerConfiguration,
            val formattedDataMapper: Class<out FormattedBarcodeDataMapper>? = null
    ) : InternalInputParams

    /**
     * Describes all possible output from [BatchBarcodeScannerActivity]
     * @property resultCode - resultCode from [android.app.Activity]
     * @property result - [BatchBarcodeScannerActivity] result
     * @property isLicenseInvalid - true if SDK license was invalid
     * @property sdkIsNotInitialized - true if [GalleroSDK] was not initialized
     * @property isAutoCancelledByTimeout - true if [BatchBarcodeScannerActivity] was terminated by timeout
     */
    data class Result internal constructor(
            override val resultCode: Int,
            override val result: BarcodeScannerResult?,
            override val isLicenseInvalid: Boolean,
            override val sdkIsNotInitialized: Boolean,
            override val isAutoCancelledByTimeout: Boolean
    ) : InternalResult

    /**
     * This [ActivityResultContract] can be used in your code
     * as an alternative to [startActivityForResult] and [onActivityResult][androidx.fragment.app.Fragment.onActivityResult]
     */
    class ResultContract : InternalResultContract<Result>(BatchBarcodeScannerActivity::class.java) {

        override fun instantiateResult(resultCode: Int, result: BarcodeScannerResult?, isLicenseInvalid: Boolean, sdkIsNotInitialized: Boolean, isAutoCancelledByTimeout: Boolean): Result {

            return Result(resultCode, result, isLicenseInvalid, sdkIsNotInitialized, isAutoCancelledByTimeout)
        }
    }
}
