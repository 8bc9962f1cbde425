/*
 * Declares the contract of a camera view. Preview frames go to attached FrameHandlers, which can
 * be added, removed and looked up by class. Pictures, camera state and take-picture events go to
 * callbacks registered in add/remove pairs, while the open and capture callbacks are set one at a
 * time. Preview runs through startPreview, stopPreview and restartPreview, and the other members
 * set focus, flash, orientation, zoom and analyzer frames.
 */
package io.gallero.sdk.ui.camera

import androidx.lifecycle.LifecycleOwner
import io.gallero.sdk.camera.BasePictureCallback
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.ZoomRange

/**
 * A camera view: preview frames go to the attached [FrameHandler]s, taken pictures to the picture
 * callbacks.
 */
interface IGalleroCameraView {

    var lifecycleOwner: LifecycleOwner?

    var delayAfterFocusCompleteMs: Long

    var supportedZoomRange: ZoomRange

    /**
     * Typed by a callback nested in GalleroCameraXView; being nullable, it can be cleared by
     * assigning null.
     */
    var pinchToZoomListener: GalleroCameraXView.PinchToZoomCallback?

    fun <T : FrameHandler?> getAttachedFrameHandler(clazz: Class<T>): T?

    fun addFrameHandler(frameHandler: FrameHandler)

    fun removeFrameHandler(frameHandler: FrameHandler)

    fun setPreviewMode(previewMode: CameraPreviewMode)

    fun takePicture(acquireFocus: Boolean)

    /**
     * Overload that also passes whether the capture counts as automatic.
     */
    fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean)

    fun addPictureCallback(pictureCallback: BasePictureCallback)

    fun removePictureCallback(pictureCallback: BasePictureCallback)

    fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback)

    fun addCameraStateCallback(cameraStateCallback: CameraStateCallback)

    fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback)

    /**
     * Unlike the add/remove callback pairs, this takes a single nullable callback, so null is
     * accepted.
     */
    fun setCaptureCallback(captureCallback: CaptureCallback?)

    fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback)

    fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback)

    fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean)

    fun autoFocus()

    fun continuousFocus()

    fun useFlash(useFlash: Boolean)

    fun isFlashEnabled(): Boolean

    fun isSnapAnimationEnabled(enabled: Boolean)

    fun lockToPortrait(lockPicture: Boolean)

    fun lockToLandscape(lockPicture: Boolean)

    fun unlockOrientation()

    fun usePinchToZoom(usePinchToZoom: Boolean)

    fun setAnalyzerFrameResolution(frameResolution: AnalyzerFrameResolution)

    fun setAnalyzerFpsLimit(fps: Float)

    fun setSquareFrameSizeEnabled(enabled: Boolean)

    /**
     * The zoom range is set apart from the zoom value passed to setPhysicalZoom.
     */
    fun setPhysicalZoomRange(zoomRange: ZoomRange)

    fun setPhysicalZoom(zoom: Float)

    fun lockMinFocusDistance(lock: Boolean)

    fun setCameraModule(cameraModule: CameraModule)

    fun setForceMaxSnappingSize(enabled: Boolean)

    fun setForceMaxSnappingQuality(enabled: Boolean)

    fun setSnappingAutoAdjustment(enabled: Boolean)

    fun setShutterSound(enabled: Boolean)

    fun startPreview()

    fun stopPreview()

    fun restartPreview()
}
