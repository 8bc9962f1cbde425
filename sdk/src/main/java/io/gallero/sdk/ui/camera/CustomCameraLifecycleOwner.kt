package io.gallero.sdk.ui.camera

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * Lifecycle owner for the camera whose lifecycle is driven manually
 * by starting and stopping the camera.
 */
internal class CustomCameraLifecycleOwner : LifecycleOwner {
    /**
     * The registry starts in INITIALIZED and is only ever moved between STARTED and CREATED here,
     * never to DESTROYED.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    fun startCamera() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    /**
     * ON_STOP leaves the state at CREATED, so a later startCamera can start it again.
     */
    fun stopCamera() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    override val lifecycle: Lifecycle get() = lifecycleRegistry
}
