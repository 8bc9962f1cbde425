/*
 * Hosts the barcode camera view in a fragment and turns navigation events from the camera and
 * permission view models into actions on the host activity. During view creation every
 * configuration parameter is applied to the view model and view. A scan result becomes an OK
 * result Intent and the activity finishes, after the success beep completes when the beep is
 * enabled. Cancel, license, timeout and permission events are handed to the base class or to the
 * host activity.
 */
package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RestrictTo
import androidx.lifecycle.lifecycleScope

import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams
import io.gallero.sdk.ui.view.base.PermissionEvents

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@RestrictTo(RestrictTo.Scope.LIBRARY)
open class InternalBarcodeCameraFragment : BaseBarcodeCameraFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.gallero_sdk_fragment_barcode_camera, container, false)
        barcodeCameraView = layout.findViewById(R.id.barcodeCameraView)
        // The camera view is initialised with cameraUiSettings here, before the configuration
        // values are applied in onViewCreated.
        barcodeCameraView.initCameraView(cameraUiSettings)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs before super.onViewCreated, so the base class setup there works on an already
        // configured view model and view.
        applyConfiguration()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Both flows feed the same handler and are collected in lifecycleScope, so collection
        // stops when the fragment is destroyed.
        cameraViewModel
            .navEvents
            .onEach { atomicEvent ->
                proceedBarcodeNavEvent(atomicEvent)
            }
            .launchIn(lifecycleScope)

        permissionViewModel
            .navEvents
            .onEach { atomicEvent ->
                proceedBarcodeNavEvent(atomicEvent)
            }
            .launchIn(lifecycleScope)

    }

    private fun applyConfiguration() {
        // Each enum value is passed to the helper, which decides how it affects the view model or
        // view.
        for (param in BarcodeScannerConfigurationParams.values()) {
            val context = requireContext()
            barcodeCameraConfigurationHelper.applyConfigurationValue(param, cameraViewModel, barcodeCameraView, context)
        }
        // This is set after the loop, so it overrides any auto-stop value a parameter may have
        // set.
        cameraViewModel.setAutoStopOnSuccess(true)
    }

    private fun finishWithResult(
        barcodeScanningResult: BarcodeScanningResult,
        barcodeImagePath: String? = null,
        barcodePreviewFramePath: String? = null
    ) {
        if (barcodeCameraConfigurationHelper.isPlaySuccessBeep) {
            // With the beep enabled, the result is set and the activity finished only when
            // playback completes.
            mediaPlayer?.setOnCompletionListener {
                returnSuccesResult(barcodeScanningResult, barcodeImagePath, barcodePreviewFramePath)
                activity?.finish()
            }
            mediaPlayer?.start()
        } else {
            returnSuccesResult(barcodeScanningResult, barcodeImagePath, barcodePreviewFramePath)
            activity?.finish()
        }
    }

    private fun returnSuccesResult(
        barcodeScanningResult: BarcodeScanningResult,
        barcodeImagePath: String?,
        barcodePreviewFramePath: String?
    ) {
        activity?.setResult(
            Activity.RESULT_OK,
            this.buildResultIntent(barcodeScanningResult, barcodeImagePath, barcodePreviewFramePath)
        )
    }

    private fun buildResultIntent(
        barcodeScanningResult: BarcodeScanningResult,
        barcodeImagePath: String? = null,
        barcodePreviewFramePath: String? = null
    ): Intent {
        val result = Intent()
        // The path extras below are added only when non-null, so a missing key means no path was
        // produced.
        result.putExtra("rtuResult", barcodeScanningResult)
        if (barcodeImagePath != null) {
            result.putExtra("scannedBarcodeImagePath", barcodeImagePath)
        }
        if (barcodePreviewFramePath != null) {
            result.putExtra("scannedBarcodePreviewFramePath", barcodePreviewFramePath)
        }
        return result
    }

    private fun proceedBarcodeNavEvent(event: Event) {
        // If the host is not an InternalBarcodeScannerActivity, the cast yields null and the
        // timeout and permission branches do nothing. requireActivity throws if the fragment is
        // detached.
        val activity = requireActivity() as? InternalBarcodeScannerActivity
        // This is a statement, so events matching no branch are ignored.
        when (event) {
            is BarcodeNavigationEvents.BarcodeScanned -> finishWithResult(
                event.result,
                event.barcodeImagePath,
                event.barcodePreviewFramePath
            )

            CommonNavigationEvent.Cancel -> cancel()
            CommonNavigationEvent.InvalidLicense ->
                cancelWithInvalidLicense()

            BarcodeNavigationEvents.SnappingTimeOut -> {
                activity?.onSnappingTimeout()
            }

            PermissionEvents.RequestCameraPermission -> {
                activity?.tryAskCameraPermission()
            }

            PermissionEvents.ShowCameraPermissionSetting -> {
                activity?.activateCameraPermission()
            }
        }
    }


}
