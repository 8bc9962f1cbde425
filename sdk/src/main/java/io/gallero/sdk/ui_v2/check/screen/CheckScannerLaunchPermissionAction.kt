/*
 * Starts the camera permission request through the Accompanist permission state it was given.
 */
package io.gallero.sdk.ui_v2.check.screen

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState

@OptIn(ExperimentalPermissionsApi::class)
class CheckScannerLaunchPermissionAction(
    private val cameraPermissionState: PermissionState
) {

    operator fun invoke() {
        cameraPermissionState.launchPermissionRequest()
    }
}
