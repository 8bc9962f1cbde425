/*
 * Runs a batch barcode scanning screen that keeps collecting barcodes into a bottom-sheet list
 * instead of stopping at the first hit. create copies a configuration bundle from the launching
 * intent into the common and batch helpers, sets up the views, and then applies every parameter.
 * It also subscribes to navigation events from the list, camera and permission view models. A
 * BarcodesScanFinished event ends the screen with a BarcodeScanningResult under "rtuResult", which
 * InternalResultContract.parseResult reads back on the caller's side, together with the license,
 * initialization and timeout flags.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.RestrictTo
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.setViewAsBottomSafeArea
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.BarcodeNavigationEvents
import io.gallero.sdk.ui.view.barcode.BaseBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.BatchBarcodeNavEvent
import io.gallero.sdk.ui.view.barcode.SelectionOverlayConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeCameraConfigurationHelper
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfigurationParams
import io.gallero.sdk.ui.view.barcode.common.configuration.CommonBarcodeScannerConfigurationParams
import io.gallero.sdk.ui.view.barcode.common.configuration.CommonBarcodeScannerConfigurationParams.BARCODE_FILTER
import io.gallero.sdk.ui.view.barcode.common.configuration.CommonBarcodeScannerConfigurationParams.BARCODE_SELECTION_OVERLAY_CONFIGURATION
import io.gallero.sdk.ui.view.barcode.common.configuration.CommonBarcodeScannerConfigurationParams.USE_BUTTONS_ALL_CAPS
import io.gallero.sdk.ui.view.base.PermissionEvents
import java.io.Serializable
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.jvm.JvmStatic

@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class InternalBatchBarcodeScannerActivity : BaseBarcodeScannerActivity() {

    /**
     * Input for InternalResultContract; only configuration is read when the launch intent is
     * built.
     */
    interface InternalInputParams {
        val configuration: BatchBarcodeScannerConfiguration
        val formattedDataMapper: Class<out FormattedBarcodeDataMapper>?
    }

    interface InternalResult : GalleroActivityResult<BarcodeScanningResult>, BaseBarcodeScannerActivity.AutoCancellableResult

    private val batchBarcodeCameraConfigurationHelper = BatchBarcodeCameraConfigurationHelper()

    private val batchBarcodeListViewModel: BatchBarcodeListViewModel by viewModels { factory }
    private lateinit var batchBarcodeListView: BatchBarcodeListView

    /**
     * Protected and calls super.onCreate itself, so the configuration maps are already filled when
     * base setup runs, and the view lookups below run after it.
     */
    protected fun create(savedInstanceState: Bundle?) {
        // Fill configuration params
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            val configMap = mutableMapOf<String, Any>()
            // One mutable map receives the common keys and is assigned to the common helper, then
            // gains the batch keys and is assigned to the batch helper; a key present with a null
            // value makes the !! throw.
            CommonBarcodeScannerConfigurationParams.values()
                .filter { bundle.containsKey(it.key) }
                .forEach { configMap[it.key] = bundle.getSerializable(it.key)!! }
            commonBarcodeCameraConfigurationHelper.configuration = configMap
            BatchBarcodeScannerConfigurationParams.values()
                .filter { bundle.containsKey(it.key) }
                .forEach { configMap[it.key] = bundle.getSerializable(it.key)!! }
            batchBarcodeCameraConfigurationHelper.configuration = configMap
        }

        super.onCreate(savedInstanceState)

        barcodeCameraView = findViewById(R.id.barcodeCameraView)
        batchBarcodeListView = findViewById(R.id.batchBarcodeListView)

        // The camera view must be initialised here because applyConfiguration later pushes values
        // into barcodeCameraView.
        barcodeCameraView.initCameraView(cameraUiSettings)

        val bottomSheet = batchBarcodeListView.listBinding.batchBarcodeBottomSheet
        val finderOverlay: FinderOverlayView = findViewById(R.id.finder_overlay)
        // The finder overlay treats the list's bottom sheet as its lower safe edge, so the finder
        // stays clear of the sheet.
        finderOverlay.setViewAsBottomSafeArea(bottomSheet)

        applyConfiguration()

        // Auto-stop is off; the screen finishes only through BarcodesScanFinished, cancel, license
        // or timeout events.
        cameraViewModel.setAutoStopOnSuccess(false)

        barcodeCameraView.barcodeHighlightedDelegate = batchBarcodeListViewModel.highlightDelegate

        batchBarcodeListView.attachViewModel(batchBarcodeListViewModel)
        // All three collectors run in lifecycleScope, so they live only as long as the activity.
        batchBarcodeListViewModel.navEvents.onEach { proceedBatchBarcodeNavEvent(it) }.launchIn(lifecycleScope)

        cameraViewModel.navEvents.onEach { proceedBarcodeNavEvent(it) }.launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach { proceedBarcodeNavEvent(it) }.launchIn(lifecycleScope)
    }

    override fun provideLayoutId(): Int = R.layout.gallero_sdk_activity_batch_barcode_camera

    /**
     * Defaults go first, so every configured value is applied after them.
     */
    private fun applyConfiguration() {
        applyDefaultConfiguration()
        CommonBarcodeScannerConfigurationParams.values().forEach {
            commonBarcodeCameraConfigurationHelper.applyConfigurationValue(it, cameraViewModel, barcodeCameraView, this)
            // Runs after the common helper for each key, adding the list-side effects of the
            // shared parameters.
            applyBatchSpecificCommonBarcodeParam(it)
        }
        BatchBarcodeScannerConfigurationParams.values().forEach {
            batchBarcodeCameraConfigurationHelper.applyConfigurationValue(it, barcodeCameraView, batchBarcodeListView, this)
        }
    }

    /**
     * Values come from the bundle by key, so a stored value of the wrong type fails the cast with
     * ClassCastException; keys not listed are ignored.
     */
    private fun applyBatchSpecificCommonBarcodeParam(key: CommonBarcodeScannerConfigurationParams) {
        val conf = commonBarcodeCameraConfigurationHelper.configuration
        val viewBinding = batchBarcodeListView.listBinding

        when (key) {
            BARCODE_FILTER -> commonBarcodeCameraConfigurationHelper.checkIfValuePresented(key) {
                batchBarcodeListViewModel.barcodeFilter = conf[key.key] as IBarcodeFilter
            }

            // Both list buttons always get the same all-caps setting.
            USE_BUTTONS_ALL_CAPS -> commonBarcodeCameraConfigurationHelper.checkIfValuePresented(key) {
                val buttonsAllCaps = conf[key.key] as Boolean
                viewBinding.batchBarcodeClearButton.setAllCaps(buttonsAllCaps)
                viewBinding.batchBarcodeSubmitButton.setAllCaps(buttonsAllCaps)
            }

            BARCODE_SELECTION_OVERLAY_CONFIGURATION -> commonBarcodeCameraConfigurationHelper.checkIfValuePresented(key) {
                val selectionConf = conf[key.key] as SelectionOverlayConfiguration
                // Only overlayEnabled is taken from the selection configuration for the list view
                // model.
                batchBarcodeListViewModel.isSelectionLayerEnabled = selectionConf.overlayEnabled
            }

            else -> {}
        }
    }

    override fun onBackPressed() {
        // The list view handles back first; the activity's default back runs only when
        // onBackPressed returns false.
        if (!batchBarcodeListView.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for request code 2726 make the permission view model re-check the camera
        // permission.
        if (requestCode == 2726) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    override fun finishCurrentState() {
        super.finishCurrentState()
        // Base state is cleared before the list view model resets its own state.
        batchBarcodeListViewModel.onFinishCurrentState()
    }

    private fun applyDefaultConfiguration() {
        // Batch mode starts with a zero successful-detection interval.
        barcodeCameraView.setSuccessfulDetectionInterval(BATCH_BARCODE_DEFAULT_DETECTION_INTERVAL)
    }

    private fun buildResultIntent(barcodes: List<BarcodeItem>): Intent {
        val intent = Intent()
        // The key must match the one parseResult reads in InternalResultContract.
        intent.putExtra("rtuResult", BarcodeScanningResult(barcodes))
        return intent
    }

    private fun finishWithResult(barcodes: List<BarcodeItem>) {
        setResult(RESULT_OK, buildResultIntent(barcodes))
        finish()
    }

    /**
     * Only the two batch events are handled; any other Event falls through with no effect.
     */
    private fun proceedBatchBarcodeNavEvent(event: Event) {
        when (event) {
            is BatchBarcodeNavEvent.BarcodesScanFinished -> finishWithResult(event.barcodes)
            // Each NewBarcodesProcessed event plays one beep, whatever the number of barcodes it
            // carried.
            BatchBarcodeNavEvent.NewBarcodesProcessed -> getBeeper().playBleepSound()
        }
    }

    private fun proceedBarcodeNavEvent(event: Event) {
        when (event) {
            is BarcodeNavigationEvents.BarcodeScanned -> {}
            is BarcodeNavigationEvents.BarcodesSelected -> batchBarcodeListViewModel.onBarcodeSelected(
                event.selected,
                event.automaticSelection,
            )
            CommonNavigationEvent.Cancel -> onCancelScanning()
            CommonNavigationEvent.InvalidLicense -> onCancelScanningLicenseInvalid()
            PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
            BarcodeNavigationEvents.SnappingTimeOut -> onSnappingTimeout()
        }
    }

    /**
     * activityClass is the concrete activity that createIntent launches; subclasses supply the
     * result type through instantiateResult.
     */
    abstract class InternalResultContract<I : InternalInputParams, R : InternalResult>(
        private val activityClass: Class<*>,
    ) : ActivityResultContract<I, R>() {

        override fun createIntent(context: Context, input: I): Intent =
            newIntentInternal(
                context = context,
                activityClass = activityClass,
                scannerConfiguration = input.configuration,
            )

        override fun parseResult(resultCode: Int, intent: Intent?): R {
            val resultData =
                if (resultCode == Activity.RESULT_OK && intent != null)
                    // With RESULT_OK and an intent, a missing "rtuResult" extra makes the !!
                    // throw; every other code yields a null result.
                    intent.getParcelableExtra<BarcodeScanningResult>("rtuResult")!!
                else null
            return instantiateResult(
                resultCode = resultCode,
                result = resultData,
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502,
                isAutoCancelledByTimeout = intent
                    ?.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false)
                    ?: false
            )
        }

        /**
         * Instantiates a specific result object instance.
         */
        protected abstract fun instantiateResult(
            resultCode: Int,
            result: BarcodeScanningResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
        ): R
    }

    companion object {
        private const val BATCH_BARCODE_DEFAULT_DETECTION_INTERVAL = 0L
        const val DISABLED_SUBMIT_ALPHA = 100

        /**
         * JvmStatic lets Java callers use this as a static method on the activity class.
         */
        @JvmStatic
        fun <A> newIntentInternal(
            context: Context,
            activityClass: Class<A>,
            scannerConfiguration: BatchBarcodeScannerConfiguration
        ): Intent {
            val intent = Intent(context, activityClass)
            val conf = Bundle()
            // Every configuration value is cast to Serializable, so a value that is not
            // Serializable throws here; create reads these same keys back from
            // "CUSTOM_CONFIGURATION".
            scannerConfiguration.scanningConfiguration.forEach { (key, value) -> conf.putSerializable(key, value as Serializable) }
            intent.putExtra("CUSTOM_CONFIGURATION", conf)
            return intent
        }
    }
}
