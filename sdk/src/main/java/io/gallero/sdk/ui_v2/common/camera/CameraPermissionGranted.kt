package io.gallero.sdk.ui_v2.common.camera

import android.Manifest
import androidx.compose.runtime.Composable
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState

/**
 * The camera permission's state for a custom-UI composable: asks for the permission while it is denied without a
 * rationale (see [checkPermission]) and tells [viewModel] whether it is granted, so the camera preview starts once it is.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun rememberCameraPermissionGranted(viewModel: GalleroComposeCameraViewModel): Boolean {
    val cameraPermissionState = rememberPermissionState(Manifest.permission.CAMERA)
    val granted = cameraPermissionState.status.isGranted
    checkPermission(cameraPermissionState) {
        viewModel.permissionEnabled.value = granted
    }
    return granted
}
