package io.gallero.sdk.ui

/**
 * Represents legacy camera controller interface used by implementations.
 */
interface ILegacyCameraController : ICameraViewController {
    /**
     * Resumes the camera.
     */
    fun onResume()

    /**
     * Pauses the camera.
     */
    fun onPause()

    /**
     * Closes the camera.
     */
    fun closeCamera()
}
