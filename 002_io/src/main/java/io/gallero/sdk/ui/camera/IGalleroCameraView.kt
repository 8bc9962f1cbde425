/*
 * Declares what a camera view offers its callers: frame handlers that can be looked up by class,
 * add and remove pairs for picture, camera state and capture listeners, and controls for preview
 * mode, focus, flash, orientation and a delay after focus. Only signatures are given here, so
 * behavior comes from each implementation.
 */
package io.gallero.sdk.ui.camera

import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.PictureCallback

interface IGalleroCameraView {

    /**
     * The nullable result lets callers receive null rather than a handler.
     */
    fun <T: FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T?
    fun addFrameHandler(frameHandler: FrameHandler)
    fun removeFrameHandler(frameHandler: FrameHandler)

    fun setPreviewMode(mode: CameraPreviewMode)
    fun takePicture(acquireFocus: Boolean)
    fun addPictureCallback(pictureCallback: PictureCallback)
    fun removePictureCallback(pictureCallback: PictureCallback)
    /**
     * Unlike the other callbacks, the open callback is set rather than added, and no remove method
     * exists for it.
     */
    fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback)
    fun addCameraStateCallback(cameraStateCallback: CameraStateCallback)
    fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback)
    fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback)
    fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback)
    fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean)
    fun autoFocus()
    fun continuousFocus()
    fun useFlash(useFlash: Boolean)
    fun lockToPortrait(lockPicture: Boolean)
    fun lockToLandscape(lockPicture: Boolean)
    fun unlockOrientation()

    /**
     * getDelayAfterFocusCompleteMs below reads this value back as a Long.
     */
    fun setDelayAfterFocusCompleteMs(delayAfterFocusCompleteMs: Long)

    fun getDelayAfterFocusCompleteMs(): Long

}
