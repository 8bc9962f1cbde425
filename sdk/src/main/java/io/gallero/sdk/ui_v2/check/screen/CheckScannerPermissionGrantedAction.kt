/*
 * Copies the current camera permission result into the view model's permissionEnabled state, so
 * the screen can react to it.
 */
package io.gallero.sdk.ui_v2.check.screen

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalPermissionsApi::class)
internal class CheckScannerPermissionGrantedAction(
    private val viewModel: BaseCheckScannerViewModel,
    private val cameraPermissionState: PermissionState
) {

    operator fun invoke(scope: CoroutineScope) {
        // A granted status writes true, and any other status writes false.
        viewModel.permissionEnabled.value = cameraPermissionState.status.isGranted
    }
}
