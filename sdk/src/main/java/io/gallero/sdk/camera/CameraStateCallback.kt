package io.gallero.sdk.camera

/**
 * Told when the camera view's host resumes and pauses.
 */
interface CameraStateCallback {
    fun onResume()
    fun onPause()
}
