/*
 * Wraps a permission state as a parameterless function, where each call launches the system
 * request for that permission.
 */
package io.gallero.sdk.ui_v2.barcode.common

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState

@OptIn(ExperimentalPermissionsApi::class)
class CameraPermissionRequest(private val cameraPermissionState: PermissionState) :
    () -> Unit {
    override fun invoke() {
        cameraPermissionState.launchPermissionRequest()
    }
}
