package io.gallero.sdk.ui_v2.check.screen

import kotlinx.coroutines.CoroutineScope

class CheckScannerCameraPermissionCheck(
    private val permissionGranted: (CoroutineScope) -> Unit
) {

    // Suspending adapter around the non-suspending permission callback.
    suspend operator fun invoke(scope: CoroutineScope) {
        // The scope is passed through unchanged to the callback.
        permissionGranted(scope)
    }

}
