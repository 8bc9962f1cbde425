/*
 * Provides the public batch barcode scanner screen on top of InternalBatchBarcodeScannerActivity.
 * The companion builds launch intents, force-closes the screen and turns an activity result into a
 * Result. At creation, initDependencies reads the optional mapper class from the intent and builds
 * two Dagger components. The SDK UI component is built first because the camera component needs
 * it, and the camera component then injects this activity. ResultContract is the one place where
 * the result fields become a Result, for both the deprecated intent path and the Result API.
 */
package io.gallero.sdk.ui.barcode_scanner.view.barcode.batch

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.view.barcode.batch.entity.BarcodeScannerResult
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import io.gallero.sdk.ui.barcode_scanner.di.components.DaggerBarcodeScannerSDKUIComponent
import io.gallero.sdk.ui.barcode_scanner.di.components.DaggerBatchBarcodeCameraComponent
import io.gallero.sdk.ui.barcode_scanner.di.modules.BarcodeModule
import io.gallero.sdk.ui.barcode_scanner.di.modules.BatchBarcodeModule
import io.gallero.sdk.ui.barcode_scanner.view.BarcodeGalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.batch.InternalBatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import kotlin.jvm.JvmStatic

class BatchBarcodeScannerActivity : InternalBatchBarcodeScannerActivity() {

    companion object : NFBaseActivity.RtuCompanion<Result> {

        /**
         * Intent extra key for the optional mapper class, which initDependencies reads back.
         */
        private const val FORMATTED_DATA_MAPPER = "FORMATTED_DATA_MAPPER"

        /**
         * Returns an [Intent] which can be used to launch the [BatchBarcodeScannerActivity].
         */
        @Suppress("unused")
        @Deprecated(
            level = DeprecationLevel.WARNING,
            message = "Migrate to new AndroidX Result API. Please see ResultContract.",
        )
        @JvmStatic
        fun newIntent(
            context: Context,
            scannerConfiguration: BatchBarcodeScannerConfiguration,
            formattedDataMapper: Class<out FormattedBarcodeDataMapper>? = null,
        ): Intent =
            newIntentInternal(context, BatchBarcodeScannerActivity::class.java, scannerConfiguration).apply {
                // The extra is added only for a non-null mapper, so its absence means no mapper;
                // Class is Serializable, so the Serializable putExtra overload stores it.
                formattedDataMapper?.let { putExtra(FORMATTED_DATA_MAPPER, it) }
            }

        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean = false) {
            // keepResult defaults to false; the close itself is done by NFBaseActivity for this
            // activity class.
            NFBaseActivity.forceCloseInternal(context, BatchBarcodeScannerActivity::class.java, keepResult)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result =
            ResultContract().parseResult(resultCode, data)
    }


    override val terminateCondition: TerminateCondition = BarcodeGalleroSdkTerminateCondition()


    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Creation goes through performOnCreate and not a direct super call, which is why the
        // MissingSuperCall lint is suppressed.
        performOnCreate(savedInstanceState)
    }

    override fun initDependencies() {
        val sdkComponent = DaggerBarcodeScannerSDKUIComponent.builder()
            .galleroBarcodeScannerSDKComponent(
                // The component is the SDK's companion member, which the initializer set; making an
                // instance checks that it is there.
                GalleroBarcodeScannerSDK(application).let { GalleroBarcodeScannerSDK.galleroBarcodeScannerSDKComponent!! }
            )
            .build()

        // Null when the launch carried no mapper, matching newIntent's default.
        val formattedDataMapper: Class<out FormattedBarcodeDataMapper>? =
            if (intent.hasExtra(FORMATTED_DATA_MAPPER)) {
                // The stored Class's type argument can't be checked at runtime.
                @Suppress("UNCHECKED_CAST")
                intent.getSerializableExtra(FORMATTED_DATA_MAPPER) as Class<out FormattedBarcodeDataMapper>
            } else {
                null
            }

        DaggerBatchBarcodeCameraComponent.builder()
            .barcodeScannerSDKUIComponent(sdkComponent)
            .batchBarcodeModule(BatchBarcodeModule(formattedDataMapper))
            .barcodeModule(BarcodeModule(BarcodeScanningSession()))
            .build()
            .inject(this)
    }

    /**
     * Holds the same inputs as newIntent: the configuration plus an optional mapper class that
     * defaults to null.
     */
    data class InputParams(
        override val configuration: BatchBarcodeScannerConfiguration,
        val formattedDataMapper: Class<out FormattedBarcodeDataMapper>? = null,
    ) : InternalInputParams

    /**
     * The flags separate an invalid license, an uninitialized SDK and a timeout cancel, and result
     * may be null.
     */
    data class Result(
        override val resultCode: Int,
        override val result: BarcodeScannerResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        override val isAutoCancelledByTimeout: Boolean,
    ) : InternalResult

    class ResultContract :
        InternalResultContract<Result>(BatchBarcodeScannerActivity::class.java) {
        /**
         * Copies each argument by name into Result and adds no logic of its own.
         */
        override fun instantiateResult(
            resultCode: Int,
            result: BarcodeScannerResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean
        ): Result {
            return Result(
                resultCode = resultCode,
                result = result,
                isLicenseInvalid = isLicenseInvalid,
                sdkIsNotInitialized = sdkIsNotInitialized,
                isAutoCancelledByTimeout = isAutoCancelledByTimeout,
            )
        }
    }
}
