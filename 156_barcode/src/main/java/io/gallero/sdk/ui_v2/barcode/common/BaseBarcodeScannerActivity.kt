/*
 * Hosts a Compose barcode scanner screen and defines how a scan configuration is sent to it and
 * how its outcome comes back. newIntentInternal packs the configuration into a Bundle, and create
 * unpacks it before building the UI through createView. The item mapper travels only as its class
 * and is rebuilt on arrival. The finishing methods encode results as result codes plus Intent
 * extras, and InternalResultContract.parseResult decodes those same keys and codes into flags for
 * a subclass-built result.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.core.view.WindowCompat
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.activity.BaseActivity
import io.gallero.sdk.ui_v2.common.activity.GalleroActivityResult
import io.gallero.sdk.ui_v2.common.components.GalleroTopBarConfiguration
import io.gallero.sdk.ui_v2.common.components.localGalleroTopBarConfiguration

/**
 * Base activity for the barcode scanner screen.
 * [create] will set up the screen depending on the passed parameters like predefined config,
 * barcode scanning mode and [BarcodeItemMapper]
 *
 * Results are returned by calling [finishWithResult], cancellation by calling [onCancelScanning]
 */
abstract class BaseBarcodeScannerActivity : BaseActivity() {
    /**
     * onCreate skips the super call here because create makes it only after the configuration is
     * read, and the lint suppression covers that.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    /**
     * Subclasses supply the screen content, which receives the unpacked configuration or a default
     * one.
     */
    abstract val createView: @Composable (BarcodeScannerConfiguration) -> Unit

    protected open fun create(savedInstanceState: Bundle?) {

        val customConfiguration = intent.getBundleExtra("CUSTOM_CONFIGURATION")

        val bcsc =
            customConfiguration?.let { bundle ->
                val have = bundle.getParcelable<BarcodeScannerConfiguration>("CUSTOM_CONFIGURATION")
                // The mapper class must have a no-argument constructor, because
                // getDeclaredConstructor() throws otherwise. A null class leaves the mapper null.
                val mapperClass = bundle.getSerializable("BARCODE_ITEM_MAPPER") as Class<*>?

                // The mapper is passed as a class and re-instantiated here
                when (val mode = have?.useCase) {
                    is MultipleScanningMode -> mode.barcodeInfoMapping?.barcodeItemMapper =
                        mapperClass?.getDeclaredConstructor()?.newInstance() as BarcodeItemMapper?

                    is SingleScanningMode -> mode.barcodeInfoMapping?.barcodeItemMapper =
                        mapperClass?.getDeclaredConstructor()?.newInstance() as BarcodeItemMapper?

                    else -> {}
                }

                have
            }

        // The base onCreate runs only after the configuration has been rebuilt, and before any
        // window or content setup.
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and above, content may extend into display cutouts on the short edges.
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // Turns off system window fitting so the content draws edge to edge behind the system
        // bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            CompositionLocalProvider(
                localGalleroTopBarConfiguration provides GalleroTopBarConfiguration(true, true),
            ) {
                createView(bcsc ?: BarcodeScannerConfiguration())
            }
        }
    }

    /**
     * Plain cancellation carries no data Intent, so parseResult sees a null intent and reports no
     * timeout.
     */
    fun onCancelScanning() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * parseResult treats a cancel as auto-cancelled only when this extra is present alongside
     * RESULT_CANCELED.
     */
    fun onSnappingTimeout() {
        val cancellationReasonIntent: Intent = Intent().apply {
            putExtra("CANCELLATION_REASON_TIMEOUT", true)
        }
        setResult(Activity.RESULT_CANCELED, cancellationReasonIntent)
        finish()
    }

    /**
     * Code 501 is what parseResult checks for isLicenseInvalid, so both places must agree.
     */
    fun onCancelScanningLicenseInvalid() {
        setResult(501)
        finish()
    }

    /**
     * The image paths are optional, and buildResultIntent adds each extra only when its path is
     * non-null.
     */
    fun finishWithResult(
        barcodeScanningResult: BarcodeScannerResult,
        barcodeImagePath: String? = null,
        barcodePreviewFramePath: String? = null
    ) {
        returnSuccessResult(barcodeScanningResult, barcodeImagePath, barcodePreviewFramePath)
        finish()
    }

    private fun returnSuccessResult(
        barcodeScanningResult: BarcodeScannerResult,
        barcodeImagePath: String?,
        barcodePreviewFramePath: String?
    ) {
        setResult(
            Activity.RESULT_OK,
            buildResultIntent(barcodeScanningResult, barcodeImagePath, barcodePreviewFramePath)
        )
    }

    private fun buildResultIntent(
        barcodeScanningResult: BarcodeScannerResult,
        barcodeImagePath: String? = null,
        barcodePreviewFramePath: String? = null
    ): Intent {
        return Intent().apply {
            // This key must match the one parseResult reads, which force-unwraps it for RESULT_OK.
            putExtra("rtuResult", barcodeScanningResult)
            if (barcodeImagePath != null) {
                putExtra(SCANNED_BARCODE_IMAGE_PATH_EXTRA, barcodeImagePath)
            }
            if (barcodePreviewFramePath != null) {
                putExtra(SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA, barcodePreviewFramePath)
            }
        }
    }

    companion object {
        const val SCANNED_BARCODE_IMAGE_PATH_EXTRA = "scannedBarcodeImagePath"
        const val SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA = "scannedBarcodePreviewFramePath"
        /**
         * For example, a SingleScanningMode whose mapper is an instance of class M yields a bundle
         * holding M's Class under BARCODE_ITEM_MAPPER and a parcelled configuration whose mapper
         * is null. create then constructs a fresh M. Any state held by the original mapper
         * instance is not carried over.
         */
        @JvmStatic
        fun <A> newIntentInternal(
            context: Context,
            activityClass: Class<A>,
            scannerConfiguration: BarcodeScannerConfiguration
        ): Intent {
            val intent = Intent(context, activityClass)

            val customConfiguration = Bundle()
            // Copies are packed, so the caller's configuration keeps its mapper for later launches
            val mode = when (val useCase = scannerConfiguration.useCase) {
                is MultipleScanningMode -> useCase.copy(barcodeInfoMapping = useCase.barcodeInfoMapping.copy())
                is SingleScanningMode -> useCase.copy(barcodeInfoMapping = useCase.barcodeInfoMapping.copy())
                else -> useCase
            }

            // The mapper is not parcelable, so only its class is passed along
            if (mode is MultipleScanningMode) {
                // When the mapper itself is null, a null class is stored, and the receiving side
                // then leaves the mapper unset.
                mode.barcodeInfoMapping?.let {
                    customConfiguration.putSerializable(
                        "BARCODE_ITEM_MAPPER",
                        it.barcodeItemMapper?.javaClass
                    )
                }
                // This nulls the mapper on the copy only. Clearing it keeps the mapper out of the
                // parcel, since only its class travels in the bundle.
                mode.barcodeInfoMapping.barcodeItemMapper = null
            } else if (mode is SingleScanningMode) {
                mode.barcodeInfoMapping?.let {
                    customConfiguration.putSerializable(
                        "BARCODE_ITEM_MAPPER",
                        it.barcodeItemMapper?.javaClass
                    )
                }
                // As above, the copy loses its mapper here before parceling.
                mode.barcodeInfoMapping.barcodeItemMapper = null
            }
            // Parcels a copy that holds the stripped mode, so the caller's configuration object is
            // left unchanged.
            customConfiguration.putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration.copy(useCase = mode))

            intent.putExtra("CUSTOM_CONFIGURATION", customConfiguration)
            return intent
        }
    }


    /**
     * Combines the parsed scan result with the two optional image paths and the timeout flag that
     * parseResult supplies.
     */
    interface InternalResult : GalleroActivityResult<BarcodeScannerResult>, AutoCancellableResult {
        val barcodeImagePath: String?
        val barcodePreviewFramePath: String?
    }
    interface AutoCancellableResult {
        val isAutoCancelledByTimeout: Boolean
    }

    /**
     * Bridges the Activity Result API to this activity. createIntent reuses newIntentInternal, and
     * subclasses decide the concrete result type.
     */
    abstract class InternalResultContract<R : InternalResult>(
        private val activityClass: Class<*>
    ) :
        ActivityResultContract<BarcodeScannerConfiguration, R>() {

        override fun createIntent(context: Context, input: BarcodeScannerConfiguration): Intent {
            return newIntentInternal(context, activityClass, input)
        }

        /**
         * For example, code 501 with no intent yields result null, isLicenseInvalid true and
         * isAutoCancelledByTimeout false. RESULT_OK with a non-null intent but no rtuResult extra
         * throws on the force-unwrap.
         */
        public override fun parseResult(resultCode: Int, intent: Intent?): R {
            val result: BarcodeScannerResult?

            if (resultCode == Activity.RESULT_OK && intent != null) {
                result =
                    intent.getParcelableExtra<Parcelable>("rtuResult")!! as BarcodeScannerResult
            } else {
                result = null
            }

            val isLicenseInvalid = resultCode == 501
            // Code 502 maps to sdkIsNotInitialized, while this activity's own methods set only
            // RESULT_OK, RESULT_CANCELED and 501.
            val sdkIsNotInitialized = resultCode == 502

            /**
             * Checking extra value CANCELLATION_REASON_TIMEOUT
             **/

            val isCancellationReasonTimeout =
                intent?.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false)
                    ?: false
            // The extra counts only with RESULT_CANCELED, so a stray timeout flag on a successful
            // result is ignored.
            val isAutoCancelledByTimeout =
                resultCode == Activity.RESULT_CANCELED && isCancellationReasonTimeout
            // These paths are read for every result code, and they stay null when the extras were
            // never added.
            val barcodeImagePath = intent?.getStringExtra(SCANNED_BARCODE_IMAGE_PATH_EXTRA)
            val barcodePreviewFramePath = intent?.getStringExtra(SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA)
            return instantiateResult(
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
         * Receives every decoded value and builds the concrete result type, so subclasses need no
         * knowledge of codes or extra keys.
         */
        protected abstract fun instantiateResult(
            resultCode: Int,
            result: BarcodeScannerResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
            barcodeImagePath: String?,
            barcodePreviewFramePath: String?
        ): R
    }

}
