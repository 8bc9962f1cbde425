/*
 * Adapts a CameraStateCallback to an AndroidX lifecycle. It only acts once it is added as an
 * observer to a LifecycleOwner, and it holds no state besides the callback.
 */
package io.gallero.sdk.ui.camera

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.gallero.sdk.camera.CameraStateCallback

/**
 * Turns the lifecycle owner's ON_START/ON_STOP into [CameraStateCallback.onResume]/onPause, and
 * detaches itself on destroy.
 */
class CameraStateCallbackWrapper(val stateCallback: CameraStateCallback) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> stateCallback.onResume()
            Lifecycle.Event.ON_STOP -> stateCallback.onPause()
            // No pause is sent here, because ON_STOP comes before ON_DESTROY once the owner has
            // started. Removing the observer drops the lifecycle's reference to this wrapper.
            Lifecycle.Event.ON_DESTROY -> source.lifecycle.removeObserver(this)
            else -> Unit
        }
    }
}
