package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.GalleroCameraView

/**
 * A view that composes a Gallero SDK camera capture view.
 *
 * You can configure which Android camera API should be used for the camera capture feature. To configure
 * this, simply set either [CameraType.CWAC_CAMERA] or [CameraType.CAMERA_X] to the [cameraType] property.
 */
open class GalleroCameraContainerView(context: Context, attrs: AttributeSet) : GalleroCameraWrapper(context, attrs) {

    private var legacyCameraLifecycleWrapper: LegacyCameraLifecycleWrapper? = null

    var cameraType: CameraType? = null
        set(value) {
            // Only a changed type rebuilds the view; assigning the current type again keeps the
            // existing camera view and its observers.
            if (field != value) {
                field = value

                legacyCameraLifecycleWrapper?.let { customCameraLifecycleOwner?.lifecycle?.removeObserver(it) }
                legacyCameraLifecycleWrapper = null

                // remove previous camera view from container view
                children.forEach { view ->
                    if (view is GalleroCameraXView || view is GalleroCameraView) {
                        // Only camera views are removed; other children such as overlays stay in
                        // the container.
                        removeView(view)
                    }
                }

                if (value == null) {
                    galleroCameraView = null
                    return
                }

                when (value) {
                    CameraType.CWAC_CAMERA -> {
                        val cameraView = GalleroCameraView(context)
                        // The legacy view follows the shared owner through an observer, while the
                        // CameraX view below takes the owner directly.
                        val lifecycleWrapper = LegacyCameraLifecycleWrapper(cameraView)
                        legacyCameraLifecycleWrapper = lifecycleWrapper
                        customCameraLifecycleOwner?.lifecycle?.addObserver(
                                lifecycleWrapper
                        )
                        galleroCameraView = cameraView
                        // Index 0 places the camera view beneath every other child, so overlays
                        // keep drawing on top; it fills the container.
                        addView(cameraView, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                    }
                    CameraType.CAMERA_X -> {
                        val cameraView = GalleroCameraXView(context)
                        cameraView.lifecycleOwner = customCameraLifecycleOwner
                        galleroCameraView = cameraView
                        addView(cameraView, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                    }
                }
            }
        }

    /**
     * Without a camera view the getter reports 0 and the setter drops the value.
     */
    override var delayAfterFocusCompleteMs: Long
        get() = galleroCameraView?.delayAfterFocusCompleteMs ?: 0
        set(value) {
            galleroCameraView?.delayAfterFocusCompleteMs = value
        }

    override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? {
        return galleroCameraView?.getAttachedFrameHandler(clazz)
    }

    override fun setPhysicalZoom(zoomLevel: Float) {
        galleroCameraView?.setPhysicalZoom(zoomLevel)
    }

    /**
     * A class representing the different camera API implementations that can be used for the camera capture feature:
     *     * [CameraType.CWAC_CAMERA]: the legacy [GalleroCameraView] implementation based on the CWAC camera library.
     *     * [CameraType.CAMERA_X]: the [GalleroCameraXView] implementation based on the CameraX API.
     */
    enum class CameraType { CWAC_CAMERA, CAMERA_X }

    /** Wrapper class to feed the GalleroCameraView with instances of the LifecycleObserver so it could get lifecycle callbacks. */
    class LegacyCameraLifecycleWrapper(val cameraView: GalleroCameraView) : LifecycleObserver {
        /**
         * ON_START and ON_STOP of the owner map to onResume and onPause, so the container's
         * onResume and onPause start and stop this view.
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
}
