/*
 * Copies the camera permission's grant status into the view model's permissionEnabled value each
 * time it is called.
 */
package io.gallero.sdk.ui_v2.barcode.common

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalPermissionsApi::class)
internal class PermissionGrantedUpdate(
    private val viewModel: BaseBarcodeViewModel,
    private val cameraPermissionState: PermissionState
) :
    (CoroutineScope) -> Unit {
    override fun invoke(it: CoroutineScope) {

        // The status is read at call time, so later permission changes appear only after another
        // call.
        viewModel.permissionEnabled.value = cameraPermissionState.status.isGranted
    }
}
