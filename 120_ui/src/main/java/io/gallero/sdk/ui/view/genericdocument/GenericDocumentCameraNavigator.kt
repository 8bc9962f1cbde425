/*
 * Turns navigation events into actions on BaseGenericDocumentRecognizerActivity. Each node pairs a
 * condition with an operator that receives the activity and the event. Most conditions match one
 * of the string keys that GenericDocumentCameraPresenter passes to navigator.navigate, and the
 * last node checks the event's type instead. The two cancel nodes end scanning, the two permission
 * nodes choose between the system prompt and the settings screen using the camera rationale flag,
 * and the last node finishes with the scanned document ids.
 */
package io.gallero.sdk.ui.view.genericdocument

import androidx.core.app.ActivityCompat
import io.gallero.sdk.ui.utils.navigator.NodeNavigator
import io.gallero.sdk.ui.utils.navigator.Nodes
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraPresenter.Companion.NAVIGATE_CAMERA_PERMISSION_SETTINGS
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraPresenter.Companion.NAVIGATE_CANCEL_LICENSE_INVALID
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraPresenter.Companion.NAVIGATE_CANCEL_SNAPPING
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraPresenter.Companion.NAVIGATE_REQUEST_CAMERA_PERMISSION
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListPresenter

class GenericDocumentCameraNavigator : NodeNavigator<BaseGenericDocumentRecognizerActivity>(
    listOf(
        cancelSnapping(),
        cancelSnappingLicenseInvalid(),
        activateCameraPermission(),
        requestCameraPermission(),
        documentScanned(),
    )
) {

    companion object {

        /**
         * Fired by the presenter's onCancelClicked after it has dropped its subscriptions.
         */
        private fun cancelSnapping() = Nodes.actionNode<BaseGenericDocumentRecognizerActivity>(
            condition = Nodes.anyOf(listOf<String>(NAVIGATE_CANCEL_SNAPPING)),
            operator = { activity, _ -> activity.onCancelScanning() })

        /**
         * Fired when a frame result is a license Failure, so the activity cancels through a
         * different method than a user cancel.
         */
        private fun cancelSnappingLicenseInvalid() = Nodes
            .actionNode<BaseGenericDocumentRecognizerActivity>(
                condition = Nodes.anyOf(
                    listOf<String>(
                        NAVIGATE_CANCEL_LICENSE_INVALID
                    )
                ),
                operator = { activity, _ -> activity.onCancelScanninLicenseInvalid() }
            )

        /**
         * Reached when the user asks to enable the camera from the view. Android reports a
         * rationale as due only after an earlier denial that still allows prompts, so the dialog
         * can be shown again then. Otherwise the settings screen is opened, which is the only
         * route left once prompts are blocked.
         */
        private fun activateCameraPermission() = Nodes
            .actionNode<BaseGenericDocumentRecognizerActivity>(
                condition = Nodes.anyOf(
                    listOf<String>(NAVIGATE_CAMERA_PERMISSION_SETTINGS)
                ),
                operator = { activity, _ ->
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            "android.permission.CAMERA"
                        )
                    ) {
                        activity.requestCameraPermission()
                    } else {
                        activity.openPermissionSettings()
                    }
                }
            )

        /**
         * Sent by the presenter when the permission check reports no grant. The dialog is
         * requested only when no rationale is due, which covers the first request. After a plain
         * denial this node does nothing, and asking again goes through
         * NAVIGATE_CAMERA_PERMISSION_SETTINGS.
         */
        private fun requestCameraPermission() = Nodes
            .actionNode<BaseGenericDocumentRecognizerActivity>(
                condition = Nodes.anyOf(
                    listOf<String>(
                        NAVIGATE_REQUEST_CAMERA_PERMISSION
                    )
                ),
                operator = { activity, _ ->
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            "android.permission.CAMERA"
                        )
                    ) {
                        activity.requestCameraPermission()
                    }
                }
            )

        /**
         * Matched by event type rather than by a string key. The operator casts data to that same
         * type and relies on the condition having checked it.
         */
        private fun documentScanned() =
            Nodes.actionNode<BaseGenericDocumentRecognizerActivity>(
                condition = { event -> event is GenericDocumentFieldListPresenter.DocumentScanningFinished },
                operator = { activity, data ->
                    with(data as GenericDocumentFieldListPresenter.DocumentScanningFinished) {
                        // Finishes the activity with the result document ids carried by the event.
                        activity.finishWithResult(this.resultDocumentIds)
                    }
                }
            )
    }
}
