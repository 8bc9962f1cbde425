package io.gallero.sdk.ui.view.base

import kotlinx.coroutines.flow.SharedFlow

/**
 * The camera permission state that the camera views follow ([PermissionViewModel]).
 */
interface IPermissionViewModel {
    val cameraPermissionGranted: SharedFlow<Boolean>

    fun checkPermission()

    fun cameraPermissionChanged()

    fun onActivateCameraPermission()
}
