/*
 * Hosts the Compose barcode scanner view as a full-screen activity. A scan goes to
 * finishWithResult, and each close reason goes to one of the cancel handlers. The view registers a
 * force-close callback, which the activity keeps as a weak reference. forceClose and
 * submitCurrentResult pass through to that callback. onCreate fetches the result repository from
 * the SDK. The nested ResultContract fetches its repository the same way from a stored or global
 * context and packs parsed values into Result.
 */
package io.gallero.sdk.ui_v2.barcode

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setTestTagsAsResourceId

import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui_v2.barcode.common.BaseBarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.common.activity.AutoCancelTimeout
import io.gallero.sdk.ui_v2.common.activity.BaseActivity
import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.activity.ForceClose
import io.gallero.sdk.ui_v2.common.activity.IForceCloseCallback
import io.gallero.sdk.ui_v2.common.activity.LicenseInvalid
import io.gallero.sdk.ui_v2.common.activity.SystemError
import io.gallero.sdk.ui_v2.common.activity.TerminateCondition

import java.lang.ref.WeakReference

/**
 * AndroidX Activity version of `BarcodeScannerView` (full-screen).
 * The configuration is passed via an intent.
 */
class BarcodeScannerActivity : BaseBarcodeScannerActivity() {

    /**
     * Starts as an empty reference, so forceClose and submitCurrentResult do nothing until the
     * view registers a callback. Being weak, it does not keep that callback alive.
     */
    var forceCloseCallback: WeakReference<IForceCloseCallback?> = WeakReference(null)

    /**
     * Each scan result finishes the activity directly. Each close reason maps to exactly one
     * cancel handler.
     */
    override val createView: @Composable (BarcodeScannerScreenConfiguration) -> Unit = { configuration ->
        BarcodeScannerView(
            modifier = Modifier
                .fillMaxSize()
                .semantics { testTagsAsResourceId = true },
            configuration = configuration,
            onBarcodeScanned = { result -> finishWithResult(result) },
            onBarcodeScannerClosed = { closeReason: CloseReason ->
                when (closeReason) {
                    // Only a timeout reaches onSnappingTimeout. SystemError, ForceClose and user
                    // cancellation all share onCancelScanning.
                    AutoCancelTimeout -> onSnappingTimeout()
                    CanceledByUser -> onCancelScanning()
                    // A license failure is the only close reason with its own license handler, so
                    // the result can tell it apart from a plain cancel.
                    LicenseInvalid -> onCancelScanningLicenseInvalid()
                    is SystemError -> onCancelScanning()
                    ForceClose -> onCancelScanning()
                }
            },
            onCloseInterfaceRegistered = { callback ->
                forceCloseCallback = WeakReference(callback)
            }
        )
    }

    // Force closes the scanner through the registered callback, if any.
    override fun forceClose() {
        // get() returns null when nothing is registered or the callback has been collected, and
        // the safe call then skips the close.
        forceCloseCallback.get()?.forceClose()
    }

    // Submits the current result through the registered callback, if any.
    override fun submitCurrentResult() {
        // Has the same null behaviour as forceClose. Without a registered callback, no result is
        // submitted.
        forceCloseCallback.get()?.submitCurrentResult()
    }

    /**
     * Stays null until onCreate assigns it, so any read before that sees no repository.
     */
    override var resultsRepository: ResultRepository<BarcodeScannerUiResultInternal>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned only after super.onCreate returns, so code running inside the base onCreate
        // still sees null here.
        resultsRepository = GalleroBarcodeScannerSDK(applicationContext).resultRepositoryForClass(BarcodeScannerUiResultInternal::class.java)
    }

    /**
     * Decides from SDK initialization state whether the activity should end as soon as it is
     * created.
     */
    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * Pairs the activity result code and optional scan result with three flags that explain why a
     * result might be missing.
     */
    data class Result(
        override val resultCode: Int,
        override val result: BarcodeScannerUiResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        override val isAutoCancelledByTimeout: Boolean
    ) : InternalResult

    class ResultContract : InternalResultContract<Result>(BarcodeScannerActivity::class.java) {

        override fun getResultsRepository(): ResultRepository<BarcodeScannerUiResultInternal>? {
            // Uses the contract's own appContext first and falls back to the global context from
            // SapSingleton. If both are null, the repository is null.
            val context = appContext ?: SapSingleton.getContext()
            return context?.let { GalleroBarcodeScannerSDK(it).resultRepositoryForClass(BarcodeScannerUiResultInternal::class.java) }
        }

        /**
         * Copies every argument into Result unchanged and in the same order, adding no logic of
         * its own.
         */
        override fun instantiateResult(
            resultCode: Int,
            result: BarcodeScannerUiResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean
        ): Result {
            return Result(
                resultCode,
                result,
                isLicenseInvalid,
                sdkIsNotInitialized,
                isAutoCancelledByTimeout
            )
        }

    }

    companion object : BaseActivity.RtuCompanion<Result> {

        /**
         * Creates a new Intent to start the Gallero Barcode Scanner UI.
         * @param context Usually the current activity instance.
         * @param scannerConfiguration A BarcodeScannerScreenConfiguration object.
         */
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: BarcodeScannerScreenConfiguration) =
            newIntentInternal(context, BarcodeScannerActivity::class.java, scannerConfiguration)

        /**
         * Builds a new ResultContract on each call, so this path parses results the same way as
         * the contract.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result = ResultContract().parseResult(resultCode, data)

        /**
         * Force closes the current scanner screen. Call this function from a place other than the activity.
         * @param context A context.
         * @param keepResult Specify if the result, if currently available, should be kept.
         */
        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean = false) {
            // keepResult defaults to false, so a caller that omits it discards any pending result.
            forceCloseInternal(context, BarcodeScannerActivity::class.java, keepResult)
        }
    }
}
