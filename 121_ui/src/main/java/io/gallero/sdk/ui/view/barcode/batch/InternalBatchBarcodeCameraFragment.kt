/*
 * Hosts the barcode camera together with a batch list so that several barcodes can be collected
 * before the screen returns them. onCreate turns a nested arguments bundle into a configuration
 * map and passes it to setConfiguration. onCreateView then inflates the views and applies the
 * configuration that barcodeCameraConfigurationHelper holds to the camera, the list and its
 * buttons. The list presenter is resumed in onStart and paused in onStop. The nested navigator
 * maps presenter events to calls on the hosting scanner activity, which ends with a result intent
 * carrying the collected barcodes.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.AttrRes
import androidx.annotation.RestrictTo
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.utils.navigator.Navigable
import io.gallero.sdk.ui.utils.navigator.NodeNavigator
import io.gallero.sdk.ui.utils.navigator.NodeNavigator.NavigationNode
import io.gallero.sdk.ui.utils.navigator.Nodes.actionNode
import io.gallero.sdk.ui.utils.navigator.Nodes.anyOf
import io.gallero.sdk.ui.view.barcode.BarcodeCameraPresenter
import io.gallero.sdk.ui.view.barcode.BaseBarcodeCameraFragment
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfigurationParams

import java.io.Serializable

import javax.inject.Inject

/**
 * Extends the base camera fragment with the batch list view, its presenter and a navigator for
 * batch-specific events.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
open class InternalBatchBarcodeCameraFragment : BaseBarcodeCameraFragment(), Navigable {

    // DI
    @Inject protected lateinit var batchBarcodeListPresenter: BatchBarcodeListPresenter
    /**
     * Tuning values and the argument keys the fragment reads.
     */
    companion object {
        /**
         * Alpha out of 255 for the submit text while the button is disabled, so it keeps the
         * accent hue but fades.
         */
        private const val DISABLED_SUBMIT_ALPHA = 100
        /**
         * Zero interval is applied before any configured value, so SUCCESSFUL_DETECTION_INTERVAL
         * from the configuration overrides it.
         */
        private const val BATCH_BARCODE_DEFAULT_DETECTION_INTERVAL = 0L
        /**
         * Arguments key whose value is a nested Bundle with one entry per configuration parameter
         * key.
         */
        const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
        const val FORMATTED_DATA_MAPPER = "FORMATTED_DATA_MAPPER"
    }

    /**
     * Assigned in onCreateView, so onStart and onBackPressed must not run before the view is
     * created.
     */
    private lateinit var batchBarcodeListView: BatchBarcodeListView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates through the activity's inflater rather than the one passed in, and the !!
        // throws if the fragment has no activity at this point.
        val view = activity?.layoutInflater?.inflate(R.layout.gallero_sdk_fragment_batch_barcode_camera, container, false)!!
        barcodeCameraView = view.findViewById(R.id.barcodeCameraView)
        batchBarcodeListView = view.findViewById(R.id.batchBarcodeListView) as BatchBarcodeListView
        // Must follow both findViewById calls, because applyConfiguration writes to the camera
        // view and to the list binding.
        applyConfiguration()
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing nested bundle leave setConfiguration uncalled.
        val customData = this.arguments?.getBundle(CUSTOM_CONFIGURATION)
        // Only parameters whose key exists in the nested bundle are copied, and a key stored with
        // a null value makes the !! throw.
        customData?.let {
            // Convert bundle data to a map of configurations
            val customConfigurationMap = HashMap<String, Serializable>().also { map ->
                BatchBarcodeScannerConfigurationParams.values()
                    .filter { param -> customData.containsKey(param.key) }
                    .forEach { param -> map[param.key] = customData.getSerializable(param.key)!! }
            }
            val config = customConfigurationMap
            setConfiguration(config)
        }
    }

    override fun onStart() {
        super.onStart()
        // The presenter is given the list view each time the fragment becomes visible and is
        // released in onStop.
        batchBarcodeListPresenter.resume(batchBarcodeListView)
    }

    override fun onStop() {
        super.onStop()
        batchBarcodeListPresenter.pause()
    }

    /**
     * Returns whatever the list view reports for the back press, so the caller can decide whether
     * to handle it itself.
     */
    fun onBackPressed(): Boolean {
        return batchBarcodeListView.onBackPressed()
    }

    /**
     * Sets the defaults first, then walks every parameter once. Text and count values are applied
     * only when their key is present, while the detail and action colours always get a value and
     * fall back to theme attributes.
     */
    private fun applyConfiguration() {
        applyDefaultConfiguration()
        // Read once for the values, while checkIfValuePresented reads the configuration again for
        // each key test.
        val configuration = barcodeCameraConfigurationHelper.getConfiguration()
        val binding = batchBarcodeListView.listBinding
        for (param in BatchBarcodeScannerConfigurationParams.values()) {
            // Barcode-level parameters are also handed to the shared helper for the camera
            // presenter and view, in addition to any batch branch below.
            if(param.isBarcodeParam())
                barcodeCameraConfigurationHelper.applyConfigurationValue(param.toBarcodeParam(), barcodeCameraPresenter, barcodeCameraView, context!!)
            when (param) {
                BatchBarcodeScannerConfigurationParams.CLEAR_BUTTON_TITLE -> {
                    checkIfValuePresented(param) {
                        binding.batchBarcodeClearButton.text = configuration[param.key] as String
                    }
                }
                BatchBarcodeScannerConfigurationParams.NO_BARCODE_TITLE -> {
                    checkIfValuePresented(param) {
                        binding.batchBarcodeVerticalEmptyView.text = configuration[param.key] as String
                    }
                }
                BatchBarcodeScannerConfigurationParams.SUBMIT_BUTTON_TITLE -> {
                    checkIfValuePresented(param) {
                        binding.batchBarcodeSubmitButton.text = configuration[param.key] as String
                    }
                }
                // A missing key gives null through the nullable cast, so the
                // details_color_background theme attribute is used.
                BatchBarcodeScannerConfigurationParams.DETAILS_BACKGROUND_COLOR -> {
                    batchBarcodeListView.setBottomSheetBackgroundColor(
                        configuration[param.key] as Int? ?: getColor(context!!, R.attr.details_color_background)
                    )
                }
                BatchBarcodeScannerConfigurationParams.DETAILS_PRIMARY_COLOR -> {
                    batchBarcodeListView.setBottomSheetPrimaryColor(
                        configuration[param.key] as Int? ?: getColor(context!!, R.attr.details_color_primary)
                    )
                }
                BatchBarcodeScannerConfigurationParams.BARCODES_COUNT_TEXT -> {
                    checkIfValuePresented(param) {
                        batchBarcodeListView.setItemsCountTextPlaceholder(configuration[param.key] as String)
                    }
                }
                BatchBarcodeScannerConfigurationParams.BARCODES_COUNT_TEXT_COLOR -> {
                    checkIfValuePresented(param) {
                        batchBarcodeListView.setItemsCountTextColor(configuration[param.key] as Int)
                    }
                }
                BatchBarcodeScannerConfigurationParams.FETCHING_STATE_TEXT -> {
                    checkIfValuePresented(param) {
                        batchBarcodeListView.setItemsLoadingText(configuration[param.key] as String)
                    }
                }
                BatchBarcodeScannerConfigurationParams.DETAILS_ACTION_COLOR -> {
                    // Disabled text keeps the accent's RGB at alpha 100, e.g. accent 0xFF3366CC
                    // gives disabled 0x643366CC.
                    val accentColor = configuration[param.key] as Int? ?: getColor(context!!, R.attr.details_color_accent)
                    // States are matched in order: the first set matches when the button is not
                    // enabled, and the empty set matches every other state.
                    binding.batchBarcodeSubmitButton.setTextColor(
                            ColorStateList(
                                    arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
                                    intArrayOf(Color.argb(DISABLED_SUBMIT_ALPHA,
                                            Color.red(accentColor),
                                            Color.green(accentColor),
                                            Color.blue(accentColor)),
                                            accentColor))
                    )
                }
                BatchBarcodeScannerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                    checkIfValuePresented(param) {
                        val isAllCaps = configuration[param.key] as Boolean
                        binding.batchBarcodeClearButton.isAllCaps = isAllCaps
                        binding.batchBarcodeSubmitButton.isAllCaps = isAllCaps
                    }
                }
                // Overrides the zero default from applyDefaultConfiguration. The stored value must
                // be a Long, or the cast throws.
                BatchBarcodeScannerConfigurationParams.SUCCESSFUL_DETECTION_INTERVAL -> {
                    checkIfValuePresented(param) {
                        barcodeCameraView.setSuccessfulDetectionInterval(configuration[param.key] as Long)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Runs before configured values are applied so that an explicit interval wins.
     */
    private fun applyDefaultConfiguration() {
        barcodeCameraView.setSuccessfulDetectionInterval(BATCH_BARCODE_DEFAULT_DETECTION_INTERVAL)
    }

    /**
     * Resolves a theme attribute to its colour resource id and then to a colour. The typed array
     * is recycled even if the lookup throws. An attribute missing from the theme yields id 0,
     * which ContextCompat.getColor cannot resolve.
     */
    private fun getColor(context: Context, @AttrRes colorRes: Int): Int {
        val attrs = context.obtainStyledAttributes(intArrayOf(colorRes))
        val res = try {
            attrs.getResourceId(0, 0)
        } finally {
            attrs.recycle()
        }
        return ContextCompat.getColor(context, res)
    }

    /**
     * Runs block only when the key exists. The block receives the Boolean true rather than the
     * stored value, so callers read the value from the configuration themselves. The result is
     * true when the block ran, otherwise null.
     */
    private fun checkIfValuePresented(param: BatchBarcodeScannerConfigurationParams, block: (Any) -> Unit) =
        barcodeCameraConfigurationHelper.getConfiguration().containsKey(param.key).takeIf { it }?.also {
            block(it)
        }

    /**
     * Wraps the list in BarcodeScanningResult under the "scannedBarcode" extra that the result
     * receiver reads.
     */
    private fun buildResultIntent(barcodes: List<BarcodeItem>): Intent =
        Intent().apply {
            putExtra("scannedBarcode", BarcodeScanningResult(barcodes))
        }

    /**
     * The result is set before finishing so that it is delivered. Both calls do nothing when the
     * fragment is detached.
     */
    fun finishWithResult(barcodes: List<BarcodeItem>) {
        activity?.setResult(Activity.RESULT_OK, buildResultIntent(barcodes))
        activity?.finish()
    }

    /**
     * Plays the success sound for each processed barcode only when the helper enables the beep and
     * a media player exists.
     */
    fun newBarcodeProcessed() {
        if (barcodeCameraConfigurationHelper.isPlaySuccessBeep()) {
            mediaPlayer?.start()
        }
    }

    // Navigation
    override fun createNavigator() = BarcodeCameraNavigator()

    /**
     * Matches each navigation event against these nodes and runs the first matching node's action
     * on the scanner activity.
     */
    class BarcodeCameraNavigator : NodeNavigator<InternalBatchBarcodeScannerActivity>(
            listOf(
                    cancelSnapping(),
                    cancelSnappingLicenseInvalid(),
                    snappingTimeout(),
                    activateCameraPermission(),
                    requestCameraPermission(),
                    barcodeScanned(),
                    barcodeProcessed(),
                    barcodesScanFinished()
            )
    ) {
        companion object {

            /**
             * Matches the cancel event and hands cancellation to the activity.
             */
            private fun cancelSnapping(): NavigationNode<InternalBatchBarcodeScannerActivity> =
                    actionNode(anyOf(listOf("NAVIGATE_CANCEL_SNAPPING"))) { activity, _ ->
                        activity.onCancelScanning()
                    }

            /**
             * The timeout event is forwarded separately from a user cancel.
             */
            private fun snappingTimeout(): NavigationNode<InternalBatchBarcodeScannerActivity> =
                    actionNode(anyOf(listOf("NAVIGATE_SNAPPING_TIMEOUT"))) { activity, _ ->
                        activity.onSnappingTimeout()
                    }

            /**
             * The invalid-licence cancel event is forwarded through its own handler.
             */
            private fun cancelSnappingLicenseInvalid(): NavigationNode<InternalBatchBarcodeScannerActivity> =
                    actionNode(anyOf(listOf("NAVIGATE_CANCEL_LICENSE_INVALID"))) { activity, _ ->
                        activity.onCancelScanningLicenseInvalid()
                    }

            /**
             * When the system says a rationale should be shown, the permission is requested again.
             * Otherwise the app's permission settings are opened, because a new request may not
             * show a dialog.
             */
            private fun activateCameraPermission(): NavigationNode<InternalBatchBarcodeScannerActivity> =
                    actionNode(anyOf(listOf("NAVIGATE_CAMERA_PERMISSION_SETTINGS"))) { activity, _ ->
                        if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                            activity.requestCameraPermission()
                        } else {
                            activity.openPermissionSettings()
                        }
                    }

            /**
             * Requests the permission only when no rationale is expected. When a rationale is
             * expected, this event does nothing.
             */
            private fun requestCameraPermission(): NavigationNode<InternalBatchBarcodeScannerActivity> =
                    actionNode(anyOf(listOf("NAVIGATE_REQUEST_CAMERA_PERMISSION"))) { activity, _ ->
                        if(!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                            activity.requestCameraPermission()
                        }
                    }

            // Scanned barcodes are collected in the list instead of finishing the screen
            private fun barcodeScanned(): NavigationNode<InternalBatchBarcodeScannerActivity> =
                    actionNode({ it is BarcodeCameraPresenter.BarcodeScanned }) { _, _ -> }

            /**
             * Each barcode the list presenter accepts triggers the success beep through the
             * activity.
             */
            private fun barcodeProcessed(): NavigationNode<InternalBatchBarcodeScannerActivity> =
                    actionNode({ it is BatchBarcodeListPresenter.BarcodeProcessed }) { activity, _ ->
                        activity.newBarcodeProcessed()
                    }

            /**
             * Ends scanning with the whole collected list as the activity result.
             */
            private fun barcodesScanFinished(): NavigationNode<InternalBatchBarcodeScannerActivity> =
                    actionNode({ it is BatchBarcodeListPresenter.BarcodesScanFinished }) { activity, data ->
                        val barcodeScanned = data as BatchBarcodeListPresenter.BarcodesScanFinished
                        activity.finishWithResult(barcodeScanned.barcodes)
                    }
        }
    }
}
