/*
 * Routes navigation events sent by GenericDataPresenter to actions on a
 * BaseGenericDataScannerActivity. Each companion factory builds one node with Nodes.actionNode,
 * pairing an event matcher with a handler that receives the activity and the event. The five nodes
 * are passed as a list to the NodeNavigator superclass. Four nodes match the presenter's string
 * constants, and one matches by type so it can pass the scan result on to the activity.
 */
package io.gallero.sdk.ui.view.generictext

import android.Manifest
import android.app.Activity
import androidx.core.app.ActivityCompat
import io.gallero.sdk.ui.utils.navigator.NodeNavigator
import io.gallero.sdk.ui.utils.navigator.Nodes

class GenericDataNavigator : NodeNavigator<BaseGenericDataScannerActivity>(
        listOf(
                cancelSnapping(),
                cancelSnappingLicenseInvalid(),
                activateCameraPermission(),
                requestCameraPermission(),
                genericTextScanned()
        )
) {

    companion object {

        private fun cancelSnapping(): NodeNavigator.NavigationNode<BaseGenericDataScannerActivity> {
            return Nodes.actionNode(
                    Nodes.anyOf(listOf<Any>(GenericDataPresenter.NAVIGATE_CANCEL_SNAPPING))
            ) { activity, _ -> activity.onCancelScanning() }
        }

        private fun cancelSnappingLicenseInvalid(): NodeNavigator.NavigationNode<BaseGenericDataScannerActivity> {
            return Nodes.actionNode(
                    Nodes.anyOf(listOf<Any>(GenericDataPresenter.NAVIGATE_CANCEL_LICENSE_INVALID))
            ) { activity, _ -> activity.onCancelScanninLicenseInvalid() }
        }

        private fun activateCameraPermission(): NodeNavigator.NavigationNode<BaseGenericDataScannerActivity> {
            return Nodes.actionNode(Nodes.anyOf(listOf<Any>(GenericDataPresenter.NAVIGATE_CAMERA_PERMISSION_SETTINGS))) { activity, _ ->
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity as Activity, Manifest.permission.CAMERA)) {
                    activity.requestCameraPermission()
                } else {
                    activity.openPermissionSettings()
                }
            }
        }

        private fun requestCameraPermission(): NodeNavigator.NavigationNode<BaseGenericDataScannerActivity> {
            return Nodes.actionNode(
                    Nodes.anyOf(listOf<Any>(GenericDataPresenter.NAVIGATE_REQUEST_CAMERA_PERMISSION))
            ) { activity, _ ->
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity as Activity, Manifest.permission.CAMERA)) {
                    activity.requestCameraPermission()
                }
            }
        }

        private fun genericTextScanned(): NodeNavigator.NavigationNode<BaseGenericDataScannerActivity> {
            return Nodes.actionNode(
                    { event: Any -> event is GenericDataPresenter.GenericTextScanned }
            ) { activity, data ->
                activity.finishWithResult((data as GenericDataPresenter.GenericTextScanned).genericTextRecognitionResult)
            }
        }
    }
}
