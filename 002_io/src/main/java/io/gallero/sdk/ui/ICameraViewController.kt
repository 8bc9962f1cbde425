package io.gallero.sdk.ui

/**
 * View based interface for accessing the integrated Phone Camera for taking pictures.
 */
interface ICameraViewController {

    /**
     * Takes a picture.
     *
     * @param acquireFocus Whether focus should be acquired before taking the picture.
     */
    fun takePicture(acquireFocus: Boolean)

    /**
     * Start and enable camera preview.
     */
    fun startPreview()

    /**
     * Stop camera preview.
     */
    fun stopPreview()

    /**
     * Activates continuous AutoFocus in the camera.
     */
    fun continuousFocus()

    /**
     * Restarts the camera preview again.
     */
    fun restartPreview()

    /**
     * Closes the camera.
     */
    fun closeCamera()

    /**
     * Uses the flash or disables it.
     *
     * @param flash True, if the flash shall be enabled.
     */
    fun useFlash(flash: Boolean)

    /**
     * This method should be called in the onResume() method of your Activity/Fragment.
     */
    fun onResume()

    /**
     * This method should be called in the onPause() method of your Activity/Fragment.
     */
    fun onPause()

    /**
     * Whether preview frames should be processed.
     */
    var isFrameProcessingEnabled: Boolean
}
