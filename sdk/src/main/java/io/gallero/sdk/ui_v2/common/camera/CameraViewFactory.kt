/*
 * Factory lambda that builds the camera preview layout, choosing the camera implementation from
 * the type set on the global configuration provider. In layout-editor mode no camera is created.
 * Otherwise CameraX setup is handed to initCameraView, while the mock branch wires its own picture
 * callback, lifecycle owner and open callbacks. Whichever layout is built is published through
 * cameraViewProp before invoke returns.
 */
package io.gallero.sdk.ui_v2.common.camera

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.LifecycleOwner
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView

internal class CameraViewFactory(
    private val layoutEditorMode: Boolean,
    private val context: Context,
    private val onPinchToZoom: (Float) -> Unit,
    private val cameraOpened: MutableState<Boolean>,
    private val flashEnabled: State<Boolean?>,
    private val zoomFactor: State<ZoomCameraValue>,
    private val pinchToZoomEnabled: State<Boolean?>,
    private val minFocusDistanceLock: State<Boolean?>,
    private val onCameraOpened: (IGalleroCameraView) -> Unit,
    private val onPictureSnapped: (ImageRef, CaptureInfo) -> Unit,
    private val lifecycleOwner: LifecycleOwner,
    private val onViewCreated: (IGalleroCameraView) -> Unit,
    private val cameraViewProp: MutableState<FrameLayout?>,
    private val previewBackgroundColor: Color,
) : Function1<Context, FrameLayout> {

    override fun invoke(viewContext: Context): FrameLayout {
        // In layout-editor mode a bare FrameLayout stands in for the camera, and none of the
        // callbacks are invoked.
        val frameLayout = if (layoutEditorMode) {
            FrameLayout(context)
        } else {
            // The type is read on each invoke, so each new view follows the provider's current
            // setting.
            when (GalleroCameraViewConfigurationProvider.getCameraViewType()) {
                is CameraViewType.CameraX -> {
                    initCameraView(
                        context,
                        onPinchToZoom,
                        cameraOpened,
                        flashEnabled,
                        zoomFactor,
                        pinchToZoomEnabled,
                        minFocusDistanceLock,
                        onCameraOpened,
                        onPictureSnapped,
                        lifecycleOwner,
                        onViewCreated
                    )
                }
                // This branch yields an empty layout, with no callbacks and no opened flag set.
                CameraViewType.CwacCamera -> {
                    FrameLayout(context)
                }
                is CameraViewType.Mock -> {
                    val cameraView = GalleroMockCameraView(context)
                    cameraView.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Forwards each snapped image and its capture info to onPictureSnapped.
                    val pictureCallback = object : PictureCallback() {
                        override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                            onPictureSnapped(image, captureInfo)
                        }
                    }
                    cameraView.addPictureCallback(pictureCallback)
                    cameraView.lifecycleOwner = lifecycleOwner
                    // These run synchronously, before the view is returned: onCameraOpened first,
                    // then the opened flag, then onViewCreated.
                    onCameraOpened(cameraView)
                    cameraOpened.value = true
                    onViewCreated(cameraView)
                    cameraView
                }
            }
        }

        // Reset to null first so that the state change is observed even if
        // the same layout is set again.
        cameraViewProp.value = null
        cameraViewProp.value = frameLayout

        // In layout-editor mode the returned view is a second, colored FrameLayout, so
        // cameraViewProp holds a different layout from the one shown.
        return if (layoutEditorMode) {
            FrameLayout(context).apply {
                setBackgroundColor(previewBackgroundColor.toArgb())
            }
        } else {
            frameLayout
        }
    }
}
