/*
 * Runs a barcode camera screen and returns what it scans to the activity that launched it. The
 * launching intent carries a nested configuration bundle, built by newIntentInternal and unpacked
 * in create. create passes that configuration to the helper, then applies it to the camera view,
 * the camera view model and the confirmation dialog settings. Navigation events from the camera
 * and permission view models all go through proceedBarcodeNavEvent, which can finish the activity
 * with a result intent. InternalResultContract turns that intent and its result code back into a
 * typed result. The returned result is kept in resultsToRelease so that its barcodes can be closed
 * in onStop.
 */
package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.AttrRes
import androidx.annotation.RestrictTo
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeCameraConfigurationHelper
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialog
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialogConfiguration
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialogInterface
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeDialogFormat
import io.gallero.sdk.ui.view.base.PermissionAware
import io.gallero.sdk.ui.view.base.PermissionEvents
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Also receives the confirmation dialog's confirm and reject callbacks, which it hands back to
 * cameraViewModel.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class InternalBarcodeScannerActivity : BaseBarcodeScannerActivity(),
    BarcodeConfirmationDialogInterface {

    /**
     * create fills this with the configuration from the intent, and onResume later reads
     * isPlaySuccessBeep from it.
     */
    private val barcodeCameraConfigurationHelper = BarcodeCameraConfigurationHelper()
    /**
     * Set in create before applyConfiguration reads it, and reused each time
     * showConfirmationDialog runs.
     */
    private lateinit var confirmationDialogConfig: BarcodeConfirmationDialogConfiguration

    /**
     * Adds two optional file paths to the shared result fields; both are null when the result
     * intent has no such extras.
     */
    interface InternalResult : GalleroActivityResult<BarcodeScannerResult>,
        BaseBarcodeScannerActivity.AutoCancellableResult {
        val barcodeImagePath: String?
        val barcodePreviewFramePath: String?
    }

    /**
     * activityClass decides which concrete activity createIntent starts, so each subclass contract
     * can target its own activity.
     */
    abstract class InternalResultContract<RESULT : InternalResult>(
        private val activityClass: Class<*>,
    ) : ActivityResultContract<BarcodeScannerConfiguration, RESULT>() {

        override fun createIntent(
            context: Context,
            input: BarcodeScannerConfiguration
        ): Intent =
            newIntentInternal(context, activityClass, input)

        override fun parseResult(
            resultCode: Int,
            intent: Intent?
        ): RESULT {
            // A result exists only for RESULT_OK with a non-null intent, and then the "rtuResult"
            // extra must be present or the !! throws.
            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableExtra<BarcodeScannerResult>("rtuResult")!!
            } else null
            // The result code is compared with 501 and 502 directly, so at most one of these two
            // flags is ever true.
            val isLicenseInvalid = resultCode == 501
            val isSdkNotInitialized = resultCode == 502
            // This is true only for RESULT_CANCELED with the timeout extra set to true; a null
            // intent or a missing extra gives false.
            val autoCancelled =
                resultCode == Activity.RESULT_CANCELED && intent?.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false) ?: false
            // The paths are read whatever the result code is, so they come back null whenever the
            // intent is absent.
            val barcodeImagePath = intent?.getStringExtra(SCANNED_BARCODE_IMAGE_PATH_EXTRA)
            val barcodePreviewFramePath = intent?.getStringExtra(SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA)
            return instantiateResult(
                resultCode,
                result,
                isLicenseInvalid,
                isSdkNotInitialized,
                autoCancelled,
                barcodeImagePath,
                barcodePreviewFramePath
            )
        }

        protected abstract fun instantiateResult(
            resultCode: Int,
            result: BarcodeScannerResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
            barcodeImagePath: String?,
            barcodePreviewFramePath: String?
        ): RESULT
    }

    override fun provideLayoutId(): Int = R.layout.gallero_sdk_activity_barcode_camera

    override fun create(savedInstanceState: Bundle?) {
        // If the bundle or its JSON configuration is missing, the helper is left unconfigured; the
        // native configuration may be null even when the JSON one is present.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            bundle.getParcelable<BarcodeScannerJsonConfiguration>("CUSTOM_CONFIGURATION")
                ?.let { jsonConf ->
                    val nativeConf =
                        bundle.getParcelable<BarcodeScannerNativeConfiguration?>(
                            "NATIVE_CUSTOM_CONFIGURATION"
                        )
                    barcodeCameraConfigurationHelper.setConfiguration(jsonConf, nativeConf)
                }
        }
        // The helper already holds its configuration at the point super.onCreate runs.
        super.onCreate(savedInstanceState)

        // The !! throws if the inflated layout has no view with this id.
        barcodeCameraView = findViewById<BarcodeCameraView>(R.id.barcodeCameraView)!!
        barcodeCameraView.initCameraView()

        // The strings come from resources, while the accent colour, filled flag and filled-text
        // colour come from theme attributes through getColor and getBool below.
        confirmationDialogConfig = BarcodeConfirmationDialogConfiguration(
            false,
            getString(R.string.barcode_confirmation_dialog_title),
            null,
            getString(R.string.barcode_confirmation_dialog_confirm),
            getString(R.string.barcode_confirmation_dialog_retry),
            getColor(
                this@InternalBarcodeScannerActivity,
                R.attr.barcode_confirmation_dialog_accent_color
            ),
            getBool(
                this@InternalBarcodeScannerActivity,
                R.attr.barcode_confirmation_dialog_confirm_button_filled
            ),
            getColor(
                this@InternalBarcodeScannerActivity,
                R.attr.barcode_confirmation_dialog_confirm_button_filled_text_color,
            ),
            BarcodeDialogFormat.TYPE_AND_CODE
        )

        // This needs barcodeCameraView and confirmationDialogConfig, so it must stay after both
        // are assigned.
        applyConfiguration()

        // Both flows go into the same handler, and their collection is bound to lifecycleScope,
        // which is cancelled when the activity is destroyed.
        cameraViewModel.navEvents
            .onEach { proceedBarcodeNavEvent(it) }
            .launchIn(lifecycleScope)
        permissionViewModel.navEvents
            .onEach { proceedBarcodeNavEvent(it) }
            .launchIn(lifecycleScope)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the camera request code is passed on to the view model; other codes are handled
        // only by super.
        when (requestCode) {
            // camera permission request
            PermissionAware.PERMISSIONS_REQUEST_CAMERA -> permissionViewModel.cameraPermissionChanged()
        }
    }

    private fun applyConfiguration() {
        barcodeCameraConfigurationHelper.applyConfigurationValue(
            cameraViewModel,
            barcodeCameraView,
            confirmationDialogConfig,
        )
    }


    override fun onResume() {
        super.onResume()
        // The beep is switched on here when configured, but nothing in this class switches it off.
        if (barcodeCameraConfigurationHelper.isPlaySuccessBeep) {
            beeper.setBleepEnabled(true)
        }
    }

    /**
     * Holds the most recently returned result so that its barcodes can be closed after the
     * activity stops.
     */
    private var resultsToRelease: BarcodeScannerResult? = null

    override fun onStop() {
        super.onStop()
        // Clearing the field afterwards stops a later onStop from closing the same barcodes a
        // second time.
        resultsToRelease?.barcodes?.forEach { it.close() }
        resultsToRelease = null
    }

    private fun finishWithResult(
        barcodeScannerResult: BarcodeScannerResult,
        barcodeImagePath: String? = null,
        barcodePreviewFramePath: String? = null
    ) {
        // The bleep plays, the result is set, then finish runs; setResult has to come before
        // finish for the caller to receive the result.
        lifecycleScope.launch {
            beeper.playBleepSound()
            returnSuccessResult(barcodeScannerResult, barcodeImagePath, barcodePreviewFramePath)
            finish()
        }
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

    /**
     * Creates an [Intent] with a [BarcodeScannerResult] as extra.
     */
    private fun buildResultIntent(
        barcodeScanningResult: BarcodeScannerResult,
        barcodeImagePath: String? = null,
        barcodePreviewFramePath: String? = null
    ): Intent {
        // Recording the result here is the only way a result reaches the release step in onStop.
        resultsToRelease = barcodeScanningResult
        return Intent().apply {
            putExtra("rtuResult", barcodeScanningResult)
            // A path is added only when it is non-null, which is why parseResult can read null for
            // it.
            barcodeImagePath?.let { putExtra(SCANNED_BARCODE_IMAGE_PATH_EXTRA, it) }
            barcodePreviewFramePath?.let { putExtra(SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA, it) }
        }
    }

    private fun proceedBarcodeNavEvent(event: Event) {
        when (event) {
            is BarcodeNavigationEvents.BarcodeScanned -> {
                // The preview stops before the finish is posted; a null delay means 0 ms.
                barcodeCameraView.cameraBinding.barcodeScannerView.viewController.stopPreview()
                barcodeCameraView.postDelayed(
                    { finishWithResult(event.result, event.barcodeImagePath, event.barcodePreviewFramePath) },
                    event.delayAfterScanMs ?: 0
                )
            }

            is BarcodeNavigationEvents.BarcodesSelected -> {
                barcodeCameraView.cameraBinding.barcodeScannerView.viewController.stopPreview()
                // The result is built from the selected barcodes, with true as its second
                // argument.
                barcodeCameraView.postDelayed(
                    { finishWithResult(BarcodeScannerResult(event.selected, true)) },
                    if (event.automaticSelection) event.delayAfterScanMs
                        ?: 0L else 0
                )
            }
            CommonNavigationEvent.Cancel -> cancel()
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            BarcodeNavigationEvents.SnappingTimeOut -> onSnappingTimeout()
            PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
            is BarcodeNavigationEvents.ShowConfirmationDialog -> showConfirmationDialog(event.result)
        }
    }

    private fun showConfirmationDialog(result: BarcodeScannerResult) {
        runOnUiThread {
            // The view model is told a confirmation is pending before the dialog opens; the user's
            // answer comes back through onBarcodeConfirmed or onBarcodeRejected.
            cameraViewModel.onResultConfirmationPending()
            BarcodeConfirmationDialog.newInstance(confirmationDialogConfig, result)
                .show(supportFragmentManager, CONFIRMATION_DIALOG_TAG)
        }
    }

    override fun onBarcodeConfirmed(result: BarcodeScannerResult) {
        cameraViewModel.onResultConfirmed(result)
    }

    override fun onBarcodeRejected() {
        cameraViewModel.onRestartScanning()
    }

    /**
     * Resolves a theme attribute to a colour resource id, recycling the TypedArray in finally even
     * if the lookup throws. An unset attribute gives id 0, which ContextCompat.getColor rejects.
     */
    private fun getColor(context: Context, @AttrRes colorAttr: Int): Int {
        val typedValue = context.obtainStyledAttributes(intArrayOf(colorAttr))
        val resourceId: Int = try {
            typedValue.getResourceId(0, 0)
        } finally {
            typedValue.recycle()
        }

        return ContextCompat.getColor(context, resourceId)
    }

    /**
     * Works like getColor, but reads the resolved resource as a boolean.
     */
    private fun getBool(context: Context, @AttrRes booleanAttr: Int): Boolean {
        val resources = context.resources
        val typedValue = context.obtainStyledAttributes(intArrayOf(booleanAttr))

        val resourceId: Int = try {
            typedValue.getResourceId(0, 0)
        } finally {
            typedValue.recycle()
        }
        return resources.getBoolean(resourceId)
    }


    companion object {
        /**
         * These keys are shared by buildResultIntent, which writes the extras, and parseResult,
         * which reads them.
         */
        const val SCANNED_BARCODE_IMAGE_PATH_EXTRA = "scannedBarcodeImagePath"
        const val SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA = "scannedBarcodePreviewFramePath"

        private const val CONFIRMATION_DIALOG_TAG = "BarcodeConfirmationFragmentTAG"

        /**
         * Puts params and nativeParams into one Bundle stored under "CUSTOM_CONFIGURATION", the
         * exact keys create reads back. A null nativeParams simply leaves that entry null.
         */
        @JvmStatic
        fun <A> newIntentInternal(
            context: Context,
            activityClass: Class<A>,
            scannerConfiguration: BarcodeScannerConfiguration,
        ): Intent {
            val intent = Intent(context, activityClass)
            val bundle = Bundle()
            bundle.putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration.params)
            bundle.putParcelable(
                "NATIVE_CUSTOM_CONFIGURATION",
                scannerConfiguration.nativeParams
            )
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            return intent
        }
    }
}
