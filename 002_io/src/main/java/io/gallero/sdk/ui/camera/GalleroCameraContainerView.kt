/*
 * A FrameLayout that owns at most one camera implementation view and passes every
 * IGalleroCameraView call on to it. Setting cameraType removes the previous camera child, builds
 * the matching view, stores it as the delegate and inserts it below the other children. Most
 * forwarding methods call ensureCameraView first, so they throw IllegalStateException until a
 * non-null type has been set. getDelayAfterFocusCompleteMs, setDelayAfterFocusCompleteMs,
 * getAttachedFrameHandler and setPhysicalZoom skip that check and fall back to 0, null or doing
 * nothing. Callers must therefore set cameraType before configuring or starting the camera, and
 * again after setting it to null.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.children
import io.gallero.sdk.camera.BasePictureCallback
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.GalleroCameraView
import io.gallero.sdk.camera.ZoomRange

/**
 * Hosts one camera implementation chosen through cameraType and forwards the IGalleroCameraView
 * calls to it.
 */
class GalleroCameraContainerView(context: Context, val attrs: AttributeSet) : FrameLayout(context, attrs), IGalleroCameraView {
    /**
     * The cameraType setter turns CWAC_CAMERA into a GalleroCameraView and CAMERA_X into a
     * GalleroCameraXView.
     */
    enum class CameraType {
        CWAC_CAMERA,
        CAMERA_X
    }

    /**
     * The delegate for all forwarded calls. It is null until cameraType gets a non-null value, and
     * it becomes null again whenever the type changes, before the new view is built.
     */
    private var cameraView : IGalleroCameraView? = null

    /**
     * Changing the type first removes any existing GalleroCameraXView or GalleroCameraView child,
     * so only one camera view is attached at a time. Assigning the current value again leaves the
     * views untouched.
     */
    var cameraType : CameraType? = null
        set(value) {
            if (field != value) {
                field = value
                children.filter { it is GalleroCameraXView || it is GalleroCameraView }.forEach {
                    this.removeView(it)
                }
                // Clearing the delegate first means that setting cameraType to null leaves no
                // delegate, so later checked calls throw instead of reaching a view that has been
                // detached.
                cameraView = null

                if (value != null) {
                    val view: FrameLayout = when (value) {
                        CameraType.CWAC_CAMERA -> GalleroCameraView(context)
                        CameraType.CAMERA_X -> GalleroCameraXView(context)
                    }
                    // Both view types implement IGalleroCameraView. The cast would throw for any
                    // other type.
                    cameraView = view as IGalleroCameraView
                    // Index 0 makes the camera view the first child, so it is drawn beneath any
                    // overlays already in the layout. MATCH_PARENT makes it fill the container.
                    addView(view, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                }
            } else {
                field = value
            }
        }

    /**
     * Callers use this only as a guard and ignore its return value. Their following safe calls on
     * cameraView then reach the delegate whenever this has not thrown.
     */
    private fun ensureCameraView() = cameraView ?: throw IllegalStateException("CameraView is not set")

    /**
     * Unlike most members, this does not throw without a delegate. It returns 0 instead.
     */
    override fun getDelayAfterFocusCompleteMs(): Long = cameraView?.getDelayAfterFocusCompleteMs() ?: 0

    /**
     * With no delegate the value is dropped. It is not kept for a camera view created later.
     */
    override fun setDelayAfterFocusCompleteMs(value: Long) {
        cameraView?.setDelayAfterFocusCompleteMs(value)
    }

    /**
     * Returns null when no camera type is set, and does not throw.
     */
    override fun <T : FrameHandler?> getAttachedFrameHandler(clazz: Class<T>): T? {
        return cameraView?.getAttachedFrameHandler(clazz)
    }

    override fun addFrameHandler(frameHandler: FrameHandler) {
        ensureCameraView()
        cameraView?.addFrameHandler(frameHandler)
    }

    override fun removeFrameHandler(frameHandler: FrameHandler) {
        ensureCameraView()
        cameraView?.removeFrameHandler(frameHandler)
    }

    override fun setPreviewMode(mode: CameraPreviewMode) {
        ensureCameraView()
        cameraView?.setPreviewMode(mode)
    }

    override fun takePicture(acquireFocus: Boolean) {
        ensureCameraView()
        cameraView?.takePicture(acquireFocus)
    }

    override fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean) {
        ensureCameraView()
        cameraView?.takePicture(acquireFocus, isCapturedAutomatically)
    }

    override fun addPictureCallback(pictureCallback: BasePictureCallback) {
        ensureCameraView()
        cameraView?.addPictureCallback(pictureCallback)
    }

    override fun removePictureCallback(pictureCallback: BasePictureCallback) {
        ensureCameraView()
        cameraView?.removePictureCallback(pictureCallback)
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        ensureCameraView()
        cameraView?.setCameraOpenCallback(cameraOpenCallback)
    }

    override fun addCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        ensureCameraView()
        cameraView?.addCameraStateCallback(cameraStateCallback)
    }

    override fun setCaptureCallback(captureCallback: CaptureCallback?) {
        ensureCameraView()
        cameraView?.setCaptureCallback(captureCallback)
    }

    override fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        ensureCameraView()
        cameraView?.removeCameraStateCallback(cameraStateCallback)
    }

    override fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        ensureCameraView()
        cameraView?.addTakePictureCallback(cameraTakePictureCallback)
    }

    override fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        ensureCameraView()
        cameraView?.removeTakePictureCallback(cameraTakePictureCallback)
    }

    override fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
        ensureCameraView()
        cameraView?.setAutoFocusOnTouch(autoFocusOnTouch)
    }

    override fun autoFocus() {
        ensureCameraView()
        cameraView?.autoFocus()
    }

    override fun continuousFocus() {
        ensureCameraView()
        cameraView?.continuousFocus()
    }

    override fun useFlash(useFlash: Boolean) {
        ensureCameraView()
        cameraView?.useFlash(useFlash)
    }

    override fun lockToPortrait(lockPicture: Boolean) {
        ensureCameraView()
        cameraView?.lockToPortrait(lockPicture)
    }

    override fun lockToLandscape(lockPicture: Boolean) {
        ensureCameraView()
        cameraView?.lockToLandscape(lockPicture)
    }

    override fun unlockOrientation() {
        ensureCameraView()
        cameraView?.unlockOrientation()
    }

    override fun usePinchToZoom(usePinchToZoom: Boolean) {
        ensureCameraView()
        cameraView?.usePinchToZoom(usePinchToZoom)
    }

    override fun setOpticalZoomLevel(zoomLevel: Float) {
        ensureCameraView()
        cameraView?.setOpticalZoomLevel(zoomLevel)
    }

    override fun setOpticalZoomRange(zoomRange: ZoomRange) {
        ensureCameraView()
        cameraView?.setOpticalZoomRange(zoomRange)
    }

    /**
     * This has no ensureCameraView guard, so with no delegate it does nothing, whereas
     * setOpticalZoomLevel throws in that case.
     */
    override fun setPhysicalZoom(zoomLevel: Float) {
        cameraView?.setPhysicalZoom(zoomLevel)
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        ensureCameraView()
        cameraView?.setCameraModule(cameraModule)
    }

    override fun isFlashEnabled(): Boolean {
        ensureCameraView()
        // ensureCameraView has already thrown when there is no delegate, so the false fallback
        // applies only if cameraView changes between the two reads.
        return cameraView?.isFlashEnabled() ?: false
    }

    override fun setShutterSound(value: Boolean) {
        ensureCameraView()
        cameraView?.setShutterSound(value)
    }

    override fun stopPreview() {
        ensureCameraView()
        cameraView?.stopPreview()
    }

    override fun restartPreview() {
        ensureCameraView()
        cameraView?.restartPreview()
    }

    override fun lockMinFocusDistance(lock: Boolean) {
        ensureCameraView()
        cameraView?.lockMinFocusDistance(lock)
    }

    override fun setForceMaxSnappingSize(enabled: Boolean) {
        ensureCameraView()
        cameraView?.setForceMaxSnappingSize(enabled)
    }

    override fun startPreview() {
        ensureCameraView()
        cameraView?.startPreview()
    }

    /**
     * Only GalleroCameraView receives lifecycle calls. With CAMERA_X this just checks that a
     * camera view exists.
     */
    fun onResume() {
        ensureCameraView()
        (cameraView as? GalleroCameraView)?.onResume()
    }

    /**
     * Like onResume, this is forwarded only to GalleroCameraView.
     */
    fun onPause() {
        ensureCameraView()
        (cameraView as? GalleroCameraView)?.onPause()
    }
}
