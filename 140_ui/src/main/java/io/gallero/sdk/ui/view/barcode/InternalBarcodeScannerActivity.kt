/*
 * Opens a camera barcode scanner set up from a bundle of serializable settings and returns what it
 * scans as an activity result. The contract's createIntent packs the configuration map into a
 * "CUSTOM_CONFIGURATION" bundle. create unpacks that bundle into two configuration helpers, then
 * applies every parameter once the camera view has been found. Navigation events from the camera
 * and permission view models drive the flow: a scan or a selection stops the preview, waits an
 * optional delay, plays a beep, and only then sets RESULT_OK and finishes. parseResult turns the
 * result code and extras back into a typed result.
 */
package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.RestrictTo
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.common.configuration.CommonBarcodeScannerConfigurationParams
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeCameraConfigurationHelper
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams
import io.gallero.sdk.ui.view.base.PermissionEvents
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.io.Serializable
import java.util.HashMap

@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class InternalBarcodeScannerActivity : BaseBarcodeScannerActivity() {

    /**
     * Holds the scanner-specific parameters; the common ones go to the inherited
     * commonBarcodeCameraConfigurationHelper.
     */
    private val barcodeCameraConfigurationHelper = BarcodeCameraConfigurationHelper()

    override fun provideLayoutId(): Int = R.layout.gallero_sdk_activity_barcode_camera

    override fun create(savedInstanceState: Bundle?) {
        // Without this extra no configuration is stored, but applyConfiguration below still runs
        // for every parameter.
        val bundle = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        if (bundle != null) {
            // The same map is filled twice, so the map passed to the second helper holds both the
            // common keys and the scanner keys.
            val configurations = HashMap<String, Serializable>()
            CommonBarcodeScannerConfigurationParams.values()
                .filter { bundle.containsKey(it.key) }
                .forEach { configurations[it.key] = bundle.getSerializable(it.key)!! }
            commonBarcodeCameraConfigurationHelper.setConfiguration(configurations)

            BarcodeScannerConfigurationParams.values()
                .filter { bundle.containsKey(it.key) }
                .forEach { configurations[it.key] = bundle.getSerializable(it.key)!! }
            barcodeCameraConfigurationHelper.setConfiguration(configurations)
        }
        super.onCreate(savedInstanceState)

        // The helpers are filled before super.onCreate, and the view is looked up after it.
        barcodeCameraView = findViewById(R.id.barcodeCameraView)
        barcodeCameraView.initCameraView(cameraUiSettings)
        // applyConfiguration passes barcodeCameraView, so it must run after the view is assigned
        // on the lines above.
        applyConfiguration()

        // Both flows feed the same handler and are collected in lifecycleScope, so collection ends
        // when the activity is destroyed.
        cameraViewModel.navEvents
            .onEach(this::proceedBarcodeNavEvent)
            .launchIn(lifecycleScope)

        permissionViewModel.navEvents
            .onEach(this::proceedBarcodeNavEvent)
            .launchIn(lifecycleScope)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // request code used when asking for the camera permission
        if (requestCode == 2726) {
            // Lets the view model react to the user's answer, which can lead to further
            // PermissionEvents.
            permissionViewModel.cameraPermissionChanged()
        }
    }

    /**
     * Each parameter of both enums is applied, including ones missing from the bundle. Only the
     * common helper also receives the activity.
     */
    private fun applyConfiguration() {
        CommonBarcodeScannerConfigurationParams.values().forEach {
            commonBarcodeCameraConfigurationHelper.applyConfigurationValue(it, cameraViewModel, barcodeCameraView, this)
        }
        BarcodeScannerConfigurationParams.values().forEach {
            barcodeCameraConfigurationHelper.applyConfigurationValue(it, cameraViewModel, barcodeCameraView)
        }
    }

    /**
     * Setting the result and finishing wait for the beep's completion callback. Paths left as null
     * are simply left out of the intent.
     */
    private fun finishWithResult(barcodeScanningResult: BarcodeScanningResult, barcodeImagePath: String? = null, barcodePreviewFramePath: String? = null) {
        beeper.setOnBleepCompleteAction {
            returnSuccessResult(barcodeScanningResult, barcodeImagePath, barcodePreviewFramePath)
            finish()
        }
        beeper.playBleepSound()
    }

    private fun returnSuccessResult(
        barcodeScanningResult: BarcodeScanningResult,
        barcodeImagePath: String?,
        barcodePreviewFramePath: String?
    ) {
        setResult(Activity.RESULT_OK, buildResultIntent(barcodeScanningResult, barcodeImagePath, barcodePreviewFramePath))
    }

    private fun buildResultIntent(
        barcodeScanningResult: BarcodeScanningResult,
        barcodeImagePath: String? = null,
        barcodePreviewFramePath: String? = null
    ) = Intent().apply {
        // This key must match the one read in parseResult.
        putExtra("rtuResult", barcodeScanningResult)
        barcodeImagePath?.let { putExtra(SCANNED_BARCODE_IMAGE_PATH_EXTRA, it) }
        barcodePreviewFramePath?.let { putExtra(SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA, it) }
    }

    /**
     * The first when handles events that carry data, and the second compares object events by
     * equality. An event that matches neither is ignored.
     */
    private fun proceedBarcodeNavEvent(event: Event) {
        when (event) {
            is BarcodeNavigationEvents.BarcodeScanned -> {
                // Stopping the preview right away keeps new frames from being scanned during the
                // delay.
                barcodeCameraView.cameraBinding.barcodeScannerView.viewController.stopPreview()
                // A null delay posts with 0 ms, which runs the block on a later turn of the
                // message loop.
                barcodeCameraView.postDelayed({
                    finishWithResult(event.result, event.barcodeImagePath, event.barcodePreviewFramePath)
                }, event.delayAfterScanMs ?: 0)
            }
            is BarcodeNavigationEvents.BarcodesSelected -> {
                barcodeCameraView.cameraBinding.barcodeScannerView.viewController.stopPreview()
                // Only automatic selection waits. For example, automaticSelection false with
                // delayAfterScanMs 500 gives a delay of 0.
                val delay = if (event.automaticSelection) event.delayAfterScanMs ?: 0 else 0
                barcodeCameraView.postDelayed({
                    // This result carries only the selected barcodes, with no image or preview
                    // paths.
                    val barcodeScanningResult = BarcodeScanningResult(
                        selectedBarcodes = event.selected
                    )
                    finishWithResult(barcodeScanningResult)
                }, delay)
            }
        }

        when(event) {
            CommonNavigationEvent.Cancel -> cancel()
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            BarcodeNavigationEvents.SnappingTimeOut -> onSnappingTimeout()

            PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }

    interface InternalResult : GalleroActivityResult<BarcodeScanningResult>,
        BaseBarcodeScannerActivity.AutoCancellableResult {
        val barcodeImagePath: String?
        val barcodePreviewFramePath: String?
    }

    abstract class InternalResultContract<R : InternalResult>(
        private val activityClass: Class<*>,
    ) : ActivityResultContract<BarcodeScannerConfiguration, R>() {

        override fun createIntent(context: Context, input: BarcodeScannerConfiguration): Intent {
            return newIntentInternal(context, activityClass, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): R {
            // On RESULT_OK with an intent, the `!!` requires the rtuResult extra to be present.
            // Any other code, or a null intent, gives a null result.
            val result = when {
                resultCode == Activity.RESULT_OK && intent != null ->
                    intent.getParcelableExtra<BarcodeScanningResult>("rtuResult")!!
                else -> null
            }
            // 501 and 502 are checked as result codes only, whether or not there is an intent.
            val isLicenceInvalid = resultCode == 501
            val sdkIsNotInitialized = resultCode == 502
            val autoCancelFlag = intent?.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false) ?: false
            // Both conditions must hold. For example, RESULT_CANCELED with a null intent makes
            // autoCancelFlag false, so this is false.
            val isAutoCancelledByTimeout = resultCode == Activity.RESULT_CANCELED && autoCancelFlag

            // The paths are read for any result code whenever an intent is present.
            val barcodeImagePath = intent?.getStringExtra(SCANNED_BARCODE_IMAGE_PATH_EXTRA)
            val barcodePreviewFramePath = intent?.getStringExtra(SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA)

            return instantiateResult(
                resultCode, result, isLicenceInvalid, sdkIsNotInitialized, isAutoCancelledByTimeout, barcodeImagePath, barcodePreviewFramePath,
            )
        }

        /**
         * Subclasses build their concrete result type from the values parsed above.
         */
        protected abstract fun instantiateResult(
            resultCode: Int, result: BarcodeScanningResult?, isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean, isAutoCancelledByTimeout: Boolean,
            barcodeImagePath: String?, barcodePreviewFramePath: String?,
        ): R

    }

    companion object {

        const val SCANNED_BARCODE_IMAGE_PATH_EXTRA = "scannedBarcodeImagePath"
        const val SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA = "scannedBarcodePreviewFramePath"

        @JvmStatic
        fun <A> newIntentInternal(
            context: Context,
            activityClass: Class<A>,
            scannerConfiguration: BarcodeScannerConfiguration,
        ): Intent = Intent(context, activityClass).apply {
            // Each entry becomes a serializable bundle value under its own key. create reads back
            // only the keys that the two parameter enums define.
            val bundle = Bundle()
            for ((key, value) in scannerConfiguration.scanningConfiguration) {
                bundle.putSerializable(key, value)
            }
            putExtra("CUSTOM_CONFIGURATION", bundle)
        }

    }

}
