/*
 * Runs a camera screen that collects barcodes into a batch list and returns them to the host
 * activity as its result. onCreate copies the recognised keys from the "CUSTOM_CONFIGURATION"
 * argument bundle into the inherited configuration map and subscribes to navigation events from
 * three view models. onCreateView inflates the layout and binds the camera view, the list view and
 * the three text views. onViewCreated applies the configuration before the base class sets up its
 * view, then attaches the list view model. List events finish the activity with the scanned
 * barcodes or play the success beep; camera and permission events are passed on to
 * InternalBatchBarcodeScannerActivity.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.RestrictTo
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.BarcodeNavigationEvents
import io.gallero.sdk.ui.view.barcode.BaseBarcodeCameraFragment
import io.gallero.sdk.ui.view.barcode.BatchBarcodeNavEvent
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfigurationParams
import io.gallero.sdk.ui.view.barcode.configuration.IBarcodeFilter
import io.gallero.sdk.ui.view.base.PermissionEvents
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@RestrictTo(RestrictTo.Scope.LIBRARY)
open class InternalBatchBarcodeCameraFragment : BaseBarcodeCameraFragment() {
    companion object {

        /**
         * Alpha value for Color.argb on the 0–255 scale, used for the submit text while the button
         * is disabled; 100/255 is about 39% opacity.
         */
        private const val DISABLED_SUBMIT_ALPHA = 100
        /**
         * Set before the configuration is applied, so a configured SUCCESSFUL_DETECTION_INTERVAL
         * replaces it.
         */
        private const val BATCH_BARCODE_DEFAULT_DETECTION_INTERVAL = 0L

        const val FORMATTED_DATA_MAPPER = "FORMATTED_DATA_MAPPER"
    }

    /**
     * Created lazily through the factory and scoped to this fragment; first read in onCreate,
     * where its navEvents are collected.
     */
    val batchBarcodeListViewModel: BatchBarcodeListViewModel by viewModels { getFactory() }

    /**
     * Assigned in onCreateView; onBackPressed or applyConfiguration called before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var batchBarcodeListView: BatchBarcodeListView
    private var batchBarcodeClearButton: TextView? = null
    private var batchBarcodeVerticalEmptyView: TextView? = null
    private var batchBarcodeSubmitButton: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        val view =
            inflater.inflate(R.layout.gallero_sdk_fragment_batch_barcode_camera, container, false)
        barcodeCameraView = view.findViewById(R.id.barcodeCameraView)
        batchBarcodeListView = view.findViewById(R.id.batchBarcodeListView)

        batchBarcodeClearButton = view.findViewById(R.id.batch_barcode_clear_button)
        batchBarcodeVerticalEmptyView = view.findViewById(R.id.batch_barcode_vertical_empty_view)
        batchBarcodeSubmitButton = view.findViewById(R.id.batch_barcode_submit_button)

        // Camera UI settings are applied here, before the view is returned and before
        // onViewCreated applies the configuration.
        barcodeCameraView.initCameraView(cameraUiSettings)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated, so the detection interval and the configured camera
        // values are already set when the base class sets up its view.
        applyConfiguration()

        super.onViewCreated(view, savedInstanceState)

        // Attached only after the base setup and after the filter and texts were configured.
        batchBarcodeListView.attachViewModel(batchBarcodeListViewModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // Without arguments or without this bundle, the inherited configuration is left
            // untouched.
            val customConfigs = it.getBundle("CUSTOM_CONFIGURATION")
            customConfigs?.let { conf ->
                val configProperties = HashMap<String, Any>()
                BatchBarcodeScannerConfigurationParams.values().forEach { param ->
                    if (conf.containsKey(param.key)) {
                        // Only keys of known params are copied, so unknown keys are dropped; a key
                        // that is present with a null value makes the !! throw a
                        // NullPointerException.
                        configProperties[param.key] = conf.getSerializable(param.key)!!
                    }
                }
                configuration = configProperties
            }
        }

        // Collected in lifecycleScope, so collection stops when the fragment is destroyed; it
        // starts in onCreate, before any view exists.
        batchBarcodeListViewModel.navEvents
            .onEach { proceedBatchBarcodeNavEvent(it) }
            .launchIn(lifecycleScope)

        // Camera and permission events share one handler, which forwards them to the host
        // activity.
        cameraViewModel.navEvents
            .onEach { proceedBarcodeNavEvent(it) }
            .launchIn(lifecycleScope)

        permissionViewModel.navEvents
            .onEach { proceedBarcodeNavEvent(it) }
            .launchIn(lifecycleScope)
    }

    fun onBackPressed(): Boolean {
        // Returns the list view's Boolean unchanged, so the host learns whether the list handled
        // the press.
        return batchBarcodeListView.onBackPressed()
    }

    /**
     * Each param is checked once: barcode params go to the shared helper, and batch params are
     * then handled in the when. Most are applied only if their key is present, but the two details
     * colours and the action colour always fall back to a theme colour.
     */
    private fun applyConfiguration() {
        applyDefaultConfiguration()
        val configuration = barcodeCameraConfigurationHelper.configuration
        // Inside this apply block, unqualified names are looked up on listBinding before the
        // fragment's own fields; the list view is qualified with this@ so that the fragment's
        // field is used.
        batchBarcodeListView.listBinding.apply {
            BatchBarcodeScannerConfigurationParams.values().forEach { value ->
                if (value.isBarcodeParam()) {
                    barcodeCameraConfigurationHelper.applyConfigurationValue(
                        value.toBarcodeParam(),
                        cameraViewModel,
                        barcodeCameraView,
                        requireContext()
                    )
                }
                when (value) {
                    BatchBarcodeScannerConfigurationParams.BARCODE_FILTER -> {
                        checkIfValuePresented(value) {
                            // A value that is not an IBarcodeFilter throws ClassCastException.
                            batchBarcodeListViewModel.barcodeFilter = configuration[value.key] as IBarcodeFilter
                        }
                    }
                    BatchBarcodeScannerConfigurationParams.CLEAR_BUTTON_TITLE -> {
                        checkIfValuePresented(value) {
                            batchBarcodeClearButton.text = configuration[value.key] as String
                        }
                    }
                    BatchBarcodeScannerConfigurationParams.NO_BARCODE_TITLE -> {
                        checkIfValuePresented(value) {
                            batchBarcodeVerticalEmptyView.text = configuration[value.key] as String
                        }
                    }
                    BatchBarcodeScannerConfigurationParams.SUBMIT_BUTTON_TITLE -> {
                        checkIfValuePresented(value) {
                            batchBarcodeSubmitButton.text = configuration[value.key] as String
                        }
                    }
                    BatchBarcodeScannerConfigurationParams.DETAILS_BACKGROUND_COLOR -> {
                        // Applied even when the key is absent, because a missing value casts to
                        // null and the theme attribute colour is used instead.
                        this@InternalBatchBarcodeCameraFragment.batchBarcodeListView.setBottomSheetBackgroundColor(
                            configuration[value.key] as Int?
                                ?: getColor(requireContext(), R.attr.details_color_background)
                        )
                    }
                    BatchBarcodeScannerConfigurationParams.DETAILS_PRIMARY_COLOR -> {
                        this@InternalBatchBarcodeCameraFragment.batchBarcodeListView.setBottomSheetPrimaryColor(
                            configuration[value.key] as Int?
                                ?: getColor(requireContext(), R.attr.details_color_primary)
                        )
                    }
                    BatchBarcodeScannerConfigurationParams.BARCODES_COUNT_TEXT -> {
                        checkIfValuePresented(value) {
                            this@InternalBatchBarcodeCameraFragment.batchBarcodeListView
                                .setItemsCountTextPlaceholder(configuration[value.key] as String)
                        }
                    }
                    BatchBarcodeScannerConfigurationParams.BARCODES_COUNT_TEXT_COLOR -> {
                        checkIfValuePresented(value) {
                            this@InternalBatchBarcodeCameraFragment.batchBarcodeListView
                                .setItemsCountTextColor(configuration[value.key] as Int)
                        }
                    }
                    BatchBarcodeScannerConfigurationParams.FETCHING_STATE_TEXT -> {
                        checkIfValuePresented(value) {
                            this@InternalBatchBarcodeCameraFragment.batchBarcodeListView
                                .setItemsLoadingText(configuration[value.key] as String)
                        }
                    }
                    BatchBarcodeScannerConfigurationParams.DETAILS_ACTION_COLOR -> {
                        (configuration[value.key] as? Int ?: getColor(
                            requireContext(),
                            R.attr.details_color_accent
                        )).let { color ->
                            batchBarcodeSubmitButton.setTextColor(
                                ColorStateList(
                                    arrayOf(
                                        intArrayOf(-android.R.attr.state_enabled),
                                        intArrayOf()
                                    ),
                                    intArrayOf(
                                        Color.argb(
                                            DISABLED_SUBMIT_ALPHA,
                                            Color.red(color),
                                            Color.green(color),
                                            Color.blue(color)
                                        ),
                                        color
                                    )
                                )
                            )
                        }
                    }
                    BatchBarcodeScannerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                        checkIfValuePresented(value) {
                            // The same flag is applied to both buttons, so they always share caps
                            // mode.
                            val mode = configuration[value.key] as Boolean
                            batchBarcodeClearButton.isAllCaps = mode
                            batchBarcodeSubmitButton.isAllCaps = mode
                        }
                    }
                    BatchBarcodeScannerConfigurationParams.SUCCESSFUL_DETECTION_INTERVAL -> {
                        checkIfValuePresented(value) {
                            // The value must be stored as a Long; a boxed Int throws
                            // ClassCastException here.
                            barcodeCameraView.successfulDetectionInterval = configuration[value.key] as Long
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun applyDefaultConfiguration() {
        // Only the interval gets a batch-specific default; everything else keeps whatever the base
        // and helper set.
        barcodeCameraView.successfulDetectionInterval = BATCH_BARCODE_DEFAULT_DETECTION_INTERVAL
    }

    private fun getColor(context: Context, @AttrRes colorId: Int): Int {
        // Resolves the theme attribute to a colour resource id and then to a colour; the array is
        // recycled in finally even if the lookup throws.
        val attrs = intArrayOf(colorId)
        val typedArray = context.obtainStyledAttributes(attrs)
        val resourceId: Int = try {
            typedArray.getResourceId(0, 0)
        } finally {
            typedArray.recycle()
        }
        // If the theme does not define the attribute, the id is 0, and ContextCompat.getColor
        // throws Resources.NotFoundException.
        return ContextCompat.getColor(context, resourceId)
    }

    /**
     * Returns true after running block when the key exists and null otherwise; the block's
     * receiver is that true value, and the callers shown ignore the result.
     */
    private fun checkIfValuePresented(
        key: BatchBarcodeScannerConfigurationParams,
        block: Any.() -> Unit
    ): Boolean? {
        return barcodeCameraConfigurationHelper.configuration.containsKey(key.key)
            .takeIf { it }?.also {
                block.invoke(it)
            }
    }

    private fun buildResultIntent(barcodes: List<BarcodeItem>): Intent {
        val intent = Intent()
        // The list is wrapped in BarcodeScanningResult under the "rtuResult" extra key.
        intent.putExtra("rtuResult", BarcodeScanningResult(barcodes))
        return intent
    }

    private fun finishWithResult(barcodes: List<BarcodeItem>) {
        // The result is set before finish so the caller receives RESULT_OK; when the fragment has
        // no activity, neither call happens.
        activity?.setResult(
            Activity.RESULT_OK,
            buildResultIntent(barcodes)
        )
        activity?.finish()
    }

    fun newBarcodeProcessed() {
        // play a beep sound for scan results
        if (barcodeCameraConfigurationHelper.isPlaySuccessBeep) {
            // mediaPlayer is nullable, so no sound plays when it was never created even if the
            // beep is enabled.
            mediaPlayer?.start()
        }
    }

    fun finishCurrentState() {
        // Only forwards to the view model; any result comes back as a nav event collected in
        // onCreate.
        batchBarcodeListViewModel.onFinishCurrentState()
    }

    private fun proceedBatchBarcodeNavEvent(event: Event) {
        // Events other than these two reach no branch and are ignored.
        when (event) {
            is BatchBarcodeNavEvent.BarcodesScanFinished -> finishWithResult(event.barcodes)
            BatchBarcodeNavEvent.NewBarcodesProcessed -> newBarcodeProcessed()
        }
    }

    private fun proceedBarcodeNavEvent(event: Event) {
        // requireActivity throws if the fragment is detached; the safe cast makes every branch a
        // no-op under any other host activity.
        val activity = (requireActivity() as? InternalBatchBarcodeScannerActivity)
        when (event) {
            is BarcodeNavigationEvents.BarcodeScanned -> {}
            CommonNavigationEvent.Cancel -> activity?.onCancelScanning()
            CommonNavigationEvent.InvalidLicense -> activity?.onCancelScanningLicenseInvalid()
            PermissionEvents.RequestCameraPermission -> activity?.tryAskCameraPermission()
            PermissionEvents.ShowCameraPermissionSetting -> {
                activity?.activateCameraPermission()
            }
            BarcodeNavigationEvents.SnappingTimeOut -> activity?.onSnappingTimeout()
        }
    }
}
