/*
 * Maps navigation events to actions on BaseIdCardScannerActivity. Each node pairs a matcher on the
 * event with an action that receives the activity and the event data. Four nodes match the string
 * constants that IdCardCameraPresenter sends, and the fifth matches the IdCardScanFinished object
 * by its type. The node list is built once and passed to the NodeNavigator constructor.
 */
package io.gallero.sdk.ui.view.idcard

import android.Manifest
import androidx.core.app.ActivityCompat
import io.gallero.sdk.ui.utils.navigator.NodeNavigator
import io.gallero.sdk.ui.utils.navigator.NodeNavigator.NavigationNode
import io.gallero.sdk.ui.utils.navigator.Nodes
import io.gallero.sdk.ui.view.idcard.IdCardCameraPresenter.Companion.NAVIGATE_CAMERA_PERMISSION_SETTINGS
import io.gallero.sdk.ui.view.idcard.IdCardCameraPresenter.Companion.NAVIGATE_CANCEL_LICENSE_INVALID
import io.gallero.sdk.ui.view.idcard.IdCardCameraPresenter.Companion.NAVIGATE_CANCEL_SNAPPING
import io.gallero.sdk.ui.view.idcard.IdCardCameraPresenter.Companion.NAVIGATE_REQUEST_CAMERA_PERMISSION
import io.gallero.sdk.ui.view.idcard.list.IdCardFieldListPresenter

/** Maps the ID card presenters' navigation events to the screen's activity. */
internal class IdCardCameraNavigator : NodeNavigator<BaseIdCardScannerActivity>(
    listOf(cancelSnapping(), cancelSnappingLicenseInvalid(), activateCameraPermission(), requestCameraPermission(), idCardScanned())
) {
    companion object {
        /**
         * Cancel ignores the event data and only calls onCancelScanning.
         */
        private fun cancelSnapping(): NavigationNode<BaseIdCardScannerActivity> =
            Nodes.actionNode(Nodes.anyOf(listOf(NAVIGATE_CANCEL_SNAPPING))) { activity, _ -> activity.onCancelScanning() }

        /**
         * A refused licence has its own activity handler, called by its name as it stands.
         */
        private fun cancelSnappingLicenseInvalid(): NavigationNode<BaseIdCardScannerActivity> =
            Nodes.actionNode(Nodes.anyOf(listOf(NAVIGATE_CANCEL_LICENSE_INVALID))) { activity, _ -> activity.onCancelScanninLicenseInvalid() }

        /**
         * The settings event calls the same requestCameraPermission as the request node, but
         * without the rationale check.
         */
        private fun activateCameraPermission(): NavigationNode<BaseIdCardScannerActivity> =
            Nodes.actionNode(Nodes.anyOf(listOf(NAVIGATE_CAMERA_PERMISSION_SETTINGS))) { activity, _ -> activity.requestCameraPermission() }

        /**
         * The request is made only when Android says no rationale should be shown. When
         * shouldShowRequestPermissionRationale returns true, this node does nothing.
         */
        private fun requestCameraPermission(): NavigationNode<BaseIdCardScannerActivity> =
            Nodes.actionNode(Nodes.anyOf(listOf(NAVIGATE_REQUEST_CAMERA_PERMISSION))) { activity, _ ->
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                    activity.requestCameraPermission()
                }
            }

        /**
         * This node matches on the type rather than a string, so the cast below cannot fail.
         */
        private fun idCardScanned(): NavigationNode<BaseIdCardScannerActivity> =
            Nodes.actionNode({ it is IdCardFieldListPresenter.IdCardScanFinished }) { activity, data ->
                activity.finishWithResult((data as IdCardFieldListPresenter.IdCardScanFinished).idCardScanningResult)
            }
    }
}
