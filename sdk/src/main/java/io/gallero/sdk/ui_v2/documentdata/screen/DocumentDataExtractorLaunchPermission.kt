/*
 * Wraps an Accompanist camera permission state as a no-argument callback, so invoking it launches
 * the permission request.
 */
package io.gallero.sdk.ui_v2.documentdata.screen

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState

@OptIn(ExperimentalPermissionsApi::class)
private class DocumentDataExtractorLaunchPermission(
    private val cameraPermissionState: PermissionState
) : Function0<Unit> {
    override fun invoke() {
        cameraPermissionState.launchPermissionRequest()
    }
}
