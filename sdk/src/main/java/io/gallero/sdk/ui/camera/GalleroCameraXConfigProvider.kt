package io.gallero.sdk.ui.camera

import android.view.Display

/**
 * Implemented by an application that decides the CameraX target rotation itself.
 */
interface GalleroCameraXConfigProvider {
    /**
     * @return the Surface rotation for the camera's use cases.
     */
    fun getCameraTargetRotation(display: Display, cameraSensorOrientation: Int?): Int
}
