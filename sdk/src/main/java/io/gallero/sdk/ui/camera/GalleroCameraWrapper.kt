/*
 * Lets a layout hold a camera view whose implementation is chosen elsewhere: a subclass assigns
 * galleroCameraView, and every IGalleroCameraView call made on this FrameLayout is passed straight
 * to it. Most forwarding methods first call checkCameraViewSet, so a subclass must assign the
 * delegate before callers use them, or they throw IllegalStateException. getAttachedFrameHandler
 * and the delayAfterFocusCompleteMs accessors skip that check and fall back to null or 0. onResume
 * and onPause do not reach the delegate; they start and stop the camera through
 * customCameraLifecycleOwner.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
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
 * An abstract class representing a [FrameLayout] wrapper for the camera views that can be added to the user interface.
 *
 * This wrapper provides all the basic functionality and APIs of the camera so it can be added to the user interface
 * and provide camera capture and live detection features.
 */
abstract class GalleroCameraWrapper(context: Context, val attrs: AttributeSet) : FrameLayout(context, attrs),
        IGalleroCameraView {

    /**
     * This is the single target of all forwarding. It stays null until a subclass assigns it, and
     * assigning a new view moves every later call to that view without re-registering callbacks or
     * frame handlers added to the previous one.
     */
    var galleroCameraView: IGalleroCameraView? = null

    /**
     * This accessor does no null check: the getter reports 0 and the setter drops the value while
     * no camera view is assigned, so a delay set too early is lost.
     */
    override var delayAfterFocusCompleteMs: Long
        get() = galleroCameraView?.delayAfterFocusCompleteMs ?: 0
        set(value) {
            galleroCameraView?.delayAfterFocusCompleteMs = value
        }

    /**
     * Guards the delegating calls: throws IllegalStateException until a subclass assigns
     * galleroCameraView.
     */
    private fun checkCameraViewSet() {
        if (galleroCameraView == null) {
            throw IllegalStateException("CameraView is not set")
        }
    }

    /**
     * Unlike the methods below, this one never throws; with no camera view it returns null, the
     * same as when no handler of that class is attached.
     */
    override fun <T : FrameHandler?> getAttachedFrameHandler(clazz: Class<T>): T? {
        return galleroCameraView?.getAttachedFrameHandler(clazz)
    }

    override fun addFrameHandler(frameHandler: FrameHandler) {
        checkCameraViewSet()

        // The safe call is still needed after the check because galleroCameraView is a mutable
        // public var, which Kotlin cannot smart-cast to non-null.
        galleroCameraView?.addFrameHandler(frameHandler)
    }

    override fun removeFrameHandler(frameHandler: FrameHandler) {
        checkCameraViewSet()

        galleroCameraView?.removeFrameHandler(frameHandler)
    }

    override fun setPreviewMode(mode: CameraPreviewMode) {
        checkCameraViewSet()

        galleroCameraView?.setPreviewMode(mode)
    }

    override fun takePicture(acquireFocus: Boolean) {
        checkCameraViewSet()

        galleroCameraView?.takePicture(acquireFocus)
    }

    /**
     * isCapturedAutomatically is passed through unchanged; the one-argument overload above leaves
     * that choice to the delegate's own default.
     */
    override fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean) {
        checkCameraViewSet()

        galleroCameraView?.takePicture(acquireFocus, isCapturedAutomatically)
    }

    override fun addPictureCallback(pictureCallback: BasePictureCallback) {
        checkCameraViewSet()

        galleroCameraView?.addPictureCallback(pictureCallback)
    }

    override fun removePictureCallback(pictureCallback: BasePictureCallback) {
        checkCameraViewSet()

        galleroCameraView?.removePictureCallback(pictureCallback)
    }

    /**
     * A null callback is forwarded as is, but a camera view must still be assigned or the check
     * throws first.
     */
    override fun setCaptureCallback(captureCallback: CaptureCallback?) {
        checkCameraViewSet()

        galleroCameraView?.setCaptureCallback(captureCallback)
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        checkCameraViewSet()

        galleroCameraView?.setCameraOpenCallback(cameraOpenCallback)
    }

    override fun addCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        checkCameraViewSet()

        galleroCameraView?.addCameraStateCallback(cameraStateCallback)
    }

    override fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        checkCameraViewSet()

        galleroCameraView?.removeCameraStateCallback(cameraStateCallback)
    }

    override fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        checkCameraViewSet()

        galleroCameraView?.addTakePictureCallback(cameraTakePictureCallback)
    }

    override fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        checkCameraViewSet()

        galleroCameraView?.removeTakePictureCallback(cameraTakePictureCallback)
    }

    override fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
        checkCameraViewSet()

        galleroCameraView?.setAutoFocusOnTouch(autoFocusOnTouch)
    }

    override fun autoFocus() {
        checkCameraViewSet()

        galleroCameraView?.autoFocus()
    }

    override fun continuousFocus() {
        checkCameraViewSet()

        galleroCameraView?.continuousFocus()
    }

    override fun useFlash(useFlash: Boolean) {
        checkCameraViewSet()

        galleroCameraView?.useFlash(useFlash)
    }

    override fun lockToPortrait(lockPicture: Boolean) {
        checkCameraViewSet()

        galleroCameraView?.lockToPortrait(lockPicture)
    }

    override fun lockToLandscape(lockPicture: Boolean) {
        checkCameraViewSet()

        galleroCameraView?.lockToLandscape(lockPicture)
    }

    override fun unlockOrientation() {
        checkCameraViewSet()

        galleroCameraView?.unlockOrientation()
    }

    override fun usePinchToZoom(usePinchToZoom: Boolean) {
        checkCameraViewSet()

        galleroCameraView?.usePinchToZoom(usePinchToZoom)
    }

    /**
     * The zoom value is not clamped or validated here; any range handling belongs to the delegate.
     */
    override fun setPhysicalZoom(zoom: Float) {
        checkCameraViewSet()

        galleroCameraView?.setPhysicalZoom(zoom)
    }

    override fun setPhysicalZoomRange(zoomRange: ZoomRange) {
        checkCameraViewSet()

        galleroCameraView?.setPhysicalZoomRange(zoomRange)
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        checkCameraViewSet()

        galleroCameraView?.setCameraModule(cameraModule)
    }

    override fun isFlashEnabled(): Boolean {
        checkCameraViewSet()

        // The false fallback only supplies a non-null Boolean for the safe call; after a
        // successful check the delegate's answer is returned.
        return galleroCameraView?.isFlashEnabled() ?: false
    }

    override fun setShutterSound(value: Boolean) {
        checkCameraViewSet()

        galleroCameraView?.setShutterSound(value)
    }

    override fun stopPreview() {
        checkCameraViewSet()

        galleroCameraView?.stopPreview()
    }

    override fun restartPreview() {
        checkCameraViewSet()

        galleroCameraView?.restartPreview()
    }

    override fun lockMinFocusDistance(lock: Boolean) {
        checkCameraViewSet()

        galleroCameraView?.lockMinFocusDistance(lock)
    }

    override fun setForceMaxSnappingSize(enabled: Boolean) {
        checkCameraViewSet()

        galleroCameraView?.setForceMaxSnappingSize(enabled)
    }

    override fun setForceMaxSnappingQuality(enabled: Boolean) {
        checkCameraViewSet()

        galleroCameraView?.setForceMaxSnappingQuality(enabled)
    }

    override fun setSnappingAutoAdjustment(enabled: Boolean) {
        checkCameraViewSet()

        galleroCameraView?.setSnappingAutoAdjustment(enabled)
    }

    override fun startPreview() {
        checkCameraViewSet()

        galleroCameraView?.startPreview()
    }

    /**
     * Starts the camera through the [customCameraLifecycleOwner].
     */
    fun onResume() {
        // The check makes this throw while no camera view is assigned, even though only the
        // lifecycle owner is used. If that owner has been set to null, the call does nothing.
        checkCameraViewSet()

        customCameraLifecycleOwner?.startCamera()
    }

    /**
     * Stops the camera through the [customCameraLifecycleOwner].
     */
    fun onPause() {
        // The same rule holds as in onResume: it throws with no camera view assigned and is a
        // no-op when customCameraLifecycleOwner is null.
        checkCameraViewSet()

        customCameraLifecycleOwner?.stopCamera()
    }

    /**
     * Each wrapper creates its own owner at construction, so it exists before any method runs. The
     * container subclass hands it to the camera view it builds, and onResume and onPause drive it;
     * setting it to null turns both into no-ops.
     */
    internal var customCameraLifecycleOwner: CustomCameraLifecycleOwner? = CustomCameraLifecycleOwner()

    /**
     * The lifecycle owner given from outside; it takes the custom owner's place.
     */
    internal var externalLifecycleOwner: LifecycleOwner? = null
}
