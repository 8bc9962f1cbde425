/*
 * Hosts a Compose barcode scanner screen and carries its configuration and result across activity
 * boundaries. newIntentInternal packs the configuration into a nested bundle and moves any item
 * mapper out as its class. create unpacks the bundle, rebuilds the mapper and shows the view from
 * createView. On success, finishWithResult stores the result in resultsRepository and returns only
 * its id. InternalResultContract turns that id back into a result in parseResult, so its
 * repository must hold what the activity stored.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.common.Result
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui_v2.barcode.common.mappers.toInternal
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.LocalBarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.common.activity.BaseActivity
import io.gallero.sdk.ui_v2.common.activity.getCloseReason
import io.gallero.sdk.ui_v2.common.activity.putCloseReason
import io.gallero.sdk.ui_v2.common.activity.ActivityConstants
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.common.components.GalleroTopBarConfiguration
import io.gallero.sdk.ui_v2.common.components.LocalGalleroTopBarConfiguration

abstract class BaseBarcodeScannerActivity : BaseActivity() {

    /**
     * Called with the unpacked configuration inside the composition locals set in create; when no
     * configuration arrived, nothing is composed.
     */
    abstract val createView: @Composable (configuration: BarcodeScannerScreenConfiguration) -> Unit

    /**
     * When this is null, the result intent carries a null id and the contract's parse finds no
     * result.
     */
    abstract var resultsRepository: ResultRepository<BarcodeScannerUiResultInternal>?

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) = performOnCreate(savedInstanceState)

    /**
     * onCreate delegates to performOnCreate without calling super, so super.onCreate is only
     * reached here, after the configuration has been read from the intent.
     */
    override fun create(savedInstanceState: Bundle?) {
        // A missing outer bundle or inner parcelable leaves configuration null; a parcelable of
        // another type makes the cast throw.
        val configuration = intent.getBundleExtra("CUSTOM_CONFIGURATION")?.run {
            (getParcelable<Parcelable>("CUSTOM_CONFIGURATION") as BarcodeScannerScreenConfiguration?)?.also { screenConfiguration ->
                // The mapper is passed as its class and re-instantiated here
                when (val useCase = screenConfiguration.useCase) {
                    is MultipleScanningMode -> {
                        // The stored class is built through its no-argument constructor, and a
                        // class without one makes getDeclaredConstructor throw. When no class was
                        // stored, the mapper stays null.
                        useCase.barcodeInfoMapping?.barcodeItemMapper =
                            getSerializable("BARCODE_ITEM_MAPPER")?.let { it as Class<*> }
                                ?.getDeclaredConstructor()?.newInstance() as BarcodeItemMapper?
                    }

                    is SingleScanningMode -> {
                        // Same rebuild as in the multiple mode, applied when the use case is
                        // single scanning.
                        useCase.barcodeInfoMapping?.barcodeItemMapper =
                            getSerializable("BARCODE_ITEM_MAPPER")?.let { it as Class<*> }
                                ?.getDeclaredConstructor()?.newInstance() as BarcodeItemMapper?
                    }
                    is FindAndPickScanningMode -> {}
                }
            }
        }
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, because the window must exist before edge-to-edge is applied.
        enableEdgeToEdge()
        setContent {
            // The top bar is always visible with a back button, and the native configuration is
            // always the default one; neither comes from the passed configuration.
            CompositionLocalProvider(
                LocalGalleroTopBarConfiguration provides GalleroTopBarConfiguration(true, true),
                LocalBarcodeNativeConfiguration provides BarcodeNativeConfiguration()
            ) {
                configuration?.let { createView(it) }
            }
        }
    }

    /** Closes the screen without a result; an invalid licence closes with [ActivityConstants.RESULT_CODE_LICENSE_INVALID]. */
    fun onCancelScanning(reason: Result.Failure) {
        val code = if (reason is Result.InvalidLicenseError) ActivityConstants.RESULT_CODE_LICENSE_INVALID else Activity.RESULT_CANCELED
        setResult(code, Intent().putCloseReason(reason))
        finish()
    }

    fun finishWithResult(barcodeScanningResult: BarcodeScannerUiResult) {
        // The result is set before finish so that it is already attached when the activity closes.
        returnSuccessResult(barcodeScanningResult)
        finish()
    }

    private fun returnSuccessResult(barcodeScanningResult: BarcodeScannerUiResult) {
        setResult(Activity.RESULT_OK, buildResultIntent(barcodeScanningResult))
    }


    private fun buildResultIntent(
        barcodeScanningResult: BarcodeScannerUiResult,
    ): Intent {
        return Intent().apply {
            val resultWrapper = resultsRepository?.addResult(barcodeScanningResult.toInternal())
            // Only the repository's id goes into the intent, never the result object, so the
            // caller must resolve it through a repository that holds the same data.
            putExtra("rtuResult", resultWrapper?.resultId)
        }
    }

    abstract class InternalResultContract<R : Result<BarcodeScannerUiResult>> internal constructor(
        private val activityClass: Class<*>
    ) : ActivityResultContract<BarcodeScannerScreenConfiguration, R>() {

        /**
         * Assigned only in createIntent, so it stays null for subclasses until an intent has been
         * created.
         */
        protected var appContext: Context? = null

        override fun createIntent(
            context: Context,
            input: BarcodeScannerScreenConfiguration
        ): Intent {
            appContext = context
            return newIntentInternal(context, activityClass, input)
        }

        abstract val resultsRepository: ResultRepository<BarcodeScannerUiResultInternal>?

        override fun parseResult(resultCode: Int, intent: Intent?): R {
            // The result is non-null only when the code is RESULT_OK, an intent and an id are
            // present, and the repository returns an entry for that id.
            val result =
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    intent.getStringExtra("rtuResult")
                        ?.let { resultsRepository?.getResultAndErase(it) }
                } else {
                    null
                }
            // The close reason is read on every code, so a success can still carry an error value.
            val error = intent?.getCloseReason()

            return instantiateResult(
                resultCode,
                result?.toV2(),
                error,
            )
        }

        protected abstract fun instantiateResult(
            resultCode: Int,
            result: BarcodeScannerUiResult?,
            error: Result.Failure?
        ): R
    }

    companion object {

        @JvmStatic
        fun <A> newIntentInternal(
            context: Context,
            activityClass: Class<A>,
            scannerConfiguration: BarcodeScannerScreenConfiguration,
        ): Intent {
            // A clone is packed, so the caller's configuration keeps its mapper for later launches
            val configuration = scannerConfiguration.clone()
            return Intent(context, activityClass).apply {
                putExtra("CUSTOM_CONFIGURATION", Bundle().apply {
                    // The mapper itself is not parcelable, so only its class is passed along
                    when (val useCase = configuration.useCase) {
                        is MultipleScanningMode -> {
                            useCase.barcodeInfoMapping?.also {
                                // When a mapping exists but has no mapper, a null class is stored,
                                // and create then leaves the mapper null.
                                putSerializable("BARCODE_ITEM_MAPPER", it.barcodeItemMapper?.javaClass)
                            }
                            // This clears the mapper on the clone only, so that the parcel written
                            // below does not contain it.
                            useCase.barcodeInfoMapping?.barcodeItemMapper = null
                        }

                        is SingleScanningMode -> {
                            useCase.barcodeInfoMapping?.also {
                                putSerializable("BARCODE_ITEM_MAPPER", it.barcodeItemMapper?.javaClass)
                            }
                            useCase.barcodeInfoMapping?.barcodeItemMapper = null
                        }
                        is FindAndPickScanningMode -> {}
                    }

                    // Written after the mapper has been cleared; create reads the configuration
                    // back under this same key.
                    putParcelable("CUSTOM_CONFIGURATION", configuration)

                })
            }
        }

    }
}
