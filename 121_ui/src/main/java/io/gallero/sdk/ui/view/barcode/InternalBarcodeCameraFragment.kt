/*
 * Inflates the barcode camera layout, feeds each configuration parameter through the configuration
 * helper into the presenter and camera view, and turns on auto-stop after a successful scan. The
 * nested navigator routes navigation data to actions on the hosting
 * InternalBarcodeScannerActivity. Fixed string keys trigger cancel, timeout, invalid-license and
 * camera-permission handling, and a type check catches scanned barcodes. A scanned barcode goes
 * from the navigator to the activity's finishWithResult, which calls back into this fragment's
 * finishWithResult. That method packs the result into an Intent and finishes the activity, waiting
 * for the success beep to complete when beeping is enabled.
 */
package io.gallero.sdk.ui.view.barcode

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RestrictTo
import androidx.core.app.ActivityCompat

import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.utils.navigator.NodeNavigator
import io.gallero.sdk.ui.utils.navigator.NodeNavigator.NavigationNode
import io.gallero.sdk.ui.utils.navigator.Nodes
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams

/**
 * Camera [Fragment] hosted by the [InternalBarcodeScannerActivity].
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
open class InternalBarcodeCameraFragment : BaseBarcodeCameraFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with the host activity's inflater rather than the one passed in. With no
        // attached activity the view is null, and the !! on the next line throws.
        val view = activity?.layoutInflater?.inflate(R.layout.gallero_sdk_fragment_barcode_camera, container, false)
        barcodeCameraView = view!!.findViewById(R.id.barcodeCameraView)
        // Runs after barcodeCameraView is assigned, because the helper is handed that view.
        applyConfiguration()
        return view
    }

    private fun applyConfiguration() {
        // Walks every enum constant in declaration order. The context!! requires the fragment to
        // be attached.
        BarcodeScannerConfigurationParams.values().forEach {
            barcodeCameraConfigurationHelper.applyConfigurationValue(it, barcodeCameraPresenter, barcodeCameraView, context!!)
        }
        // Called after the loop, so it comes after all of the helper's calls.
        barcodeCameraPresenter.setAutoStopOnSuccess(true)
    }

    /**
     * Finish the activity with a [SCANNED_BARCODE_EXTRA] containing the [BarcodeScanningResult].
     */
    fun finishWithResult(barcodeScanningResult: BarcodeScanningResult,
                         barcodeImagePath: String? = null,
                         barcodePreviewFramePath: String? = null) {
        // With beeping on, setting the result and finishing both wait for playback to complete.
        // Otherwise they happen at once.
        if (barcodeCameraConfigurationHelper.isPlaySuccessBeep) {
            mediaPlayer?.setOnCompletionListener {
                // Both calls use activity?., so nothing is set or finished if the fragment has
                // been detached by then.
                activity?.setResult(Activity.RESULT_OK, buildResultIntent(
                    barcodeScanningResult,
                    barcodeImagePath,
                    barcodePreviewFramePath
                ))
                activity?.finish()
            }
            mediaPlayer?.start()
        } else {
            activity?.setResult(Activity.RESULT_OK, buildResultIntent(
                barcodeScanningResult,
                barcodeImagePath,
                barcodePreviewFramePath
            ))
            activity?.finish()
        }
    }

    private fun buildResultIntent(barcodeScanningResult: BarcodeScanningResult,
                                  barcodeImagePath: String? = null,
                                  barcodePreviewFramePath: String? = null): Intent {
        // The barcode extra is always present. Each path extra is added only when it is non-null.
        // For example, with an image path and a null preview frame path, the Intent holds two
        // extras and no preview frame key.
        val barcodeData = Intent()
        barcodeData.putExtra(InternalBarcodeScannerActivity.SCANNED_BARCODE_EXTRA, barcodeScanningResult)
        barcodeImagePath?.let {
            barcodeData.putExtra(InternalBarcodeScannerActivity.SCANNED_BARCODE_IMAGE_PATH_EXTRA, it)
        }
        barcodePreviewFramePath?.let {
            barcodeData.putExtra(InternalBarcodeScannerActivity.SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA, it)
        }
        return barcodeData
    }

    /**
     * Supplies the navigator that turns presenter navigation data into activity calls.
     */
    override fun createNavigator(): BarcodeCameraNavigator {
        return BarcodeCameraNavigator()
    }

    /**
     * Each node pairs a matcher on the navigation data with an action run on the hosting activity.
     */
    class BarcodeCameraNavigator : NodeNavigator<InternalBarcodeScannerActivity>(listOf(
        cancelSnapping(),
        snappingTimeout(),
        cancelSnappingLicenseInvalid(),
        activateCameraPermission(),
        requestCameraPermission(),
        barcodeScanned()
    )){

        companion object {

            private fun cancelSnapping(): NavigationNode<InternalBarcodeScannerActivity> {
                // Matches only the exact key, and the data itself is ignored.
                return Nodes.actionNode(Nodes.anyOf(listOf("NAVIGATE_CANCEL_SNAPPING"))) { activity: InternalBarcodeScannerActivity, _: Any ->
                    activity.onCancelScanning()
                }
            }

            private fun snappingTimeout(): NavigationNode<InternalBarcodeScannerActivity> {
                return Nodes.actionNode(Nodes.anyOf(listOf("NAVIGATE_SNAPPING_TIMEOUT"))) { activity: InternalBarcodeScannerActivity, _: Any ->
                    activity.onSnappingTimeout()
                }
            }

            private fun cancelSnappingLicenseInvalid(): NavigationNode<InternalBarcodeScannerActivity> {
                return Nodes.actionNode(Nodes.anyOf(listOf("NAVIGATE_CANCEL_LICENSE_INVALID"))) { activity: InternalBarcodeScannerActivity, _: Any ->
                    activity.onCancelScanningLicenseInvalid()
                }
            }

            private fun activateCameraPermission(): NavigationNode<InternalBarcodeScannerActivity> {
                // A true rationale result means the user denied the permission without blocking
                // it, so it is requested again. A false result means a new request would not show
                // a dialog, so the app settings screen is opened instead.
                return Nodes.actionNode(Nodes.anyOf(listOf("NAVIGATE_CAMERA_PERMISSION_SETTINGS"))) { activity: InternalBarcodeScannerActivity, _: Any ->
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                        activity.requestCameraPermission()
                    } else {
                        activity.openPermissionSettings()
                    }
                }
            }

            private fun requestCameraPermission(): NavigationNode<InternalBarcodeScannerActivity> {
                return Nodes.actionNode(Nodes.anyOf(listOf("NAVIGATE_REQUEST_CAMERA_PERMISSION"))) { activity: InternalBarcodeScannerActivity, _: Any ->
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                        activity.requestCameraPermission()
                    }
                }
            }

            private fun barcodeScanned(): NavigationNode<InternalBarcodeScannerActivity> {
                // Matches any navigation data carrying a scanned barcode
                return Nodes.actionNode({ data: Any -> data is BarcodeCameraPresenter.BarcodeScanned }) { activity: InternalBarcodeScannerActivity, data: Any ->
                    val barcodeScanned = data as BarcodeCameraPresenter.BarcodeScanned
                    // Both optional paths are passed through unchanged, and the activity hands
                    // them to the fragment's finishWithResult.
                    activity.finishWithResult(barcodeScanned.result, barcodeScanned.barcodeImagePath, barcodeScanned.barcodePreviewFramePath)
                }
            }
        }
    }
}
