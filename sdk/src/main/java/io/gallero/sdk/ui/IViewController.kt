/*
 * Declares the camera control contract for capturing pictures, starting, stopping and restarting
 * the preview, lifecycle hooks, focus, flash and frame-processing toggling.
 */
package io.gallero.sdk.ui

interface IViewController {

    fun takePicture(acquireFocus: Boolean)

    fun startPreview()

    fun stopPreview()

    fun restartPreview()

    fun closeCamera()

    fun onResume()

    fun onPause()

    fun continuousFocus()

    fun useFlash(flash: Boolean)

    fun isFrameProcessingEnabled(): Boolean

    fun setFrameProcessingEnabled(frameProcessingEnabled: Boolean)
}
