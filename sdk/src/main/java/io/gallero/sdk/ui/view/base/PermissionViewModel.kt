/*
 * Turns camera permission checks into navigation events and a stream of granted flags for the
 * screen. Each check method starts a new collection of the use case's flow in viewModelScope, and
 * that collection stops when the ViewModel is cleared.
 */
package io.gallero.sdk.ui.view.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PermissionViewModel(
    private val checkCameraPermissionUseCase: CheckCameraPermissionUseCase
) : ViewModel(), Router by RouterImpl(), IPermissionViewModel {

    /**
     * With no replay, a new collector sees no earlier value, and a value emitted while nobody
     * collects is dropped. The single buffer slot lets an emit go through while a collector is
     * still busy.
     */
    override val cameraPermissionGranted = MutableSharedFlow<Boolean>(
        replay = 0,
        extraBufferCapacity = 1
    )

    override fun checkPermission() {
        checkCameraPermissionUseCase.checkCameraPermission()
            .onEach { permissionGranted ->
                if (!permissionGranted) {
                    // The request event is sent before the false flag is emitted.
                    navigate(PermissionEvents.RequestCameraPermission)
                }
                cameraPermissionGranted.emit(permissionGranted)
            }.flowOn(Dispatchers.Main)
            .launchIn(viewModelScope)
    }

    override fun cameraPermissionChanged() {
        checkCameraPermissionUseCase.checkCameraPermission()
            .onEach {
                cameraPermissionGranted.emit(it)
            }.launchIn(viewModelScope)
    }

    override fun onActivateCameraPermission() {
        viewModelScope.launch {
            navigate(PermissionEvents.ShowCameraPermissionSetting)
        }
    }
}
