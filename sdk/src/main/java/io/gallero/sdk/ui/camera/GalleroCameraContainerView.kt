/*
 * Keeps a single camera child view (the CWAC camera, CameraX or a mock) picked by a
 * CameraViewType, and forwards the camera API to whichever child is current. The forwarded parts
 * are zoom, frame handlers, analyzer settings and focus delay. replaceCameraView first detaches
 * the old lifecycle observer and removes the old camera child, then builds the new one and stores
 * it in galleroCameraView. The CWAC view is started and stopped by a lifecycle observer, while
 * CameraX and mock views are handed a lifecycle owner directly. Camera-open notifications are
 * re-posted on this view's queue, delayed for the CWAC camera.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.findViewTreeLifecycleOwner
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.GalleroCameraView
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView

/**
 * Hosts a [GalleroCameraXView], [GalleroCameraView] or [GalleroMockCameraView],
 * depending on the configured [CameraViewType].
 */
open class GalleroCameraContainerView(context: Context, attrs: AttributeSet) :
    GalleroCameraWrapper(context, attrs) {

    /**
     * Read once at construction; the init block builds the matching child straight away, so a
     * camera view exists before any setter runs.
     */
    private var cameraViewType = GalleroCameraViewConfigurationProvider.cameraViewType

    /**
     * Kept so the observer is removed from the same lifecycle it was added to, even if
     * customCameraLifecycleOwner has changed since.
     */
    private var legacyObserverLifecycle: Lifecycle? = null
    private var legacyObserver: LegacyCameraLifecycleWrapper? = null

    init {
        replaceCameraView(cameraViewType)
    }

    /**
     * Rebuilds the child only when the new value compares unequal to the current one, so an equal
     * value never tears down a running camera.
     */
    private fun setCameraViewType(value: CameraViewType) {
        if (this.cameraViewType != value) {
            this.cameraViewType = value

            replaceCameraView(value)
        } else {
            this.cameraViewType = value
        }
    }

    /** The camera that the classic screens' camera views choose: the legacy CWAC camera or CameraX. */
    enum class CameraType { CWAC_CAMERA, CAMERA_X }

    /**
     * Example: with CwacCamera current, CAMERA_X builds a default CameraX() and swaps views. With
     * CameraX(config) current, CAMERA_X reuses that same instance and nothing is rebuilt.
     */
    fun setCameraType(cameraType: CameraType) {
        // A mock camera set for the app stands in for either camera; CAMERA_X keeps configured CameraX settings.
        if (cameraViewType !is CameraViewType.Mock) setCameraViewType(
            if (cameraType == CameraType.CWAC_CAMERA) CameraViewType.CwacCamera
            else cameraViewType as? CameraViewType.CameraX ?: CameraViewType.CameraX()
        )
    }

    /** Stops the camera, as the classic screens' camera views do before they leave the window. */
    fun onCloseCamera() = onPause()

    /**
     * Reads 0 and drops writes when there is no child; values are not copied across
     * replaceCameraView, so set them after choosing the camera type.
     */
    override var delayAfterFocusCompleteMs: Long
        get() = galleroCameraView?.delayAfterFocusCompleteMs ?: 0L
        set(value) {
            galleroCameraView?.delayAfterFocusCompleteMs = value
        }

    /**
     * Clearing customCameraLifecycleOwner makes later rebuilds pick this owner first. The getter
     * reads the child, so it can differ from the value set. An already attached CWAC observer is
     * not moved.
     */
    override var lifecycleOwner: LifecycleOwner?
        get() {
            return galleroCameraView?.lifecycleOwner
        }
        set(value) {
            customCameraLifecycleOwner = null
            externalLifecycleOwner = value
            galleroCameraView?.lifecycleOwner = externalLifecycleOwner
        }

    /**
     * Falls back to a 0..0 range when no child exists.
     */
    override var supportedZoomRange: ZoomRange
        get() = galleroCameraView?.supportedZoomRange ?: ZoomRange(0.0f, 0.0f)
        set(value) {
            galleroCameraView?.supportedZoomRange = value
        }

    override var pinchToZoomListener: GalleroCameraXView.PinchToZoomCallback?
        get() = galleroCameraView?.pinchToZoomListener
        set(value) {
            galleroCameraView?.pinchToZoomListener = value
        }

    /**
     * Null when no camera child exists.
     */
    override fun <T : FrameHandler?> getAttachedFrameHandler(clazz: Class<T>): T? {
        return galleroCameraView?.getAttachedFrameHandler(clazz)
    }

    override fun setPhysicalZoom(zoomRatio: Float) {
        galleroCameraView?.setPhysicalZoom(zoomRatio)
    }

    override fun setAnalyzerFpsLimit(fps: Float) {
        galleroCameraView?.setAnalyzerFpsLimit(fps)
    }

    override fun setSquareFrameSizeEnabled(enabled: Boolean) {
        galleroCameraView?.setSquareFrameSizeEnabled(enabled)
    }

    override fun isSnapAnimationEnabled(enabled: Boolean) {
        galleroCameraView?.isSnapAnimationEnabled(enabled)
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        // The branch is chosen from cameraViewType when the camera reports opening, not when the
        // callback is registered.
        super.setCameraOpenCallback(object : CameraOpenCallback {
            override fun onCameraOpened() {
                when (cameraViewType) {
                    CameraViewType.CwacCamera -> {
                        // The CWAC camera reports the opened camera with a delay of 300 ms.
                        postDelayed({ cameraOpenCallback.onCameraOpened() }, CAMERA_OPEN_DELAY_MS)
                    }
                    is CameraViewType.CameraX, is CameraViewType.Mock -> {
                        // Reports the opened camera through the view's message queue.
                        post { cameraOpenCallback.onCameraOpened() }
                    }
                }
            }
        })
    }

    override fun setAnalyzerFrameResolution(frameResolution: AnalyzerFrameResolution) {
        galleroCameraView?.setAnalyzerFrameResolution(frameResolution)
    }

    fun replaceCameraView(value: CameraViewType) {
        // Detaching first keeps the discarded CWAC view from receiving further onResume/onPause
        // calls.
        legacyObserver?.let { legacyObserverLifecycle?.removeObserver(it) }
        legacyObserver = null
        legacyObserverLifecycle = null

        // Only camera views are removed; other children such as overlays stay in place.
        children.forEach {
            if (it is GalleroCameraXView || it is GalleroCameraView || it is GalleroMockCameraView) {
                removeView(it)
            }
        }

        val cameraView = when (value) {
            CameraViewType.CwacCamera -> {
                val view = GalleroCameraView(context)

                val observer = LegacyCameraLifecycleWrapper(view)
                // The CWAC view is only driven by lifecycle events when customCameraLifecycleOwner
                // is set. Adding an observer to an already started lifecycle delivers ON_START at
                // once, which resumes the new view.
                legacyObserverLifecycle = customCameraLifecycleOwner?.lifecycle
                legacyObserverLifecycle?.addObserver(observer)
                legacyObserver = observer
                view
            }
            is CameraViewType.CameraX -> {
                val view = GalleroCameraXView(context)

                // Owner priority is externalLifecycleOwner, then customCameraLifecycleOwner, then
                // the view tree. The new view is not yet added to this container at this point.
                view.lifecycleOwner = externalLifecycleOwner ?: customCameraLifecycleOwner
                ?: view.findViewTreeLifecycleOwner()

                view
            }
            is CameraViewType.Mock -> {
                val view = GalleroMockCameraView(context)

                view.lifecycleOwner = externalLifecycleOwner ?: customCameraLifecycleOwner
                ?: view.findViewTreeLifecycleOwner()

                view
            }
        }

        // Assigned before addView so every forwarding member already targets the new child.
        galleroCameraView = cameraView

        // Index 0 places the camera beneath any other children, so they draw on top of the
        // preview.
        addView(cameraView, 0, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ))
    }

    /**
     * Wrapper for [GalleroCameraView] which implements a lifecycle event observer
     * Needed to call [GalleroCameraView.onResume] [GalleroCameraView.onPause] events.
     */
    class LegacyCameraLifecycleWrapper(val cameraView: GalleroCameraView) :
        LifecycleObserver {

        /**
         * The camera runs only while the observed lifecycle is at least started.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart(lifecycleOwner: LifecycleOwner) {
            cameraView.onResume()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop(lifecycleOwner: LifecycleOwner) {
            cameraView.onPause()
        }
    }

    companion object {
        /**
         * Used only for the CWAC branch of the open callback.
         */
        const val CAMERA_OPEN_DELAY_MS = 300L
    }
}
