/*
 * Runs a camera screen that collects many barcodes in one session and hands them back to the
 * caller as a parcelled result. On creation it reads the configuration bundle packed by
 * newIntentInternal and gives it to the configuration helper. It then looks up the views and wires
 * the camera, list and permission view models together, collecting their navigation flows on the
 * lifecycle scope. Scan selections go from the camera view model into the list view model, whose
 * finish event carries the mapped barcodes into the result intent. Those barcodes are kept until
 * onStop closes their items. A nested contract builds the launching intent and turns the returned
 * code and extras into a result object that subclasses create.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.annotation.RestrictTo
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.setViewAsBottomSafeArea
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.BarcodeNavigationEvents
import io.gallero.sdk.ui.view.barcode.BaseBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.BatchBarcodeNavEvent
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeCameraConfigurationHelper
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.batch.entity.BarcodeMappedResult
import io.gallero.sdk.ui.view.barcode.batch.entity.BarcodeScannerResult
import io.gallero.sdk.ui.view.base.PermissionAware
import io.gallero.sdk.ui.view.base.PermissionEvents
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.io.Serializable

@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class InternalBatchBarcodeScannerActivity : BaseBarcodeScannerActivity() {

    /**
     * Holds the parsed configuration; it is filled in create before applyConfiguration uses it,
     * and onResume reads its playSuccessBeep flag.
     */
    private val batchBarcodeCameraConfigurationHelper = BatchBarcodeCameraConfigurationHelper()

    private val batchBarcodeListViewModel: BatchBarcodeListViewModel by viewModels { factory }

    private lateinit var batchBarcodeListView: BatchBarcodeListView

    override fun create(savedInstanceState: Bundle?) {
        // The outer bundle and the inner parcelable share the key "CUSTOM_CONFIGURATION", matching
        // newIntentInternal. If either is missing, setConfiguration is not called, and the native
        // part is only read when the JSON part exists.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.apply {
            getParcelable<BatchBarcodeScannerJsonConfiguration>("CUSTOM_CONFIGURATION")?.let {
                val nativeConfiguration = getParcelable<BatchBarcodeScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
                batchBarcodeCameraConfigurationHelper.setConfiguration(it, nativeConfiguration)
            }
        }

        // The helper already holds the configuration before the base creation step runs and before
        // any view is looked up.
        super.onCreate(savedInstanceState)

        // The !! make a layout without these ids fail at once with a NullPointerException.
        barcodeCameraView = findViewById<BarcodeCameraView>(R.id.barcodeCameraView)!!
        batchBarcodeListView = findViewById<BatchBarcodeListView>(R.id.batchBarcodeListView)!!

        barcodeCameraView.initCameraView()
        findViewById<FinderOverlayView>(io.gallero.sdk.base.R.id.finder_overlay)!!.setViewAsBottomSafeArea(batchBarcodeListView.listBinding.batchBarcodeBottomSheet)

        // applyConfiguration sets the default scanning interval first and then applies the
        // helper's values, so configured values win over the default.
        applyConfiguration()
        // Auto stop stays off so the camera keeps scanning after each hit, letting one session
        // gather many barcodes.
        cameraViewModel.setAutoStopOnSuccess(false)

        barcodeCameraView.setBarcodeHighlightedDelegate(batchBarcodeListViewModel.highlightDelegate)
        batchBarcodeListView.attachViewModel(batchBarcodeListViewModel)

        // All three flows are collected in lifecycleScope, so collection ends with the activity;
        // camera and permission events share one handler.
        batchBarcodeListViewModel.navEvents.onEach(this::proceedBatchBarcodeNavEvent).launchIn(lifecycleScope)
        cameraViewModel.navEvents.onEach(this::proceedBarcodeNavEvent).launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach(this::proceedBarcodeNavEvent).launchIn(lifecycleScope)
    }

    override fun provideLayoutId() = R.layout.gallero_sdk_activity_batch_barcode_camera

    private fun applyConfiguration() {
        applyDefaultConfiguration()

        batchBarcodeCameraConfigurationHelper.applyConfigurationValue(
            barcodeCameraView, cameraViewModel, batchBarcodeListViewModel, batchBarcodeListView, this
        )
    }

    override fun onResume() {
        super.onResume()
        // The beep is only switched on when configured; otherwise it is left as the base class set
        // it.
        if (batchBarcodeCameraConfigurationHelper.playSuccessBeep)
            beeper.setBleepEnabled(true)
    }

    override fun onStop() {
        super.onStop()

        // Release the barcode items that were handed over with the result
        resultsToRelease.forEach { it.barcodeItem.close() }
        // Clearing the list keeps a later onStop from closing the same items a second time.
        resultsToRelease = emptyList()
    }

    override fun onBackPressed() {
        // The list view gets the first chance to consume back; only when it returns false does the
        // activity's own back handling run.
        if (!batchBarcodeListView.onBackPressed()) {
            super.onBackPressed()
        }
    }

    //region RUNTIME PERMISSIONS RESULT
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the camera request code is handled here; other codes get nothing beyond the base
        // handling.
        when (requestCode) {
            // camera permission request code
            PermissionAware.PERMISSIONS_REQUEST_CAMERA -> permissionViewModel.cameraPermissionChanged()
        }
    }
    //endregion

    override fun finishCurrentState() {
        super.finishCurrentState()
        // The list view model is told after the base class has finished its own state handling.
        batchBarcodeListViewModel.onFinishCurrentState()
    }

    interface InternalInputParams {
        val configuration: BatchBarcodeScannerConfiguration
    }

    interface InternalResult :
        GalleroActivityResult<BarcodeScannerResult>,
        BaseBarcodeScannerActivity.AutoCancellableResult

    /**
     * Subclasses supply the activity class to launch and build the concrete result type in
     * instantiateResult.
     */
    abstract class InternalResultContract<R : InternalResult>(
        private val activityClass: Class<*>
    ) : ActivityResultContract<BatchBarcodeScannerConfiguration, R>() {

        override fun createIntent(context: Context, input: BatchBarcodeScannerConfiguration): Intent =
            newIntentInternal(
                context = context,
                activityClass = activityClass,
                scannerConfiguration = input
            )

        /**
         * RESULT_OK with an intent parses "rtuResult", and !! throws if that extra is absent. Code
         * 501 yields a null result with isLicenseInvalid true. The timeout flag is read whatever
         * the code is, and falls back to false when the intent is null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): R {
            val result: BarcodeScannerResult? =
                if (resultCode == Activity.RESULT_OK && intent != null)
                    intent.getParcelableExtra<BarcodeScannerResult>("rtuResult")!!
                else null

            val isLicenseInvalid = resultCode == 501
            val sdkIsNotInitialized = resultCode == 502
            val isAutoCancelledByTimeout = intent?.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false) ?: false

            return instantiateResult(
                resultCode = resultCode,
                result = result,
                isLicenseInvalid = isLicenseInvalid,
                sdkIsNotInitialized = sdkIsNotInitialized,
                isAutoCancelledByTimeout = isAutoCancelledByTimeout
            )
        }

        protected abstract fun instantiateResult(
            resultCode: Int,
            result: BarcodeScannerResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
        ): R
    }

    /**
     * BarcodesScanFinished ends the activity with the list's barcodes, NewBarcodesProcessed plays
     * the bleep, and any other event is ignored.
     */
    private suspend fun proceedBatchBarcodeNavEvent(event: Event) {
        when (event) {
            is BatchBarcodeNavEvent.BarcodesScanFinished -> finishWithResult(event.barcodes)
            BatchBarcodeNavEvent.NewBarcodesProcessed -> beeper.playBleepSound()
        }
    }

    /**
     * BarcodeScanned is deliberately a no-op; batch results reach the list only through
     * BarcodesSelected, which also passes whether the selection was automatic.
     */
    private fun proceedBarcodeNavEvent(event: Event) {
        when (event) {
            is BarcodeNavigationEvents.BarcodeScanned -> {}
            is BarcodeNavigationEvents.BarcodesSelected -> batchBarcodeListViewModel.onBarcodeSelected(event.selected, event.automaticSelection)
            CommonNavigationEvent.Cancel -> onCancelScanning()
            CommonNavigationEvent.InvalidLicense -> onCancelScanningLicenseInvalid()
            PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
            BarcodeNavigationEvents.SnappingTimeOut -> onSnappingTimeout()
        }
    }

    /**
     * Barcodes handed over with the last result, kept until onStop closes their items.
     */
    private var resultsToRelease: List<BarcodeMappedResult> = emptyList()

    private fun buildResultIntent(barcodes: List<BarcodeMappedResult>): Intent {
        // Recorded before the intent is built so onStop can close these items after the result has
        // been delivered.
        resultsToRelease = barcodes
        return Intent().apply {
            putExtra("rtuResult", BarcodeScannerResult(barcodes))
        }
    }

    private fun finishWithResult(barcodes: List<BarcodeMappedResult>) {
        setResult(RESULT_OK, buildResultIntent(barcodes))
        finish()
    }

    private fun applyDefaultConfiguration() {
        // A zero interval is the default; applyConfigurationValue runs afterwards and may replace
        // it.
        barcodeCameraView.setSuccessfulScanningInterval(BATCH_BARCODE_DEFAULT_SCANNING_INTERVAL)
    }

    companion object {
        /**
         * Extra key for the formatted data mapper, which is carried outside the configuration
         * bundle.
         */
        const val FORMATTED_DATA_MAPPER = "FORMATTED_DATA_MAPPER"
        private const val BATCH_BARCODE_DEFAULT_SCANNING_INTERVAL = 0L

        @JvmStatic
        fun <A> newIntentInternal(
            context: Context,
            activityClass: Class<A>,
            scannerConfiguration: BatchBarcodeScannerConfiguration
        ): Intent {
            val intent = Intent(context, activityClass)
            val cameraBundle = Bundle().apply {
                // Both parts go into one bundle, which is stored under the same
                // "CUSTOM_CONFIGURATION" key that create reads.
                putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration.params)
                putParcelable("NATIVE_CUSTOM_CONFIGURATION", scannerConfiguration.nativeParams)
            }
            // The mapper is only added when set, as its own Serializable extra; the cast throws
            // ClassCastException if the mapper is not Serializable.
            scannerConfiguration.nativeParams.formattedDataMapper?.let { mapper ->
                intent.putExtra(FORMATTED_DATA_MAPPER, mapper as Serializable)
            }
            return intent.putExtra("CUSTOM_CONFIGURATION", cameraBundle)
        }
    }
}
